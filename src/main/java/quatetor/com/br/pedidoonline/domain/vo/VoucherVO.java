/*
 * Carries one voucher's code, campaign code, initial, used and available balances, validity text,
 * status flag and status description, and can be sent between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The three BigDecimal balances travel as
 * Serializable values. The boolean status travels as a single byte. Getters and setters give plain
 * mutable access and do no checks.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class VoucherVO implements Parcelable {

    private String voucher;
    private long codigoCampanha;
    private BigDecimal saldoInicial;
    private BigDecimal saldoUsado;
    private BigDecimal saldoDisponivel;
    private String validade;
    private boolean status;
    private String descricaoStatus;

    public VoucherVO() {
    }

    /**
     * Rebuilds an instance from a Parcel made by writeToParcel. Each read must match the write
     * sequence and type exactly: voucher, campaign code, the three balances, validity, status
     * byte, description. Reordering or adding a field on only one side shifts every later read.
     */
    protected VoucherVO(Parcel in) {
        voucher = in.readString();
        codigoCampanha = in.readLong();
        saldoInicial = (BigDecimal) in.readSerializable();
        saldoUsado = (BigDecimal) in.readSerializable();
        saldoDisponivel = (BigDecimal) in.readSerializable();
        validade = in.readString();
        // Any non-zero byte counts as true; writeToParcel writes 1 for true and 0 for false.
        status = in.readByte() != 0;
        descricaoStatus = in.readString();
    }

    public VoucherVO(String voucher,
                     long codigoCampanha,
                     BigDecimal saldoInicial,
                     BigDecimal saldoUsado,
                     BigDecimal saldoDisponivel,
                     String validade,
                     boolean status,
                     String descricaoStatus) {
        this.voucher = voucher;
        this.codigoCampanha = codigoCampanha;
        this.saldoInicial = saldoInicial;
        this.saldoUsado = saldoUsado;
        this.saldoDisponivel = saldoDisponivel;
        this.validade = validade;
        this.status = status;
        this.descricaoStatus = descricaoStatus;
    }

    /**
     * Android uses this static field to create instances and arrays when unparcelling, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<VoucherVO> CREATOR = new Creator<VoucherVO>() {
        @Override
        public VoucherVO createFromParcel(Parcel in) {
            return new VoucherVO(in);
        }

        @Override
        public VoucherVO[] newArray(int size) {
            return new VoucherVO[size];
        }
    };

    public long getCodigoCampanha() {
        return codigoCampanha;
    }

    public void setCodigoCampanha(long codigoCampanha) {
        this.codigoCampanha = codigoCampanha;
    }

    public String getDescricaoStatus() {
        return descricaoStatus;
    }

    public void setDescricaoStatus(String descricaoStatus) {
        this.descricaoStatus = descricaoStatus;
    }

    public BigDecimal getSaldoDisponivel() {
        return saldoDisponivel;
    }

    public void setSaldoDisponivel(BigDecimal saldoDisponivel) {
        this.saldoDisponivel = saldoDisponivel;
    }

    public BigDecimal getSaldoInicial() {
        return saldoInicial;
    }

    public void setSaldoInicial(BigDecimal saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    public BigDecimal getSaldoUsado() {
        return saldoUsado;
    }

    public void setSaldoUsado(BigDecimal saldoUsado) {
        this.saldoUsado = saldoUsado;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getValidade() {
        return validade;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the wire layout that the Parcel constructor reads. Any change
     * must be mirrored there. BigDecimal goes through writeSerializable because Parcel has no
     * dedicated BigDecimal writer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voucher);
        dest.writeLong(codigoCampanha);
        dest.writeSerializable(saldoInicial);
        dest.writeSerializable(saldoUsado);
        dest.writeSerializable(saldoDisponivel);
        dest.writeString(validade);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(descricaoStatus);
    }
}
