/*
 * Groups one EnderecoInformado, one EnderecoSugerido and a list of Franquia into a Parcelable. The
 * two single objects use writeParcelable/readParcelable, which record the concrete class name. The
 * list uses typed writes and needs Franquia.CREATOR on the way back. Reads in the Parcel
 * constructor mirror writeToParcel field by field.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FranquiaPorEndereco implements Parcelable {

    public static final Parcelable.Creator<FranquiaPorEndereco> CREATOR = new Parcelable.Creator<FranquiaPorEndereco>() {
        @Override
        public FranquiaPorEndereco createFromParcel(Parcel source) {
            return new FranquiaPorEndereco(source);
        }

        @Override
        public FranquiaPorEndereco[] newArray(int size) {
            return new FranquiaPorEndereco[size];
        }
    };

    private EnderecoInformado enderecoInformado;
    private EnderecoSugerido enderecoSugerido;
    private List<Franquia> franquias;

    public FranquiaPorEndereco() {
    }

    protected FranquiaPorEndereco(Parcel in) {
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored. Using each class's own loader finds the app's types, and a null written earlier
        // is read back as null.
        this.enderecoInformado = in.readParcelable(EnderecoInformado.class.getClassLoader());
        this.enderecoSugerido = in.readParcelable(EnderecoSugerido.class.getClassLoader());
        // Typed lists carry no class names, so the element type is fixed here through
        // Franquia.CREATOR.
        this.franquias = in.createTypedArrayList(Franquia.CREATOR);
    }

    public FranquiaPorEndereco(EnderecoInformado enderecoInformado,
            EnderecoSugerido enderecoSugerido, List<Franquia> franquias) {
        this.enderecoInformado = enderecoInformado;
        this.enderecoSugerido = enderecoSugerido;
        this.franquias = franquias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EnderecoInformado getEnderecoInformado() {
        return enderecoInformado;
    }

    public EnderecoSugerido getEnderecoSugerido() {
        return enderecoSugerido;
    }

    public List<Franquia> getFranquias() {
        return franquias;
    }

    public void setEnderecoInformado(EnderecoInformado enderecoInformado) {
        this.enderecoInformado = enderecoInformado;
    }

    public void setEnderecoSugerido(EnderecoSugerido enderecoSugerido) {
        this.enderecoSugerido = enderecoSugerido;
    }

    public void setFranquias(List<Franquia> franquias) {
        this.franquias = franquias;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name and then the object's data, or a null marker, passing flags
        // through to nested writes.
        dest.writeParcelable(this.enderecoInformado, flags);
        dest.writeParcelable(this.enderecoSugerido, flags);
        dest.writeTypedList(this.franquias);
    }

}
