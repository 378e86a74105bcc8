/*
 * Holds produtoCodigo, quantidade and produtoTipo as a Parcelable. It is the element type of
 * PedidoProduto's subProdutos list, rebuilt there through this CREATOR. Its parcel layout is long,
 * int, string, which differs from PedidoProduto's own layout.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PedidoSubProduto implements Parcelable {

    /**
     * Used by PedidoProduto's createTypedArrayList to rebuild each sub-product.
     */
    public static final Parcelable.Creator<PedidoSubProduto> CREATOR = new
            Parcelable.Creator<PedidoSubProduto>() {
        @Override
        public PedidoSubProduto createFromParcel(Parcel source) {
            return new PedidoSubProduto(source);
        }

        @Override
        public PedidoSubProduto[] newArray(int size) {
            return new PedidoSubProduto[size];
        }
    };

    private long produtoCodigo;
    private int quantidade;
    private String produtoTipo;

    public PedidoSubProduto() {
    }

    public PedidoSubProduto(long produtoCodigo, int quantidade, String produtoTipo) {
        this.produtoCodigo = produtoCodigo;
        this.quantidade = quantidade;
        this.produtoTipo = produtoTipo;
    }

    /**
     * Reads long, int, string, matching this class's writeToParcel. Each class's parcel order only
     * has to match itself.
     */
    protected PedidoSubProduto(Parcel parcel) {
        this.produtoCodigo = parcel.readLong();
        this.quantidade = parcel.readInt();
        this.produtoTipo = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getProdutoCodigo() {
        return produtoCodigo;
    }

    public String getProdutoTipo() {
        return produtoTipo;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setProdutoCodigo(long produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public void setProdutoTipo(String produtoTipo) {
        this.produtoTipo = produtoTipo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor.
        dest.writeLong(this.produtoCodigo);
        dest.writeInt(this.quantidade);
        dest.writeString(this.produtoTipo);
    }

}
