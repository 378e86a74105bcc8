/*
 * Holds a product chosen inside a promotion and copies it through an Android Parcel. It carries a
 * code, a type, a quantity, a free-text note and a list of sub-products. The sub-products are
 * CarrinhoPromocaoSubProduto values, written with writeTypedList and rebuilt through their
 * CREATOR, so the parcel layout nests one level. Unlike the checkout product classes, produtoTipo
 * here is a long and is written with writeLong.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarrinhoPromocaoProduto implements Parcelable {

    public static final Parcelable.Creator<CarrinhoPromocaoProduto> CREATOR = new Parcelable.Creator<CarrinhoPromocaoProduto>() {
        public CarrinhoPromocaoProduto createFromParcel(Parcel in) {
            return new CarrinhoPromocaoProduto(in);
        }
        public CarrinhoPromocaoProduto[] newArray(int size) {
            return new CarrinhoPromocaoProduto[size];
        }
    };

    private long                             produtoCodigo;
    private long                             produtoTipo;
    private int                              quantidade;
    private String                           observacao;
    private List<CarrinhoPromocaoSubProduto> subProdutos;

    public CarrinhoPromocaoProduto() {}

    /**
     * Full form including the note. The list is stored by reference, not copied.
     */
    public CarrinhoPromocaoProduto(long produtoCodigo, long produtoTipo, int quantidade, String observacao, List<CarrinhoPromocaoSubProduto> subProdutos) {
        this.produtoCodigo = produtoCodigo;
        this.produtoTipo   = produtoTipo;
        this.quantidade    = quantidade;
        this.observacao    = observacao;
        this.subProdutos   = subProdutos;
    }

    /**
     * Same as the five-argument form but without the note, so observacao stays null. writeString
     * and readString carry that null through a parcel round trip.
     */
    public CarrinhoPromocaoProduto(long produtoCodigo, long produtoTipo, int quantidade,
                                   List<CarrinhoPromocaoSubProduto> subProdutos) {
        this.produtoCodigo = produtoCodigo;
        this.produtoTipo   = produtoTipo;
        this.quantidade    = quantidade;
        this.subProdutos   = subProdutos;
    }

    /**
     * Reads a long, a long, an int, a string and the list in the exact order writeToParcel writes
     * them. A null list comes back as null.
     */
    protected CarrinhoPromocaoProduto(Parcel in) {
        produtoCodigo = in.readLong();
        produtoTipo   = in.readLong();
        quantidade    = in.readInt();
        observacao    = in.readString();
        subProdutos   = in.createTypedArrayList(CarrinhoPromocaoSubProduto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getObservacao() {
        return observacao;
    }

    public long getProdutoCodigo() {
        return produtoCodigo;
    }

    public long getProdutoTipo() {
        return produtoTipo;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public List<CarrinhoPromocaoSubProduto> getSubProdutos() {
        return subProdutos;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setProdutoCodigo(long produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public void setProdutoTipo(long produtoTipo) {
        this.produtoTipo = produtoTipo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setSubProdutos(List<CarrinhoPromocaoSubProduto> subProdutos) {
        this.subProdutos = subProdutos;
    }

    /**
     * The field order here must match the Parcel constructor. A new field goes at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(produtoCodigo);
        dest.writeLong(produtoTipo);
        dest.writeInt(quantidade);
        dest.writeString(observacao);
        dest.writeTypedList(subProdutos);
    }
}
