/*
 * Describes a sub-item of a checkout product line and copies it through an Android Parcel. It
 * holds codes, a type, a discount, a quantity and two price strings. CarrinhoCheckoutProduto
 * writes a list of these with writeTypedList and rebuilds it through CREATOR. Each element writes
 * its fields in a fixed order, which the Parcel constructor reads back in the same order.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CarrinhoCheckoutSubProduto implements Parcelable {

    public static final Parcelable.Creator<CarrinhoCheckoutSubProduto> CREATOR = new Parcelable.Creator<CarrinhoCheckoutSubProduto>() {
        public CarrinhoCheckoutSubProduto createFromParcel(Parcel in) {
            return new CarrinhoCheckoutSubProduto(in);
        }
        public CarrinhoCheckoutSubProduto[] newArray(int size) {
            return new CarrinhoCheckoutSubProduto[size];
        }
    };

    private long           codigo;
    private long           produtoCodigo;
    private String         produtoNome;
    private String         produtoTipo;
    private String         desconto;
    private int            quantidade;
    /**
     * precoVenda and preco are two independent strings. The class neither compares them nor
     * derives one from the other.
     */
    private String         precoVenda;
    private String         preco;

    public CarrinhoCheckoutSubProduto(long codigo, long produtoCodigo, String produtoNome,
                                      String produtoTipo, String desconto, int quantidade,
                                      String precoVenda, String preco) {
        this.codigo        = codigo;
        this.produtoCodigo = produtoCodigo;
        this.produtoNome   = produtoNome;
        this.produtoTipo   = produtoTipo;
        this.desconto      = desconto;
        this.quantidade    = quantidade;
        this.precoVenda    = precoVenda;
        this.preco         = preco;
    }

    /**
     * This short form sets only the product code, type and quantity. codigo stays 0 and the other
     * four strings stay null, and those defaults are what get parcelled if nothing else is set.
     */
    public CarrinhoCheckoutSubProduto(long produtoCodigo, String produtoTipo, int quantidade) {
        this.produtoCodigo = produtoCodigo;
        this.produtoTipo   = produtoTipo;
        this.quantidade    = quantidade;
    }

    /**
     * Leaves numeric fields at 0 and strings null, so they can be filled through setters.
     */
    public CarrinhoCheckoutSubProduto() {
    }

    /**
     * The read sequence is two longs, three strings, an int and two strings, matching
     * writeToParcel. A mismatch would read later fields from the wrong bytes.
     */
    protected CarrinhoCheckoutSubProduto(Parcel in) {
        codigo        = in.readLong();
        produtoCodigo = in.readLong();
        produtoNome   = in.readString();
        produtoTipo   = in.readString();
        desconto      = in.readString();
        quantidade    = in.readInt();
        precoVenda    = in.readString();
        preco         = in.readString();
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

    public String getPreco() {
        return preco;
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

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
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

    public void setProdutoNome(String produtoNome) {
        this.produtoNome = produtoNome;
    }

    public void setProdutoTipo(String produtoTipo) {
        this.produtoTipo = produtoTipo;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Defines the layout that the Parcel constructor reads. Keep both methods in step when adding
     * a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(codigo);
        dest.writeLong(produtoCodigo);
        dest.writeString(produtoNome);
        dest.writeString(produtoTipo);
        dest.writeString(desconto);
        dest.writeInt(quantidade);
        dest.writeString(precoVenda);
        dest.writeString(preco);
    }
}
