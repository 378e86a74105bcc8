/*
 * Holds one entry of three strings (dia, abertura and fechamento) as a mutable holder that can be
 * flattened into and rebuilt from a Parcel; Franquia keeps a list of these that it rebuilds with
 * this class's CREATOR.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FranquiaHorarioFunc implements Parcelable {

    private String dia;
    private String abertura;
    private String fechamento;

    public FranquiaHorarioFunc() {
    }

    /**
     * Reads dia, abertura and fechamento in that order, matching writeToParcel; all three are
     * strings, so a reordered read would not fail and would quietly swap values between fields.
     */
    protected FranquiaHorarioFunc(Parcel in) {
        dia = in.readString();
        abertura = in.readString();
        fechamento = in.readString();
    }

    public FranquiaHorarioFunc(String dia, String abertura, String fechamento) {
        this.dia = dia;
        this.abertura = abertura;
        this.fechamento = fechamento;
    }

    /**
     * newArray lets the framework allocate typed arrays when unflattening arrays of this class.
     */
    public static final Creator<FranquiaHorarioFunc> CREATOR = new Creator<FranquiaHorarioFunc>() {
        @Override
        public FranquiaHorarioFunc createFromParcel(Parcel in) {
            return new FranquiaHorarioFunc(in);
        }

        @Override
        public FranquiaHorarioFunc[] newArray(int size) {
            return new FranquiaHorarioFunc[size];
        }
    };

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dia);
        dest.writeString(abertura);
        dest.writeString(fechamento);
    }
}
