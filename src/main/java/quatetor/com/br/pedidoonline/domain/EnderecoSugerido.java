/*
 * Holds an address with the same fields, constructor argument order and parcel layout as
 * EnderecoInformado: three numeric codes, eight strings and a nested EnderecoLocalizacao.
 * writeToParcel flattens the fields in a fixed order, and the CREATOR rebuilds the object through
 * the protected Parcel constructor, which reads them in that same order. Apart from that round
 * trip the object is a plain mutable holder with a getter and setter for every field and no checks
 * on any value.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class EnderecoSugerido implements Parcelable {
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
     * Travels through writeParcelable and readParcelable, so its class must be Parcelable; a null
     * value survives the round trip as null.
     */
    private EnderecoLocalizacao localizacao;

    /**
     * Leaves the longs at 0 and the strings and localizacao at null until the setters are called.
     */
    public EnderecoSugerido() {
    }

    /**
     * Argument order mirrors the parcel layout; since eight arguments are strings and three are
     * longs, a swapped pair compiles without complaint and only shows up as misplaced data.
     */
    public EnderecoSugerido(long codigo, long cidadeCodigo, long pessoaCodigo,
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
     * Reads the three longs, the eight strings and then the nested object in exactly the order
     * writeToParcel writes them; if one read moves, every later field gets the wrong value.
     */
    protected EnderecoSugerido(Parcel in) {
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
        // The class loader lets the framework locate EnderecoLocalizacao's CREATOR when rebuilding
        // the nested object.
        localizacao = in.readParcelable(EnderecoLocalizacao.class.getClassLoader());
    }

    public static final Creator<EnderecoSugerido> CREATOR = new Creator<EnderecoSugerido>() {
        @Override
        public EnderecoSugerido createFromParcel(Parcel in) {
            return new EnderecoSugerido(in);
        }

        @Override
        public EnderecoSugerido[] newArray(int size) {
            return new EnderecoSugerido[size];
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
        // Order must stay in step with the Parcel constructor; adding or removing a field means
        // changing both at the same position.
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
        // Forwards the caller's flags so the nested object is written under the same flags as this
        // one.
        dest.writeParcelable(localizacao, flags);
    }
}
