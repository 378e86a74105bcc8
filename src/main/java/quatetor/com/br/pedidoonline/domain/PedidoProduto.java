/*
 * Describes one ordered item: produtoCodigo, produtoTipo, observacao, quantidade and a nested list
 * of PedidoSubProduto. All of it travels as a Parcelable. The sub-products are written as a typed
 * list and rebuilt through PedidoSubProduto.CREATOR. The accessors for produtoTipo are named
 * getTipoProduto/setTipoProduto.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PedidoProduto implements Parcelable {

    public static final Parcelable.Creator<PedidoProduto> CREATOR = new
            Parcelable.Creator<PedidoProduto>() {
        @Override
        public PedidoProduto createFromParcel(Parcel source) {
            return new PedidoProduto(source);
        }

        @Override
        public PedidoProduto[] newArray(int size) {
            return new PedidoProduto[size];
        }
    };

    private String observacao;
    private String produtoTipo;
    private long produtoCodigo;
    private int quantidade;
    private List<PedidoSubProduto> subProdutos;

    public PedidoProduto() {
    }

    /**
     * Parameter order is code, type, observation, quantity, sub-products, which matches the parcel
     * layout rather than the field declaration order.
     */
    public PedidoProduto(long produtoCodigo, String produtoTipo, String observacao, int
            quantidade, List<PedidoSubProduto> subProdutos) {
        this.produtoCodigo = produtoCodigo;
        this.produtoTipo = produtoTipo;
        this.observacao = observacao;
        this.quantidade = quantidade;
        this.subProdutos = subProdutos;
    }

    /**
     * Reads long, string, string, int, list in writeToParcel's order. The two strings are told
     * apart only by position.
     */
    protected PedidoProduto(Parcel parcel) {
        this.produtoCodigo = parcel.readLong();
        this.produtoTipo = parcel.readString();
        this.observacao = parcel.readString();
        this.quantidade = parcel.readInt();
        // A null sub-product list written earlier comes back null, and an empty one comes back
        // empty.
        this.subProdutos = parcel.createTypedArrayList(PedidoSubProduto.CREATOR);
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

    public int getQuantidade() {
        return quantidade;
    }

    public List<PedidoSubProduto> getSubProdutos() {
        return subProdutos;
    }

    /**
     * Reads the produtoTipo field despite the different name; setTipoProduto writes it.
     */
    public String getTipoProduto() {
        return produtoTipo;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setProdutoCodigo(long produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setSubProdutos(List<PedidoSubProduto> subProdutos) {
        this.subProdutos = subProdutos;
    }

    public void setTipoProduto(String produtoTipo) {
        this.produtoTipo = produtoTipo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads.
        dest.writeLong(this.produtoCodigo);
        dest.writeString(this.produtoTipo);
        dest.writeString(this.observacao);
        dest.writeInt(this.quantidade);
        dest.writeTypedList(subProdutos);
    }

}
