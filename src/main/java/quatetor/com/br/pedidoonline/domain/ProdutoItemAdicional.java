/*
 * Holds one product item, made of two codes, name, size, stock, two price strings, an image
 * address, ingredients, a checked flag and a quantity, and lets Android flatten it into a Parcel
 * and rebuild it on the other side. writeToParcel and the Parcel constructor handle the same
 * eleven fields in the same order, and CREATOR is the entry point the platform uses for the
 * rebuild. Callers read values through getters and can change any field through the setters,
 * including the selection state and quantity.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdutoItemAdicional implements Parcelable {

    private long produtoCodigo;
    private long tipoCodigo;
    private String nome;
    private String tamanho;
    private long estoque;
    private String precoVenda;
    private String preco;
    private String urlImagem;
    private String ingredientes;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isChecked;
    /**
     * The public constructor does not take this value, so a new instance starts at 0 until
     * setQuantidade is called; it is still carried through the parcel.
     */
    private int quantidade;

    public ProdutoItemAdicional(long produtoCodigo, long tipoCodigo, String nome, String tamanho, long estoque, String precoVenda, String preco, String urlImagem, String ingredientes, boolean isChecked) {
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
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so reordering or adding a field on one side only would shift every later read and
     * give wrong values.
     */
    protected ProdutoItemAdicional(Parcel in) {
        produtoCodigo = in.readLong();
        tipoCodigo = in.readLong();
        nome = in.readString();
        tamanho = in.readString();
        estoque = in.readLong();
        precoVenda = in.readString();
        preco = in.readString();
        urlImagem = in.readString();
        ingredientes = in.readString();
        // Any nonzero byte counts as checked, which matches the 1 or 0 written by writeToParcel.
        isChecked = in.readByte() != 0;
        quantidade = in.readInt();
    }

    /**
     * Android finds this public static field by name when rebuilding instances from a parcel;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<ProdutoItemAdicional> CREATOR = new Creator<ProdutoItemAdicional>() {
        @Override
        public ProdutoItemAdicional createFromParcel(Parcel in) {
            return new ProdutoItemAdicional(in);
        }

        @Override
        public ProdutoItemAdicional[] newArray(int size) {
            return new ProdutoItemAdicional[size];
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
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, since every field is a primitive or a String.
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
