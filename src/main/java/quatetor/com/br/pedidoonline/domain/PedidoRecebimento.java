/*
 * Pairs a long codigo with a valor kept as a String, and parcels them. Nothing here parses or
 * checks valor.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PedidoRecebimento implements Parcelable {

    public static final Parcelable.Creator<PedidoRecebimento> CREATOR = new Parcelable.Creator<PedidoRecebimento>() {
        @Override
        public PedidoRecebimento createFromParcel(Parcel source) {
            return new PedidoRecebimento(source);
        }

        @Override
        public PedidoRecebimento[] newArray(int size) {
            return new PedidoRecebimento[size];
        }
    };

    private long codigo;
    private String valor;

    public PedidoRecebimento() {
    }

    public PedidoRecebimento(long codigo, String valor) {
        this.codigo = codigo;
        this.valor = valor;
    }

    /**
     * Reads the long before the string, as writeToParcel writes them.
     */
    protected PedidoRecebimento(Parcel in) {
        this.codigo = in.readLong();
        this.valor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCodigo() {
        return codigo;
    }

    public String getValor() {
        return valor;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is codigo then valor; the Parcel constructor depends on it.
        dest.writeLong(this.codigo);
        dest.writeString(this.valor);
    }

}
