/*
 * Carries one franquia's address strings, a foto string, a list of PedidoDiaTelefone and a list of
 * PedidoStatusVO as a Parcelable. endereco() and telefone() turn these fields into display text.
 * There are no setters, and the public constructor leaves every field null, so in this class
 * values arrive only through the Parcel constructor.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class PedidoDia implements Parcelable {

    public static final Parcelable.Creator<PedidoDia> CREATOR = new Parcelable.Creator<PedidoDia>() {
        @Override
        public PedidoDia createFromParcel(Parcel source) {
            return new PedidoDia(source);
        }

        @Override
        public PedidoDia[] newArray(int size) {
            return new PedidoDia[size];
        }
    };
    private String bairro;
    private String cidade;
    private String complemento;
    private String estado;
    private String foto;
    private String logradouro;
    private String nomeFranquia;
    private String numero;
    private List<PedidoStatusVO> pedidos;
    private List<PedidoDiaTelefone> telefones;

    public PedidoDia() {
    }

    /**
     * Must mirror writeToParcel exactly: nomeFranquia, telefones, logradouro, numero, bairro,
     * complemento, cidade, estado, foto, pedidos. The lists sit between strings, so one misplaced
     * read would shift every later field.
     */
    protected PedidoDia(Parcel in) {
        this.nomeFranquia = in.readString();
        this.telefones = in.createTypedArrayList(PedidoDiaTelefone.CREATOR);
        this.logradouro = in.readString();
        this.numero = in.readString();
        this.bairro = in.readString();
        this.complemento = in.readString();
        this.cidade = in.readString();
        this.estado = in.readString();
        this.foto = in.readString();
        this.pedidos = in.createTypedArrayList(PedidoStatusVO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Joins logradouro with ", numero" and " - bairro" when Checks.isBlank reports those as not
     * blank. For example, "Rua A", "10", "Centro" gives "Rua A, 10 - Centro", and a blank numero
     * gives "Rua A - Centro". complemento, cidade and estado are left out. logradouro is appended
     * unchecked, and StringBuilder writes a null as "null".
     */
    public String endereco() {
        StringBuilder builder = new StringBuilder();

        builder.append(this.logradouro);

        if(!Checks.isBlank(this.numero)) {
            builder.append(", ").append(this.numero);
        }

        if(!Checks.isBlank(this.bairro)) {
            builder.append(" - ").append(this.bairro);
        }

        return builder.toString();
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getEstado() {
        return estado;
    }

    public String getFoto() {
        return foto;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNomeFranquia() {
        return nomeFranquia;
    }

    public String getNumero() {
        return numero;
    }

    public List<PedidoStatusVO> getPedidos() {
        return pedidos;
    }

    public List<PedidoDiaTelefone> getTelefones() {
        return telefones;
    }

    /**
     * Formats only the first phone through PedidoDiaTelefone.toString; for example, ddd "11" and
     * telefone "99999999" give "11 99999999". Any further phones are ignored. An empty string is
     * returned when Checks.isEmptyCollection reports the list empty.
     */
    public String telefone() {
        if(!Checks.isEmptyCollection(this.telefones)) {
            return this.telefones.get(0).toString();
        }

        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout that the Parcel constructor depends on.
        dest.writeString(this.nomeFranquia);
        dest.writeTypedList(this.telefones);
        dest.writeString(this.logradouro);
        dest.writeString(this.numero);
        dest.writeString(this.bairro);
        dest.writeString(this.complemento);
        dest.writeString(this.cidade);
        dest.writeString(this.estado);
        dest.writeString(this.foto);
        dest.writeTypedList(this.pedidos);
    }

}
