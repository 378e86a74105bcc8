/*
 * Holds a latitude and longitude pair that can pass between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coordinates of an address.
 */
public class EnderecoLocalizacao implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EnderecoLocalizacao> CREATOR = new Parcelable.Creator<EnderecoLocalizacao>() {
        @Override
        public EnderecoLocalizacao createFromParcel(Parcel source) {
            return new EnderecoLocalizacao(source);
        }

        @Override
        public EnderecoLocalizacao[] newArray(int size) {
            return new EnderecoLocalizacao[size];
        }
    };

    private double latitude;
    private double longitude;

    public EnderecoLocalizacao() {
    }

    /**
     * Reads latitude, then longitude, the order in which writeToParcel writes them. Changing the
     * order on one side only would swap the two coordinates.
     */
    protected EnderecoLocalizacao(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
