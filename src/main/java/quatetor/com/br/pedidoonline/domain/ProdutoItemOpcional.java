/*
 * Holds one product item with codes, name, size, stock, two price strings, image address,
 * ingredients, a checked flag and a quantity, parceled in a fixed order so Android can rebuild it
 * elsewhere. Unlike its sibling item classes, the constructor also takes the quantity, and only
 * the checked flag and the quantity have setters, so every other field is fixed once built, except
 * when a copy is rebuilt from a parcel.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdutoItemOpcional implements Parcelable {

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
     * Sets all eleven fields, including quantidade, so a new instance needs no later setQuantidade
     * call.
     */
    public ProdutoItemOpcional(long produtoCodigo, long tipoCodigo, String nome, String tamanho, long estoque, String precoVenda, String preco, String urlImagem, String ingredientes, boolean isChecked, int quantidade) {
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
        this.quantidade = quantidade;
    }

    /**
     * Reads back the eleven values in writeToParcel's order; both methods must change together or
     * later fields receive the wrong data.
     */
    protected ProdutoItemOpcional(Parcel in) {
        produtoCodigo = in.readLong();
        tipoCodigo = in.readLong();
        nome = in.readString();
        tamanho = in.readString();
        estoque = in.readLong();
        precoVenda = in.readString();
        preco = in.readString();
        urlImagem = in.readString();
        ingredientes = in.readString();
        // Nonzero byte means checked; writeToParcel writes 1 or 0.
        isChecked = in.readByte() != 0;
        quantidade = in.readInt();
    }

    /**
     * Found by name by the platform when reading this type from a parcel; newArray leaves every
     * slot null.
     */
    public static final Creator<ProdutoItemOpcional> CREATOR = new Creator<ProdutoItemOpcional>() {
        @Override
        public ProdutoItemOpcional createFromParcel(Parcel in) {
            return new ProdutoItemOpcional(in);
        }

        @Override
        public ProdutoItemOpcional[] newArray(int size) {
            return new ProdutoItemOpcional[size];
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

    /**
     * One of only two setters, together with setChecked.
     */
    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ProdutoItemOpcional{" +
                "nome='" + nome + '\'' +
                '}';
    }

    /**
     * Layout: two longs, two strings, a long, four strings, a byte for the flag and an int for the
     * quantity.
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
