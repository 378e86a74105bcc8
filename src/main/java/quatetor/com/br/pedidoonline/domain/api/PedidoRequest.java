/*
 * Carries an order's voucher, origin and type codes, note, fiscal document text, payment entries
 * and product lines, and lets Android pass it between components as a Parcelable. A Parcel holds
 * no field names, so writeToParcel and the Parcel constructor must write and read the fields in
 * the same order. CREATOR hands each incoming Parcel to that constructor. Getters and setters give
 * plain mutable access to every field.
 */
package quatetor.com.br.pedidoonline.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import quatetor.com.br.pedidoonline.domain.PedidoProduto;
import quatetor.com.br.pedidoonline.domain.PedidoRecebimento;
import quatetor.com.br.pedidoonline.domain.vo.VoucherVO;

public class PedidoRequest implements Parcelable {

    private VoucherVO voucher;
    private int origemCodigo;
    private int tipoCodigo;
    private String observacao;
    private String docFiscal;

    private List<PedidoRecebimento> recebimentos;
    private List<PedidoProduto> produtos;

    public PedidoRequest() {}

    /**
     * Reads the fields back in the order writeToParcel wrote them: voucher, two ints, two strings,
     * then both lists. A new field must go at the same position in both methods.
     */
    protected PedidoRequest(Parcel in) {
        // The VoucherVO class loader lets the platform resolve the class of the nested Parcelable.
        voucher = in.readParcelable(VoucherVO.class.getClassLoader());
        origemCodigo = in.readInt();
        tipoCodigo = in.readInt();
        observacao = in.readString();
        docFiscal = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so null lists
        // survive the round trip.
        recebimentos = in.createTypedArrayList(PedidoRecebimento.CREATOR);
        produtos = in.createTypedArrayList(PedidoProduto.CREATOR);
    }

    public PedidoRequest(VoucherVO voucher, int origemCodigo, int tipoCodigo, String observacao, String docFiscal, List<PedidoRecebimento> recebimentos, List<PedidoProduto> produtos) {
        this.voucher = voucher;
        this.origemCodigo = origemCodigo;
        this.tipoCodigo = tipoCodigo;
        this.observacao = observacao;
        this.docFiscal = docFiscal;
        this.recebimentos = recebimentos;
        this.produtos = produtos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(voucher, flags);
        dest.writeInt(origemCodigo);
        dest.writeInt(tipoCodigo);
        dest.writeString(observacao);
        dest.writeString(docFiscal);
        // The lists go last and in this order, matching the two createTypedArrayList calls.
        dest.writeTypedList(recebimentos);
        dest.writeTypedList(produtos);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and supplies typed arrays for
     * the platform.
     */
    public static final Creator<PedidoRequest> CREATOR = new Creator<PedidoRequest>() {
        @Override
        public PedidoRequest createFromParcel(Parcel in) {
            return new PedidoRequest(in);
        }

        @Override
        public PedidoRequest[] newArray(int size) {
            return new PedidoRequest[size];
        }
    };

    public String getDocFiscal() {
        return docFiscal;
    }

    public String getObservacao() {
        return observacao;
    }

    public int getOrigemCodigo() {
        return origemCodigo;
    }

    public List<PedidoProduto> getProdutos() {
        return produtos;
    }

    public List<PedidoRecebimento> getRecebimentos() {
        return recebimentos;
    }

    public int getTipoCodigo() {
        return tipoCodigo;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setDocFiscal(String docFiscal) {
        this.docFiscal = docFiscal;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setOrigemCodigo(int origemCodigo) {
        this.origemCodigo = origemCodigo;
    }

    public void setProdutos(List<PedidoProduto> produtos) {
        this.produtos = produtos;
    }

    public void setRecebimentos(List<PedidoRecebimento> recebimentos) {
        this.recebimentos = recebimentos;
    }

    public void setTipoCodigo(int tipoCodigo) {
        this.tipoCodigo = tipoCodigo;
    }

    public void setVoucher(VoucherVO voucher) {
        this.voucher = voucher;
    }
}
