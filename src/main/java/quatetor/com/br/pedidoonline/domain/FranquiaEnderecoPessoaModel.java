/*
 * Holds an address as three numeric codes and eight strings, the same layout as EnderecoInformado
 * without the nested location, and moves it between Android components as a Parcel. writeToParcel
 * writes the longs and then the strings in a fixed order, and the CREATOR rebuilds the object
 * through the protected Parcel constructor reading that same order. Otherwise it is a mutable
 * holder: every field has a getter and a setter, and no value is checked, so strings may be null
 * and codes zero.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FranquiaEnderecoPessoaModel implements Parcelable {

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
     * Leaves the codes at 0 and all eight strings at null until the setters fill them.
     */
    public FranquiaEnderecoPessoaModel() {
    }

    /**
     * Arguments follow the parcel layout, with cidadeCodigo before pessoaCodigo and cidade before
     * uf; since many share a type, a swapped pair still compiles and only shows up as misplaced
     * data.
     */
    public FranquiaEnderecoPessoaModel(long codigo, long cidadeCodigo, long pessoaCodigo,
                                       String logradouro,
                                       String complemento, String numero, String bairro,
                                       String referencia, String cep, String cidade,
                                       String uf) {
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
    }

    /**
     * Reads three longs and then eight strings, in the same sequence writeToParcel uses; a Parcel
     * has no field names, so a single shifted read gives every later field the wrong value.
     */
    protected FranquiaEnderecoPessoaModel(Parcel in) {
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
    }

    public static final Creator<FranquiaEnderecoPessoaModel> CREATOR = new Creator<FranquiaEnderecoPessoaModel>() {
        @Override
        public FranquiaEnderecoPessoaModel createFromParcel(Parcel in) {
            return new FranquiaEnderecoPessoaModel(in);
        }

        @Override
        public FranquiaEnderecoPessoaModel[] newArray(int size) {
            return new FranquiaEnderecoPessoaModel[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract with the Parcel constructor; a new field must be added at the
        // same position in both, or older reads will misalign.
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
        // uf is the last value written, so the object's data ends here in the Parcel and anything
        // written after it belongs to the caller.
        dest.writeString(uf);
    }
}
