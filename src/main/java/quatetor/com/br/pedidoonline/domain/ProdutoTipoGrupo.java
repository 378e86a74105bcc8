/*
 * Middle level of the catalog tree: a group name and URL string owning a list of
 * ProdutoTipoGrupoCategoria. It is parceled as the two strings followed by the typed list, and
 * each category writes its own nested product list, so one group carries its whole subtree.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProdutoTipoGrupo implements Parcelable {

    private String grupo;
    private String grupoURL;
    /**
     * The reference given to the constructor is kept and handed out by getGrupoCategorias, so
     * callers share one list.
     */
    private List<ProdutoTipoGrupoCategoria> grupoCategorias;

    public ProdutoTipoGrupo(String grupo, String grupoURL, List<ProdutoTipoGrupoCategoria> grupoCategorias) {
        this.grupo = grupo;
        this.grupoURL = grupoURL;
        this.grupoCategorias = grupoCategorias;
    }

    protected ProdutoTipoGrupo(Parcel in) {
        grupo = in.readString();
        grupoURL = in.readString();
        // Builds a new ArrayList by calling ProdutoTipoGrupoCategoria.CREATOR once per entry; a
        // null list written by writeTypedList reads back as null.
        grupoCategorias = in.createTypedArrayList(ProdutoTipoGrupoCategoria.CREATOR);
    }

    public static final Creator<ProdutoTipoGrupo> CREATOR = new Creator<ProdutoTipoGrupo>() {
        @Override
        public ProdutoTipoGrupo createFromParcel(Parcel in) {
            return new ProdutoTipoGrupo(in);
        }

        @Override
        public ProdutoTipoGrupo[] newArray(int size) {
            return new ProdutoTipoGrupo[size];
        }
    };

    public String getGrupo() {
        return grupo;
    }

    public List<ProdutoTipoGrupoCategoria> getGrupoCategorias() {
        return grupoCategorias;
    }

    public String getGrupoURL() {
        return grupoURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(grupo);
        parcel.writeString(grupoURL);
        // Written last to match the read order in the Parcel constructor.
        parcel.writeTypedList(grupoCategorias);
    }
}
