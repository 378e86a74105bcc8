/*
 * Top of a nested tree: a type name and code owning a list of ProdutoTipoGrupo, each of which owns
 * its own list of categories. Parceling writes the name, the code and then the whole list, with
 * each group writing its nested list in turn, so the full tree travels in one parcel.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProdutoTipo implements Parcelable {

    private String tipo;
    private int tipoCodigo;
    /**
     * Stored as passed and returned by the getter without a copy, so changes through either
     * reference show in both.
     */
    private List<ProdutoTipoGrupo> grupoTipos;

    public ProdutoTipo(String tipo, int tipoCodigo, List<ProdutoTipoGrupo> grupoTipos) {
        this.tipo = tipo;
        this.tipoCodigo = tipoCodigo;
        this.grupoTipos = grupoTipos;
    }

    protected ProdutoTipo(Parcel in) {
        tipo = in.readString();
        tipoCodigo = in.readInt();
        // Rebuilds each group through ProdutoTipoGrupo.CREATOR into a new ArrayList; a list
        // written as null comes back as null.
        grupoTipos = in.createTypedArrayList(ProdutoTipoGrupo.CREATOR);
    }

    public static final Creator<ProdutoTipo> CREATOR = new Creator<ProdutoTipo>() {
        @Override
        public ProdutoTipo createFromParcel(Parcel in) {
            return new ProdutoTipo(in);
        }

        @Override
        public ProdutoTipo[] newArray(int size) {
            return new ProdutoTipo[size];
        }
    };

    public List<ProdutoTipoGrupo> getGrupoTipos() {
        return grupoTipos;
    }

    public String getTipo() {
        return tipo;
    }

    public int getTipoCodigo() {
        return tipoCodigo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tipo);
        parcel.writeInt(tipoCodigo);
        // Must stay after tipo and tipoCodigo, since the constructor reads the list last.
        parcel.writeTypedList(grupoTipos);
    }
}
