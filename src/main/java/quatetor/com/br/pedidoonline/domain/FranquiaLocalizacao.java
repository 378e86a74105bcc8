/*
 * Carries the same coordinate pair as its parent and is parcelled as the parent's two doubles, but
 * it is rebuilt as its own type.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coordinates of a franquia: the same shape as an address's.
 */
public class FranquiaLocalizacao extends EnderecoLocalizacao {

    /**
     * With its own CREATOR, unparcelling yields a FranquiaLocalizacao; the inherited one would
     * build the parent type.
     */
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

    public FranquiaLocalizacao() {
    }

    /**
     * The class has no fields of its own, so the parent reads everything.
     */
    protected FranquiaLocalizacao(Parcel in) {
        super(in);
    }
}
