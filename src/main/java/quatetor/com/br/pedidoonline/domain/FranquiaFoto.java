/*
 * Wraps a single imagem string so it can travel inside a Parcel, for example as an element of
 * Franquia's fotos list written with writeTypedList.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FranquiaFoto implements Parcelable {

    private String imagem;

    public FranquiaFoto() {
    }

    protected FranquiaFoto(Parcel in) {
        imagem = in.readString();
    }

    public static final Creator<FranquiaFoto> CREATOR = new Creator<FranquiaFoto>() {
        @Override
        public FranquiaFoto createFromParcel(Parcel in) {
            return new FranquiaFoto(in);
        }

        @Override
        public FranquiaFoto[] newArray(int size) {
            return new FranquiaFoto[size];
        }
    };

    /**
     * No setter exists, so imagem stays whatever this constructor or the Parcel constructor set;
     * the no-argument constructor leaves it null.
     */
    public FranquiaFoto(String imagem) {
        this.imagem = imagem;
    }

    public String getImagem() {
        return imagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagem);
    }
}
