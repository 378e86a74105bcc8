/*
 * Represents one product line of a checkout cart and copies it through an Android Parcel. The line
 * holds identifiers, quantity, a stock count, and price and totals as text, plus a list of
 * sub-products. CarrinhoCheckout writes lists of these with writeTypedList, which calls
 * writeToParcel on each element. It rebuilds them through CREATOR, which calls the Parcel
 * constructor. The nested sub-product list is handled the same way one level down. Read order and
 * write order must stay identical for the bytes to line up.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarrinhoCheckoutProduto implements Parcelable {

    public static final Parcelable.Creator<CarrinhoCheckoutProduto> CREATOR = new Parcelable.Creator<CarrinhoCheckoutProduto>() {
        public CarrinhoCheckoutProduto createFromParcel(Parcel in) {
            return new CarrinhoCheckoutProduto(in);
        }
        public CarrinhoCheckoutProduto[] newArray(int size) {
            return new CarrinhoCheckoutProduto[size];
        }
    };

    /**
     * codigo and produtoCodigo are separate values, and nothing here ties one to the other. Both
     * are zero until a constructor sets them.
     */
    private long                               codigo;
    private long                               produtoCodigo;
    private String                             produtoNome;
    private String                             produtoTipo;
    private String                             observacao;
    /**
     * Price, discount and total fields are strings, so number formatting is decided by whoever
     * fills them. A null value survives a parcel round trip as null.
     */
    private String                             desconto;
    /**
     * quantidade is an int and estoqueAtual is a long, and each is written with the matching
     * writeInt or writeLong. Reading one with the other's method would misalign every field after
     * it.
     */
    private int                                quantidade;
    private long                               estoqueAtual;
    private String                             precoVenda;
    private String                             total;
    private String                             totalVenda;
    private List<CarrinhoCheckoutSubProduto>   subProdutos;

    /**
     * The only non-parcel constructor requires every field. The sub-product list is kept as the
     * same reference that was passed in.
     */
    public CarrinhoCheckoutProduto(long codigo, long produtoCodigo, String produtoNome,
                                   String produtoTipo, String observacao, String desconto,
                                   int quantidade, long estoqueAtual, String precoVenda, String total,
                                   String totalVenda, List<CarrinhoCheckoutSubProduto> subProdutos) {
        this.codigo        = codigo;
        this.produtoCodigo = produtoCodigo;
        this.produtoNome   = produtoNome;
        this.produtoTipo   = produtoTipo;
        this.observacao    = observacao;
        this.desconto      = desconto;
        this.quantidade    = quantidade;
        this.estoqueAtual  = estoqueAtual;
        this.precoVenda    = precoVenda;
        this.total         = total;
        this.totalVenda    = totalVenda;
        this.subProdutos   = subProdutos;
    }

    /**
     * Mirrors writeToParcel exactly: two longs, four strings, an int, a long, three strings, then
     * the typed list. A list written as null is read back as null, so callers of getSubProdutos
     * must allow for that.
     */
    protected CarrinhoCheckoutProduto(Parcel in) {
        codigo        = in.readLong();
        produtoCodigo = in.readLong();
        produtoNome   = in.readString();
        produtoTipo   = in.readString();
        observacao    = in.readString();
        desconto      = in.readString();
        quantidade    = in.readInt();
        estoqueAtual  = in.readLong();
        precoVenda    = in.readString();
        total         = in.readString();
        totalVenda    = in.readString();
        subProdutos   = in.createTypedArrayList(CarrinhoCheckoutSubProduto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCodigo() {
        return codigo;
    }

    public String getDesconto() {
        return desconto;
    }

    public long getEstoqueAtual() {
        return estoqueAtual;
    }

    public String getObservacao() {
        return observacao;
    }

    public String getPrecoVenda() {
        return precoVenda;
    }

    public long getProdutoCodigo() {
        return produtoCodigo;
    }

    public String getProdutoNome() {
        return produtoNome;
    }

    public String getProdutoTipo() {
        return produtoTipo;
    }

    public int getQuantidade() {
        return quantidade;
    }

    /**
     * Returns the stored list itself, so edits made through it change this product.
     */
    public List<CarrinhoCheckoutSubProduto> getSubProdutos() {
        return subProdutos;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalVenda() {
        return totalVenda;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public void setEstoqueAtual(long estoqueAtual) {
        this.estoqueAtual = estoqueAtual;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setPrecoVenda(String precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setProdutoCodigo(long produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public void setProdutoNome(String produtoNome) {
        this.produtoNome = produtoNome;
    }

    public void setProdutoTipo(String produtoTipo) {
        this.produtoTipo = produtoTipo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setSubProdutos(List<CarrinhoCheckoutSubProduto> subProdutos) {
        this.subProdutos = subProdutos;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalVenda(String totalVenda) {
        this.totalVenda = totalVenda;
    }

    /**
     * The field order here defines the layout that the Parcel constructor reads. A new field must
     * be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(codigo);
        dest.writeLong(produtoCodigo);
        dest.writeString(produtoNome);
        dest.writeString(produtoTipo);
        dest.writeString(observacao);
        dest.writeString(desconto);
        dest.writeInt(quantidade);
        dest.writeLong(estoqueAtual);
        dest.writeString(precoVenda);
        dest.writeString(total);
        dest.writeString(totalVenda);
        dest.writeTypedList(subProdutos);
    }
}
