/*
 * Describes one delivery fee band as a range from de to ate with a BigDecimal fee. It can be
 * passed through a Parcel and sorted by fee.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TaxaDelivery implements Parcelable, Comparable<TaxaDelivery> {
    private double de;
    private double ate;
    private BigDecimal valor;

    /**
     * The int bounds are widened to double on assignment, so a band built as 0 to 5 is stored as
     * 0.0 to 5.0.
     */
    public TaxaDelivery(int de, int ate, BigDecimal valor) {
        this.de = de;
        this.ate = ate;
        this.valor = valor;
    }

    protected TaxaDelivery(Parcel in) {
        de = in.readDouble();
        ate = in.readDouble();
        // The fee travels as a Java-serialized object rather than as a double, so the BigDecimal
        // keeps its exact digits and scale across the Parcel.
        valor = (BigDecimal) in.readSerializable();
    }

    public static final Creator<TaxaDelivery> CREATOR = new Creator<TaxaDelivery>() {
        @Override
        public TaxaDelivery createFromParcel(Parcel in) {
            return new TaxaDelivery(in);
        }

        @Override
        public TaxaDelivery[] newArray(int size) {
            return new TaxaDelivery[size];
        }
    };

    public double getAte() {
        return ate;
    }

    public double getDe() {
        return de;
    }

    public BigDecimal getValor() {
        return valor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(TaxaDelivery o) {
        // Orders bands by fee only and ignores de and ate. BigDecimal.compareTo ignores scale, so
        // fees of 5.0 and 5.00 compare as 0. Both fees must be non-null, or this throws
        // NullPointerException.
        return valor.compareTo(o.getValor());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(de);
        dest.writeDouble(ate);
        dest.writeSerializable(valor);
    }
}
