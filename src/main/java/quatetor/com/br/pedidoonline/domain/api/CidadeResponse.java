/*
 * Pairs a city list with a Token, both fixed at construction and exposed only through getters.
 */
package quatetor.com.br.pedidoonline.domain.api;

import java.util.List;

import quatetor.com.br.pedidoonline.domain.Cidade;
import quatetor.com.br.pedidoonline.domain.Token;

public class CidadeResponse {

    private List<Cidade> cidades;
    private Token token;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getCidades.
     */
    public CidadeResponse(List<Cidade> cidades, Token token) {
        this.cidades = cidades;
        this.token = token;
    }

    public List<Cidade> getCidades() {
        return cidades;
    }

    public Token getToken() {
        return token;
    }
}
