/*
 * Holds a city record (a numeric code, a name and a uf string) and lets Android flatten it into a
 * Parcel and rebuild it: writeToParcel writes the long first and then the two strings, and the
 * Parcel constructor reads them back in that same order.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Cidade implements Parcelable {

    private long cidadeCodigo;
    private String cidade;
    private String uf;

    public Cidade() {

    }

    public Cidade(long cidadeCodigo, String cidade, String uf) {
        this.cidadeCodigo = cidadeCodigo;
        this.cidade = cidade;
        this.uf = uf;
    }

    /**
     * Must read in exactly the order writeToParcel writes (long, then cidade, then uf), because a
     * Parcel carries no field names; swapping the two string reads would silently put the name
     * into uf.
     */
    protected Cidade(Parcel in) {
        cidadeCodigo = in.readLong();
        cidade = in.readString();
        uf = in.readString();
    }

    public static final Creator<Cidade> CREATOR = new Creator<Cidade>() {
        @Override
        public Cidade createFromParcel(Parcel in) {
            return new Cidade(in);
        }

        @Override
        public Cidade[] newArray(int size) {
            return new Cidade[size];
        }
    };

    public String getCidade() {
        return cidade;
    }

    public long getCidadeCodigo() {
        return cidadeCodigo;
    }

    public String getUf() {
        return uf;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setCidadeCodigo(long cidadeCodigo) {
        this.cidadeCodigo = cidadeCodigo;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cidadeCodigo);
        dest.writeString(cidade);
        dest.writeString(uf);
    }
}
