/*
 * Holds one address record and copies it through an Android Parcel. It has its own code, a city
 * code and a person code as longs, plus street, complement, number, district, reference, postal
 * code, city name and uf as strings. writeToParcel writes the three longs first and then the eight
 * strings. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Nothing here validates or formats the postal code or any other field.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CepEndereco implements Parcelable {

    public static final Parcelable.Creator<CepEndereco> CREATOR = new Parcelable.Creator<CepEndereco>() {
        public CepEndereco createFromParcel(Parcel in) {
            return new CepEndereco(in);
        }
        public CepEndereco[] newArray(int size) {
            return new CepEndereco[size];
        }
    };

    /**
     * The three codes stay 0 when the no-argument constructor is used and no setter is called.
     */
    private long   codigo;
    private long   cidadeCodigo;
    private long   pessoaCodigo;
    private String logradouro;
    private String complemento;
    /**
     * numero is text rather than a number, so values that are not purely digits are stored as
     * given.
     */
    private String numero;
    private String bairro;
    private String referencia;
    /**
     * cep is kept exactly as the text supplied; no normalisation happens here.
     */
    private String cep;
    private String cidade;
    private String uf;

    /**
     * Starts with zero codes and null strings, so it can be filled through setters.
     */
    public CepEndereco() {}

    public CepEndereco(long codigo, long cidadeCodigo, long pessoaCodigo, String logradouro,
                       String complemento, String numero, String bairro, String referencia,
                       String cep, String cidade, String uf) {
        this.codigo       = codigo;
        this.cidadeCodigo = cidadeCodigo;
        this.pessoaCodigo = pessoaCodigo;
        this.logradouro   = logradouro;
        this.complemento  = complemento;
        this.numero       = numero;
        this.bairro       = bairro;
        this.referencia   = referencia;
        this.cep          = cep;
        this.cidade       = cidade;
        this.uf           = uf;
    }

    /**
     * The order must match writeToParcel: codigo, cidadeCodigo, pessoaCodigo, then logradouro
     * through uf. All eight text fields are plain strings, so reading them in another order raises
     * no error. It silently moves values between fields, for example putting the bairro text into
     * numero.
     */
    protected CepEndereco(Parcel in) {
        codigo       = in.readLong();
        cidadeCodigo = in.readLong();
        pessoaCodigo = in.readLong();
        logradouro   = in.readString();
        complemento  = in.readString();
        numero       = in.readString();
        bairro       = in.readString();
        referencia   = in.readString();
        cep          = in.readString();
        cidade       = in.readString();
        uf           = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public String getCidade() {
        return cidade;
    }

    public long getCidadeCodigo() {
        return cidadeCodigo;
    }

    public long getCodigo() {
        return codigo;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public long getPessoaCodigo() {
        return pessoaCodigo;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getUf() {
        return uf;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setCidadeCodigo(long cidadeCodigo) {
        this.cidadeCodigo = cidadeCodigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setPessoaCodigo(long pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * This order is the layout the Parcel constructor expects. A new field must be added at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(codigo);
        dest.writeLong(cidadeCodigo);
        dest.writeLong(pessoaCodigo);
        dest.writeString(logradouro);
        dest.writeString(complemento);
        dest.writeString(numero);
        dest.writeString(bairro);
        dest.writeString(referencia);
        dest.writeString(cep);
        dest.writeString(cidade);
        dest.writeString(uf);
    }
}
