/*
 * Lowest level of the catalog tree shown here: a category code, name, description, URL string and
 * flag, plus a list of ProdutoTipoGrupoCategoriaProduto entries. It is read-only after
 * construction, with getters only, and parceled field by field with the list written last, so
 * rebuilding a category also rebuilds each of its products through that type's CREATOR.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProdutoTipoGrupoCategoria implements Parcelable {

    private int categoriaCodigo;
    private String categoria;
    private String descricao;
    private String categoriaURL;
    /**
     * Parceled as one byte, 1 or 0; exposed through isPermiteComplemento.
     */
    private boolean permiteComplemento;
    /**
     * Kept as the reference passed in, with no copy, and returned the same way by
     * getCategoriaProdutos.
     */
    private List<ProdutoTipoGrupoCategoriaProduto> categoriaProdutos;

    public ProdutoTipoGrupoCategoria(int categoriaCodigo, String categoria, String descricao, String categoriaURL, boolean permiteComplemento, List<ProdutoTipoGrupoCategoriaProduto> categoriaProdutos) {
        this.categoriaCodigo = categoriaCodigo;
        this.categoria = categoria;
        this.descricao = descricao;
        this.categoriaURL = categoriaURL;
        this.permiteComplemento = permiteComplemento;
        this.categoriaProdutos = categoriaProdutos;
    }

    protected ProdutoTipoGrupoCategoria(Parcel in) {
        categoriaCodigo = in.readInt();
        categoria = in.readString();
        descricao = in.readString();
        categoriaURL = in.readString();
        // Any nonzero byte is read as true.
        permiteComplemento = in.readByte() != 0;
        categoriaProdutos = in.createTypedArrayList(ProdutoTipoGrupoCategoriaProduto.CREATOR);
    }

    public static final Creator<ProdutoTipoGrupoCategoria> CREATOR = new Creator<ProdutoTipoGrupoCategoria>() {
        @Override
        public ProdutoTipoGrupoCategoria createFromParcel(Parcel in) {
            return new ProdutoTipoGrupoCategoria(in);
        }

        @Override
        public ProdutoTipoGrupoCategoria[] newArray(int size) {
            return new ProdutoTipoGrupoCategoria[size];
        }
    };

    public String getCategoria() {
        return categoria;
    }

    public int getCategoriaCodigo() {
        return categoriaCodigo;
    }

    public List<ProdutoTipoGrupoCategoriaProduto> getCategoriaProdutos() {
        return categoriaProdutos;
    }

    public String getCategoriaURL() {
        return categoriaURL;
    }

    public String getDescricao() {
        return descricao;
    }

    public boolean isPermiteComplemento() {
        return permiteComplemento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints only the category name, not the code or the product list.
     */
    @Override
    public String toString() {
        return "ProdutoTipoGrupoCategoria{" +
                "categoria='" + categoria + '\'' +
                '}';
    }

    /**
     * Order is int, three strings, flag byte, then the typed list; the Parcel constructor depends
     * on exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(categoriaCodigo);
        parcel.writeString(categoria);
        parcel.writeString(descricao);
        parcel.writeString(categoriaURL);
        parcel.writeByte((byte) (permiteComplemento ? 1 : 0));
        parcel.writeTypedList(categoriaProdutos);
    }
}
