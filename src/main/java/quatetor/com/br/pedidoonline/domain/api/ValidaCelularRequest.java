/*
 * Wraps a single phone number string, set once in the constructor and exposed read-only.
 */
package quatetor.com.br.pedidoonline.domain.api;

public class ValidaCelularRequest {

    private String celular;

    public ValidaCelularRequest(String celular) {
        this.celular = celular;
    }

    public String getCelular() {
        return celular;
    }
}
