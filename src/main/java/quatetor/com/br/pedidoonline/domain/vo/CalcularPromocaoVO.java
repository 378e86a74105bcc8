/*
 * Bundles a voucher, a delivery fee held as text and a list of CarrinhoPromocaoProduto entries,
 * and can cross Android component boundaries as a Parcelable. The Parcel constructor reads the
 * voucher, then the fee, then the list, matching the write order in writeToParcel. CREATOR routes
 * incoming Parcels to that constructor.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;

public class CalcularPromocaoVO implements Parcelable {

    private VoucherVO voucher;
    /**
     * Held as a String, so no numeric parsing or rounding happens here.
     */
    private String taxaDelivery;
    private List<CarrinhoPromocaoProduto> produtos;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public CalcularPromocaoVO() {}

    public CalcularPromocaoVO(VoucherVO voucher, String taxaDelivery, List<CarrinhoPromocaoProduto> produtos) {
        this.voucher = voucher;
        this.taxaDelivery = taxaDelivery;
        this.produtos = produtos;
    }

    /**
     * Field order must stay identical to writeToParcel, or values land in the wrong fields.
     */
    protected CalcularPromocaoVO(Parcel in) {
        voucher = in.readParcelable(VoucherVO.class.getClassLoader());
        taxaDelivery = in.readString();
        produtos = in.createTypedArrayList(CarrinhoPromocaoProduto.CREATOR);
    }

    public static final Creator<CalcularPromocaoVO> CREATOR = new Creator<CalcularPromocaoVO>() {
        @Override
        public CalcularPromocaoVO createFromParcel(Parcel in) {
            return new CalcularPromocaoVO(in);
        }

        @Override
        public CalcularPromocaoVO[] newArray(int size) {
            return new CalcularPromocaoVO[size];
        }
    };

    public List<CarrinhoPromocaoProduto> getProdutos() {
        return produtos;
    }

    public String getTaxaDelivery() {
        return taxaDelivery;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setProdutos(List<CarrinhoPromocaoProduto> produtos) {
        this.produtos = produtos;
    }

    public void setTaxaDelivery(String taxaDelivery) {
        this.taxaDelivery = taxaDelivery;
    }

    public void setVoucher(VoucherVO voucher) {
        this.voucher = voucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(voucher, flags);
        dest.writeString(taxaDelivery);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(produtos);
    }
}
