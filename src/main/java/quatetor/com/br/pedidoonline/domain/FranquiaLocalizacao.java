package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coordinates of a franquia.
 */
public class FranquiaLocalizacao implements Parcelable {

    public static final Parcelable.Creator<FranquiaLocalizacao> CREATOR = new Parcelable.Creator<FranquiaLocalizacao>() {
        @Override
        public FranquiaLocalizacao createFromParcel(Parcel source) {
            return new FranquiaLocalizacao(source);
        }

        @Override
        public FranquiaLocalizacao[] newArray(int size) {
            return new FranquiaLocalizacao[size];
        }
    };

    private double latitude;
    private double longitude;

    public FranquiaLocalizacao() {
    }

    protected FranquiaLocalizacao(Parcel in) {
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
