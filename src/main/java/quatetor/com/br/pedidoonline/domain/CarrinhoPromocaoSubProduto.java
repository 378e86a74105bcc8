/*
 * Holds a sub-product selection for a promotion product and copies it through an Android Parcel.
 * It carries a code, a type and a quantity, all numeric, written as two longs followed by an int.
 * CarrinhoPromocaoProduto writes lists of these with writeTypedList and rebuilds them through
 * CREATOR.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CarrinhoPromocaoSubProduto implements Parcelable{

    public static final Parcelable.Creator<CarrinhoPromocaoSubProduto> CREATOR = new Parcelable.Creator<CarrinhoPromocaoSubProduto>() {
        public CarrinhoPromocaoSubProduto createFromParcel(Parcel in) {
            return new CarrinhoPromocaoSubProduto(in);
        }
        public CarrinhoPromocaoSubProduto[] newArray(int size) {
            return new CarrinhoPromocaoSubProduto[size];
        }
    };

    private long produtoCodigo;
    private long produtoTipo;
    private int quantidade;

    /**
     * Leaves all three values at zero.
     */
    public CarrinhoPromocaoSubProduto() {}

    public CarrinhoPromocaoSubProduto(long produtoCodigo, long produtoTipo, int quantidade) {
        this.produtoCodigo = produtoCodigo;
        this.produtoTipo   = produtoTipo;
        this.quantidade    = quantidade;
    }

    /**
     * Reads produtoCodigo, produtoTipo and quantidade in the order writeToParcel writes them.
     * Reading the int before a long would misalign all three.
     */
    protected CarrinhoPromocaoSubProduto(Parcel in) {
        produtoCodigo = in.readLong();
        produtoTipo   = in.readLong();
        quantidade    = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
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

    public void setProdutoCodigo(long produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public void setProdutoTipo(long produtoTipo) {
        this.produtoTipo = produtoTipo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(produtoCodigo);
        dest.writeLong(produtoTipo);
        dest.writeInt(quantidade);
    }
}
