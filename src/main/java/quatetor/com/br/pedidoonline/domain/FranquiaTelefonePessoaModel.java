/*
 * Holds three strings, tipo, ddd and telefone, as a Parcelable. FranquiaPessoaModel rebuilds its
 * telefone list through this class's CREATOR. The parcel layout is tipo, ddd, telefone.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FranquiaTelefonePessoaModel implements Parcelable {

    /**
     * Used by FranquiaPessoaModel's createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<FranquiaTelefonePessoaModel> CREATOR = new
            Parcelable.Creator<FranquiaTelefonePessoaModel>() {
                @Override
                public FranquiaTelefonePessoaModel createFromParcel(Parcel source) {
                    return new FranquiaTelefonePessoaModel(source);
                }

                @Override
                public FranquiaTelefonePessoaModel[] newArray(int size) {
                    return new FranquiaTelefonePessoaModel[size];
                }
            };

    private String tipo;
    private String ddd;
    private String telefone;

    public FranquiaTelefonePessoaModel() {
    }

    public FranquiaTelefonePessoaModel(String tipo, String ddd, String telefone) {
        this.tipo = tipo;
        this.ddd = ddd;
        this.telefone = telefone;
    }

    /**
     * Reads tipo, ddd, telefone in writeToParcel's order. All three are strings, so a mismatch
     * would not fail but would move values between fields.
     */
    protected FranquiaTelefonePessoaModel(Parcel in) {
        this.tipo = in.readString();
        this.ddd = in.readString();
        this.telefone = in.readString();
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

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads back.
        dest.writeString(this.tipo);
        dest.writeString(this.ddd);
        dest.writeString(this.telefone);
    }

}
