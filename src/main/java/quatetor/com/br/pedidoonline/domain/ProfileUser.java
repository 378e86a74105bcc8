/*
 * Plain holder for a person's code, name, active flag, mobile number and token. The values are set
 * through the constructor or the setters and are returned unchanged. Unlike User, it is not
 * Parcelable, and it stores the active flag as a string rather than a boolean.
 */
package quatetor.com.br.pedidoonline.domain;

public class ProfileUser {
    private long pessoaCodigo;
    private String nome;
    /**
     * Kept as text, so whatever values mean active or inactive are decided by the code that fills
     * and reads it, not here.
     */
    private String ativo;
    private String celular;
    private String token;

    public ProfileUser(long pessoaCodigo, String nome, String ativo, String celular, String token) {
        this.pessoaCodigo = pessoaCodigo;
        this.nome = nome;
        this.ativo = ativo;
        this.celular = celular;
        this.token = token;
    }

    public String getAtivo() {
        return ativo;
    }

    public String getCelular() {
        return celular;
    }

    public String getNome() {
        return nome;
    }

    public long getPessoaCodigo() {
        return pessoaCodigo;
    }

    public String getToken() {
        return token;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPessoaCodigo(long pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
