/*
 * Holds one product item, made of two codes, name, size, stock, two price strings, image address,
 * ingredients, a checked flag and a quantity, and can be parceled so Android can move it between
 * components and rebuild it. The fields go into the Parcel in one fixed order and the protected
 * constructor reads them back in that same order; CREATOR is what the platform calls to do the
 * rebuild. Every field except quantidade is set by the public constructor, and all of them have
 * setters.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdutoItemMassa implements Parcelable {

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
    /**
     * Left out of the public constructor, so it is 0 on a fresh instance; it does survive a trip
     * through a parcel.
     */
    private int quantidade;

    /**
     * Stores the given values as they are, with no checks, so null strings are kept.
     */
    public ProdutoItemMassa(long produtoCodigo, long tipoCodigo, String nome, String tamanho, long estoque, String precoVenda, String preco, String urlImagem, String ingredientes, boolean isChecked) {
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
     * Must read in the same order writeToParcel writes: two longs, two strings, a long, four
     * strings, a byte, an int.
     */
    protected ProdutoItemMassa(Parcel in) {
        produtoCodigo = in.readLong();
        tipoCodigo = in.readLong();
        nome = in.readString();
        tamanho = in.readString();
        estoque = in.readLong();
        precoVenda = in.readString();
        preco = in.readString();
        urlImagem = in.readString();
        ingredientes = in.readString();
        // Any nonzero byte is read as true.
        isChecked = in.readByte() != 0;
        quantidade = in.readInt();
    }

    /**
     * Android requires this public static field to rebuild the object from a parcel; newArray
     * returns an array with all slots null.
     */
    public static final Creator<ProdutoItemMassa> CREATOR = new Creator<ProdutoItemMassa>() {
        @Override
        public ProdutoItemMassa createFromParcel(Parcel in) {
            return new ProdutoItemMassa(in);
        }

        @Override
        public ProdutoItemMassa[] newArray(int size) {
            return new ProdutoItemMassa[size];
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

    public void setUrlImagem(String urlImagem) {
        this.urlImagem = urlImagem;
    }

    /**
     * 0 means the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only nome is included; other fields do not appear in log output.
     */
    @Override
    public String toString() {
        return "ProdutoItemMassa{" +
                "nome='" + nome + '\'' +
                '}';
    }

    /**
     * flags is ignored; the write order here defines the layout that the Parcel constructor relies
     * on.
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
    }
}
