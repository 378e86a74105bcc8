/*
 * Holds a checkout cart snapshot and copies it to and from an Android Parcel so it can be passed
 * between components. The snapshot has amounts and a timestamp as strings, lists of applied
 * promotions and of products, and a voucher. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. The nested
 * lists and the voucher use their own Parcelable code for this. The constructor, getters and
 * setters share list references with callers rather than copying them.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import quatetor.com.br.pedidoonline.domain.vo.VoucherVO;

public class CarrinhoCheckout implements Parcelable{

    /**
     * Android looks up this field by the exact name CREATOR when it unparcels the object. newArray
     * only allocates an array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<CarrinhoCheckout> CREATOR = new Parcelable.Creator<CarrinhoCheckout>() {
        public CarrinhoCheckout createFromParcel(Parcel in) {
            return new CarrinhoCheckout(in);
        }
        public CarrinhoCheckout[] newArray(int size) {
            return new CarrinhoCheckout[size];
        }
    };

    /**
     * Amounts are kept as String, so no arithmetic or format check happens here. Whatever text is
     * set, including null, is carried through unchanged.
     */
    private String                              total, descontoTotalAplicado;
    private String                              taxaDelivery, taxaDeliveryVenda;
    private String                              dataHora;
    private List<CarrinhoCheckoutPromoAplicada> promocoesAplicadas;
    private List<CarrinhoCheckoutProduto>       produtos;
    private VoucherVO                           voucher;

    public CarrinhoCheckout() {
    }

    /**
     * Reads must mirror writeToParcel field by field. Swapping two lines shifts values between
     * fields: reading dataHora before taxaDeliveryVenda would put each string into the other's
     * field. A list written as null comes back as null, not as an empty list.
     */
    protected CarrinhoCheckout(Parcel in) {
        total                 = in.readString();
        descontoTotalAplicado = in.readString();
        taxaDelivery          = in.readString();
        taxaDeliveryVenda     = in.readString();
        dataHora              = in.readString();
        promocoesAplicadas    = in.createTypedArrayList(CarrinhoCheckoutPromoAplicada.CREATOR);
        produtos              = in.createTypedArrayList(CarrinhoCheckoutProduto.CREATOR);
        // The class loader of VoucherVO is passed so the parcel can create the voucher's class. A
        // null voucher is read back as null.
        voucher               = in.readParcelable(VoucherVO.class.getClassLoader());
    }

    /**
     * Stores the given lists by reference. Later changes the caller makes to them show up in this
     * object and in anything parcelled afterwards.
     */
    public CarrinhoCheckout(String total,
                            String descontoTotalAplicado,
                            String taxaDelivery,
                            String taxaDeliveryVenda,
                            String dataHora,
                            List<CarrinhoCheckoutPromoAplicada> promocoesAplicadas,
                            List<CarrinhoCheckoutProduto> produtos,
                            VoucherVO voucher) {
        this.total                 = total;
        this.descontoTotalAplicado = descontoTotalAplicado;
        this.taxaDelivery          = taxaDelivery;
        this.taxaDeliveryVenda     = taxaDeliveryVenda;
        this.dataHora              = dataHora;
        this.promocoesAplicadas    = promocoesAplicadas;
        this.produtos              = produtos;
        this.voucher               = voucher;
    }

    /**
     * Returning zero declares that the parcelled content holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDataHora() {
        return dataHora;
    }

    public String getDescontoTotalAplicado() {
        return descontoTotalAplicado;
    }

    public List<CarrinhoCheckoutProduto> getProdutos() {
        return produtos;
    }

    public List<CarrinhoCheckoutPromoAplicada> getPromocoesAplicadas() {
        return promocoesAplicadas;
    }

    public String getTaxaDelivery() {
        return taxaDelivery;
    }

    public String getTaxaDeliveryVenda() {
        return taxaDeliveryVenda;
    }

    public String getTotal() {
        return total;
    }

    public VoucherVO getVoucherVO() {
        return voucher;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }

    public void setDescontoTotalAplicado(String descontoTotalAplicado) {
        this.descontoTotalAplicado = descontoTotalAplicado;
    }

    public void setProdutos(List<CarrinhoCheckoutProduto> produtos) {
        this.produtos = produtos;
    }

    public void setPromocoesAplicadas(List<CarrinhoCheckoutPromoAplicada> promocoesAplicadas) {
        this.promocoesAplicadas = promocoesAplicadas;
    }

    public void setTaxaDelivery(String taxaDelivery) {
        this.taxaDelivery = taxaDelivery;
    }

    public void setTaxaDeliveryVenda(String taxaDeliveryVenda) {
        this.taxaDeliveryVenda = taxaDeliveryVenda;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * This order is the wire format that the Parcel constructor reads. A new field must be added
     * at the same position in both methods. flags is passed on to the voucher so it writes with
     * the same options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total);
        dest.writeString(descontoTotalAplicado);
        dest.writeString(taxaDelivery);
        dest.writeString(taxaDeliveryVenda);
        dest.writeString(dataHora);
        dest.writeTypedList(promocoesAplicadas);
        dest.writeTypedList(produtos);
        dest.writeParcelable(voucher, flags);
    }
}
