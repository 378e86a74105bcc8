/*
 * Holds one product entry with its codes, name, size, stock, two price texts, image URL,
 * ingredient text, a quantity and a list of ProdutoItemOpcional. It implements Parcelable so
 * Android can pass it between components. writeToParcel flattens the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must always change together. Both prices are plain strings, so any parsing or arithmetic on them
 * happens in callers. The getters return the stored option list itself, so changes made through it
 * affect this object.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProdutoTipoGrupoCategoriaProduto implements Parcelable {
    private long produtoCodigo;
    private long tipoCodigo;
    private String nome;
    private String tamanho;
    private long estoque;
    private String precoVenda;
    private String preco;
    private String urlImagem;
    private String ingredientes;
    private int quantidade;
    private List<ProdutoItemOpcional> opcionais;

    public ProdutoTipoGrupoCategoriaProduto(long produtoCodigo, long tipoCodigo, String nome, String tamanho, long estoque, String precoVenda, String preco, String urlImagem, String ingredientes, int quantidade, List<ProdutoItemOpcional> opcionais) {
        this.produtoCodigo = produtoCodigo;
        this.tipoCodigo = tipoCodigo;
        this.nome = nome;
        this.tamanho = tamanho;
        this.estoque = estoque;
        this.precoVenda = precoVenda;
        this.preco = preco;
        this.urlImagem = urlImagem;
        this.ingredientes = ingredientes;
        this.quantidade = quantidade;
        this.opcionais = opcionais;
    }

    /**
     * Rebuilds the object from a Parcel by reading fields in exactly the sequence writeToParcel
     * wrote them: long, long, five strings split by a long, then an int and the typed list.
     * Reordering either side without the other shifts every later read and yields garbage values.
     */
    protected ProdutoTipoGrupoCategoriaProduto(Parcel in) {
        produtoCodigo = in.readLong();
        tipoCodigo = in.readLong();
        nome = in.readString();
        tamanho = in.readString();
        estoque = in.readLong();
        precoVenda = in.readString();
        preco = in.readString();
        urlImagem = in.readString();
        ingredientes = in.readString();
        quantidade = in.readInt();
        // Uses ProdutoItemOpcional.CREATOR to rebuild each option. If writeTypedList was given a
        // null list, this returns null rather than an empty list, so readers of getOpcionais must
        // allow for null.
        opcionais = in.createTypedArrayList(ProdutoItemOpcional.CREATOR);
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and called CREATOR.
     */
    public static final Creator<ProdutoTipoGrupoCategoriaProduto> CREATOR = new Creator<ProdutoTipoGrupoCategoriaProduto>() {
        @Override
        public ProdutoTipoGrupoCategoriaProduto createFromParcel(Parcel in) {
            return new ProdutoTipoGrupoCategoriaProduto(in);
        }

        @Override
        public ProdutoTipoGrupoCategoriaProduto[] newArray(int size) {
            return new ProdutoTipoGrupoCategoriaProduto[size];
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

    public List<ProdutoItemOpcional> getOpcionais() {
        return opcionais;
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

    public void setEstoque(long estoque) {
        this.estoque = estoque;
    }

    public void setIngredientes(String ingredientes) {
        this.ingredientes = ingredientes;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setOpcionais(List<ProdutoItemOpcional> opcionais) {
        this.opcionais = opcionais;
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

    @Override
    public String toString() {
        // Only the name is printed, so two products with the same name but different codes or
        // sizes look identical in logs.
        return "ProdutoTipoGrupoCategoriaProduto{" +
                "nome='" + nome + '\'' +
                '}';
    }

    public void setUrlImagem(String urlImagem) {
        this.urlImagem = urlImagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read by the Parcel constructor. For example, writing
     * quantidade before ingredientes would make the reader take the int as a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(produtoCodigo);
        dest.writeLong(tipoCodigo);
        dest.writeString(nome);
        dest.writeString(tamanho);
        dest.writeLong(estoque);
        dest.writeString(precoVenda);
        dest.writeString(preco);
        dest.writeString(urlImagem);
        dest.writeString(ingredientes);
        dest.writeInt(quantidade);
        // A null opcionais list is written as a marker that reads back as null, not as an empty
        // list.
        dest.writeTypedList(opcionais);
    }
}
