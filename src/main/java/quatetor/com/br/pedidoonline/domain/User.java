/*
 * Represents a signed-in user with ids, name, active flag, phone, token, expiry, role and a list
 * of pending PedidoDia entries, and implements Parcelable. The object is built empty and filled
 * through the setters; there is no all-fields constructor. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must keep the same field order, including the byte used
 * for the boolean and the typed list at the end.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class User implements Parcelable {
    private long id;
    private long pessoaCodigo;
    private String nome;
    /**
     * Parcel has no direct boolean write here, so this flag is stored as a single byte: 1 for
     * true, 0 for false.
     */
    private boolean ativo;
    private String celular;
    private String token;
    /**
     * A raw long whose unit and reference point are defined by whatever sets it. Nothing in this
     * class compares it with the current time.
     */
    private long expires;
    private String role;
    private List<PedidoDia> pedidosPendentes;

    public User() {
    }

    protected User(Parcel in) {
        id = in.readLong();
        pessoaCodigo = in.readLong();
        nome = in.readString();
        // Any nonzero byte reads as true, so a written 1 comes back as true and 0 as false.
        ativo = in.readByte() != 0;
        celular = in.readString();
        token = in.readString();
        expires = in.readLong();
        role = in.readString();
        // Rebuilds each pending order through PedidoDia.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        pedidosPendentes = in.createTypedArrayList(PedidoDia.CREATOR);
    }

    /**
     * Android finds this static field by name to recreate User objects from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getCelular() {
        return celular;
    }

    public long getExpires() {
        return expires;
    }

    public long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Returns the stored list itself, so changes made by a caller affect this user.
     */
    public List<PedidoDia> getPedidosPendentes() {
        return pedidosPendentes;
    }

    public long getPessoaCodigo() {
        return pessoaCodigo;
    }

    public String getRole() {
        return role;
    }

    public String getToken() {
        return token;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPedidosPendentes(List<PedidoDia> pedidosPendentes) {
        this.pedidosPendentes = pedidosPendentes;
    }

    public void setPessoaCodigo(long pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the field sequence that the Parcel constructor reads: two longs, a string, the active
     * byte, two strings, a long, a string, then the typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(pessoaCodigo);
        dest.writeString(nome);
        // Encodes the boolean as 1 or 0 so that the readByte() != 0 check in the Parcel
        // constructor restores it.
        dest.writeByte((byte) (ativo ? 1 : 0));
        dest.writeString(celular);
        dest.writeString(token);
        dest.writeLong(expires);
        dest.writeString(role);
        // Delegates each PedidoDia to its own writeToParcel. Writing the list last keeps it after
        // the flat fields that the reader consumes first.
        dest.writeTypedList(pedidosPendentes);
    }
}
