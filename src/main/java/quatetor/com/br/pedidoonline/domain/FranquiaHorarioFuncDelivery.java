/*
 * Holds three strings, dia, abertura and fechamento, and makes them a Parcelable so Android can
 * pass the object between components. The parcel layout is dia, abertura, fechamento, which is not
 * the order the fields are declared in.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FranquiaHorarioFuncDelivery implements Parcelable {

    /**
     * Android's Parcel looks up this static field to rebuild instances; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<FranquiaHorarioFuncDelivery> CREATOR = new
            Creator<FranquiaHorarioFuncDelivery>() {
                @Override
                public FranquiaHorarioFuncDelivery createFromParcel(Parcel source) {
                    return new FranquiaHorarioFuncDelivery(source);
                }

                @Override
                public FranquiaHorarioFuncDelivery[] newArray(int size) {
                    return new FranquiaHorarioFuncDelivery[size];
                }
            };

    private String abertura;
    private String dia;
    private String fechamento;

    public FranquiaHorarioFuncDelivery() {
    }

    /**
     * Reads dia, abertura, fechamento in exactly the order writeToParcel writes them. All three
     * are strings, so swapping two reads would mix values with no error.
     */
    protected FranquiaHorarioFuncDelivery(Parcel parcel) {
        dia = parcel.readString();
        abertura = parcel.readString();
        fechamento = parcel.readString();
    }

    /**
     * Parameters follow the parcel order (dia first), not the field declaration order.
     */
    public FranquiaHorarioFuncDelivery(String dia, String abertura, String fechamento) {
        this.dia = dia;
        this.abertura = abertura;
        this.fechamento = fechamento;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getAbertura() {
        return abertura;
    }

    public String getDia() {
        return dia;
    }

    public String getFechamento() {
        return fechamento;
    }

    public void setAbertura(String abertura) {
        this.abertura = abertura;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public void setFechamento(String fechamento) {
        this.fechamento = fechamento;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dia);
        dest.writeString(abertura);
        dest.writeString(fechamento);
    }

}
