/*
 * Carries the same product-item fields as the other item classes plus a total kept as text, and
 * can be written to and rebuilt from an Android Parcel. total starts as "0.00" in the public
 * constructor and changes only through setTotal or by the value read from a parcel; nothing here
 * derives it from preco, precoVenda or quantidade. The twelve fields are written and read back in
 * one fixed order, with total last, and CREATOR rebuilds instances.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdutoItemExtra implements Parcelable {

    private long produtoCodigo;
    private long tipoCodigo;
    private String nome;
    private String tamanho;
    private long estoque;
    private String precoVenda;
    private String preco;
    private String urlImagem;
    private String ingredientes;
    private boolean isChecked;
    private int quantidade;
    /**
     * Text, like the prices; the public constructor sets it to "0.00" so it is not null on a new
     * item.
     */
    private String total;

    /**
     * quantidade is not a parameter and stays 0 until setQuantidade is called.
     */
    public ProdutoItemExtra(long produtoCodigo, long tipoCodigo, String nome, String tamanho, long estoque, String precoVenda, String preco, String urlImagem, String ingredientes, boolean isChecked) {
        this.total = "0.00";
        this.produtoCodigo = produtoCodigo;
        this.tipoCodigo = tipoCodigo;
        this.nome = nome;
        this.tamanho = tamanho;
        this.estoque = estoque;
        this.precoVenda = precoVenda;
        this.preco = preco;
        this.urlImagem = urlImagem;
        this.ingredientes = ingredientes;
        this.isChecked = isChecked;
    }

    /**
     * Read order must mirror writeToParcel field for field; a mismatch anywhere shifts every later
     * value.
     */
    protected ProdutoItemExtra(Parcel in) {
        this.total = "0.00";
        produtoCodigo = in.readLong();
        tipoCodigo = in.readLong();
        nome = in.readString();
        tamanho = in.readString();
        estoque = in.readLong();
        precoVenda = in.readString();
        preco = in.readString();
        urlImagem = in.readString();
        ingredientes = in.readString();
        // Nonzero means checked, matching the 1 or 0 written by writeToParcel.
        isChecked = in.readByte() != 0;
        quantidade = in.readInt();
        // Read last because writeToParcel writes it last; whatever string was written, null
        // included, replaces the "0.00" set at the top.
        total = in.readString();
    }

    /**
     * Public static field that Android looks up by name to rebuild instances; newArray only
     * allocates an array of null slots.
     */
    public static final Creator<ProdutoItemExtra> CREATOR = new Creator<ProdutoItemExtra>() {
        @Override
        public ProdutoItemExtra createFromParcel(Parcel in) {
            return new ProdutoItemExtra(in);
        }

        @Override
        public ProdutoItemExtra[] newArray(int size) {
            return new ProdutoItemExtra[size];
        }
    };

    public long getEstoque() {
        return estoque;
    }

    public String getIngredientes() {
        return ingredientes;
    }

    public String getNome() {
        return nome;
    }

    public String getPreco() {
        return preco;
    }

    public String getPrecoVenda() {
        return precoVenda;
    }

    public long getProdutoCodigo() {
        return produtoCodigo;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public String getTamanho() {
        return tamanho;
    }

    public long getTipoCodigo() {
        return tipoCodigo;
    }

    public String getTotal() {
        return total;
    }

    public String getUrlImagem() {
        return urlImagem;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEstoque(long estoque) {
        this.estoque = estoque;
    }

    public void setIngredientes(String ingredientes) {
        this.ingredientes = ingredientes;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public void setPrecoVenda(String precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setProdutoCodigo(long produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public void setTipoCodigo(long tipoCodigo) {
        this.tipoCodigo = tipoCodigo;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUrlImagem(String urlImagem) {
        this.urlImagem = urlImagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shows only nome, so two items with the same name but different codes or prices print alike.
     */
    @Override
    public String toString() {
        return "ProdutoItemExtra{" +
                "nome='" + nome + '\'' +
                '}';
    }

    /**
     * Writes twelve values in the order the Parcel constructor reads them; a new field must go at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(produtoCodigo);
        parcel.writeLong(tipoCodigo);
        parcel.writeString(nome);
        parcel.writeString(tamanho);
        parcel.writeLong(estoque);
        parcel.writeString(precoVenda);
        parcel.writeString(preco);
        parcel.writeString(urlImagem);
        parcel.writeString(ingredientes);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeInt(quantidade);
        parcel.writeString(total);
    }
}
