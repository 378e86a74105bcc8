/*
 * Pairs a URL with a name and exposes both through the constructors, getters and setters. The
 * no-argument constructor leaves both null.
 */
package quatetor.com.br.pedidoonline.domain;

public class UnidadeInfoCartao {

    private String urlCartao;
    private String nome;

    public UnidadeInfoCartao() {
    }

    public UnidadeInfoCartao(String urlCartao, String nome) {
        this.urlCartao = urlCartao;
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public String getUrlCartao() {
        return urlCartao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setUrlCartao(String urlCartao) {
        this.urlCartao = urlCartao;
    }
}
