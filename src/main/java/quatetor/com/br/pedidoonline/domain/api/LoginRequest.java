/*
 * Immutable triple of phone number, password and Firebase token, set once in the constructor and
 * read back through getters; no field is checked or changed here.
 */
package quatetor.com.br.pedidoonline.domain.api;

public class LoginRequest {

    private String celular;
    private String senha;
    private String tokenFirebase;

    public LoginRequest(final String celular, final String senha, final String tokenFirebase) {
        this.celular = celular;
        this.senha = senha;
        this.tokenFirebase = tokenFirebase;
    }

    public String getCelular() {
        return celular;
    }

    public String getSenha() {
        return senha;
    }

    public String getTokenFirebase() {
        return tokenFirebase;
    }
}
