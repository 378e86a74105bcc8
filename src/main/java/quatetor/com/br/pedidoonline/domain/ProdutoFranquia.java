/*
 * Wraps a list of ProdutoTipo so it can travel as one Parcelable. It has no no-argument
 * constructor, so it is built from a list or from a parcel.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProdutoFranquia implements Parcelable {

    public static final Creator<ProdutoFranquia> CREATOR = new Creator<ProdutoFranquia>() {
        @Override
        public ProdutoFranquia createFromParcel(Parcel source) {
            return new ProdutoFranquia(source);
        }

        @Override
        public ProdutoFranquia[] newArray(int size) {
            return new ProdutoFranquia[size];
        }
    };

    private List<ProdutoTipo> produtos;

    protected ProdutoFranquia(Parcel in) {
        // ProdutoTipo.CREATOR rebuilds each element; a null list comes back null.
        this.produtos = in.createTypedArrayList(ProdutoTipo.CREATOR);
    }

    public ProdutoFranquia(List<ProdutoTipo> produtos) {
        this.produtos = produtos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ProdutoTipo> getProdutos() {
        return produtos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists store no class names, which is why the reader must name ProdutoTipo.CREATOR.
        dest.writeTypedList(this.produtos);
    }

}
