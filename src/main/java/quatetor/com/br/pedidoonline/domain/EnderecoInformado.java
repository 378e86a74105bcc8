/*
 * Holds an address as three numeric codes, eight strings and a nested EnderecoLocalizacao, and
 * moves it between Android components as a Parcel. writeToParcel flattens the fields in a fixed
 * order, and the CREATOR rebuilds the object through the protected Parcel constructor, which reads
 * them back in that same order. Between those two points the object is a plain mutable holder:
 * every field has a getter and a setter and nothing is validated, so any string may be null and
 * any code may be zero.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class EnderecoInformado implements Parcelable {
    private long codigo;
    private long cidadeCodigo;
    private long pessoaCodigo;
    private String logradouro;
    private String complemento;
    private String numero;
    private String bairro;
    private String referencia;
    private String cep;
    private String cidade;
    private String uf;
    /**
     * Nested value written with writeParcelable, so its class must itself be Parcelable; a null
     * here is written as null and read back as null.
     */
    private EnderecoLocalizacao localizacao;

    /**
     * Leaves every long at 0 and every reference, including localizacao, at null until the setters
     * fill them.
     */
    public EnderecoInformado() {
    }

    /**
     * Takes the values in parcel order, cidadeCodigo before pessoaCodigo and cidade before uf; the
     * compiler cannot tell same-typed arguments apart, so swapping two longs or two strings still
     * compiles but stores them in the wrong fields.
     */
    public EnderecoInformado(long codigo, long cidadeCodigo, long pessoaCodigo,
                             String logradouro,
                             String complemento, String numero, String bairro,
                             String referencia, String cep, String cidade,
                             String uf, EnderecoLocalizacao localizacao) {
        this.codigo = codigo;
        this.cidadeCodigo = cidadeCodigo;
        this.pessoaCodigo = pessoaCodigo;
        this.logradouro = logradouro;
        this.complemento = complemento;
        this.numero = numero;
        this.bairro = bairro;
        this.referencia = referencia;
        this.cep = cep;
        this.cidade = cidade;
        this.uf = uf;
        this.localizacao = localizacao;
    }

    /**
     * Reads three longs, eight strings and then the nested object; this sequence must match
     * writeToParcel field for field, since one shifted read misassigns every field after it.
     */
    protected EnderecoInformado(Parcel in) {
        codigo = in.readLong();
        cidadeCodigo = in.readLong();
        pessoaCodigo = in.readLong();
        logradouro = in.readString();
        complemento = in.readString();
        numero = in.readString();
        bairro = in.readString();
        referencia = in.readString();
        cep = in.readString();
        cidade = in.readString();
        uf = in.readString();
        // Passes the nested class's loader so the framework can find that class and its CREATOR
        // while unflattening.
        localizacao = in.readParcelable(EnderecoLocalizacao.class.getClassLoader());
    }

    public static final Creator<EnderecoInformado> CREATOR = new Creator<EnderecoInformado>() {
        @Override
        public EnderecoInformado createFromParcel(Parcel in) {
            return new EnderecoInformado(in);
        }

        @Override
        public EnderecoInformado[] newArray(int size) {
            return new EnderecoInformado[size];
        }
    };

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

    public EnderecoLocalizacao getLocalizacao() {
        return localizacao;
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

    public void setLocalizacao(EnderecoLocalizacao localizacao) {
        this.localizacao = localizacao;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: a new field has to be added at
        // the same position in both places.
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
        // The flags are forwarded so the nested object is written under the same flags as this
        // one.
        dest.writeParcelable(localizacao, flags);
    }
}
