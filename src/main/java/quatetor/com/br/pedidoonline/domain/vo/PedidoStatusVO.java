/*
 * A Parcelable record of one order's status fields, so it can be passed between screens. The
 * Parcel constructor reads a long and four strings in exactly the order writeToParcel writes them.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status of one order: its code, date, status and description. It is also the key sent back to ask for
 * the order's current status and its products.
 */
public class PedidoStatusVO implements Parcelable {

    /**
     * Android finds this field by name to recreate the object from a Parcel; newArray only
     * allocates the array.
     */
    public static final Parcelable.Creator<PedidoStatusVO> CREATOR = new Parcelable.Creator<PedidoStatusVO>() {
        @Override
        public PedidoStatusVO createFromParcel(Parcel source) {
            return new PedidoStatusVO(source);
        }

        @Override
        public PedidoStatusVO[] newArray(int size) {
            return new PedidoStatusVO[size];
        }
    };

    /**
     * A primitive, so an object built by the no-argument constructor has code 0 until it is
     * filled.
     */
    private long codigo;
    private String data;
    private String status;
    private String descricao;
    private String observacao;

    public PedidoStatusVO() {
    }

    /**
     * The order must match writeToParcel: code, date, status, description, note. readString
     * returns null for a null that writeString wrote, so missing texts survive the round trip.
     */
    protected PedidoStatusVO(Parcel in) {
        this.codigo = in.readLong();
        this.data = in.readString();
        this.status = in.readString();
        this.descricao = in.readString();
        this.observacao = in.readString();
    }

    public long getCodigo() {
        return codigo;
    }

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getObservacao() {
        return observacao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(codigo);
        dest.writeString(data);
        dest.writeString(status);
        dest.writeString(descricao);
        dest.writeString(observacao);
    }
}
