/*
 * Holds a phone entry as tipo, ddd and telefone strings plus a validado flag, as a Parcelable.
 * PedidoDia rebuilds its telefones list through this class's CREATOR and shows the first entry via
 * toString. It has no setters, so values change only by building a new object.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PedidoDiaTelefone implements Parcelable {

    public static final Parcelable.Creator<PedidoDiaTelefone> CREATOR = new Parcelable.Creator<PedidoDiaTelefone>() {
        @Override
        public PedidoDiaTelefone createFromParcel(Parcel source) {
            return new PedidoDiaTelefone(source);
        }

        @Override
        public PedidoDiaTelefone[] newArray(int size) {
            return new PedidoDiaTelefone[size];
        }
    };

    private String tipo;
    private String ddd;
    private String telefone;
    /**
     * Parcel has no boolean write here, so the flag travels as a byte: 1 for true, 0 for false.
     */
    private boolean validado;

    public PedidoDiaTelefone() {
    }

    protected PedidoDiaTelefone(Parcel parcel) {
        this.tipo = parcel.readString();
        this.ddd = parcel.readString();
        this.telefone = parcel.readString();
        // Any nonzero byte reads as true, matching the 1/0 written in writeToParcel.
        this.validado = parcel.readByte() != 0;
    }

    public PedidoDiaTelefone(String tipo, String ddd, String telefone, boolean validado) {
        this.tipo = tipo;
        this.ddd = ddd;
        this.telefone = telefone;
        this.validado = validado;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDdd() {
        return ddd;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getTipo() {
        return tipo;
    }

    public boolean isValidado() {
        return validado;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.ddd).append(" ").append(this.telefone);

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tipo);
        dest.writeString(this.ddd);
        dest.writeString(this.telefone);
        dest.writeByte(this.validado ? (byte) 1 : (byte) 0);
    }

}
