/*
 * Immutable display entry that pairs a name and a URL with a ProdutoTipoGrupoCategoria; all three
 * come from the constructor and are only read afterwards.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoria;

public class ProdutoCategoriaVO {

    private String nome;
    private String url;
    private ProdutoTipoGrupoCategoria categoria;

    public ProdutoCategoriaVO(String nome, String url, ProdutoTipoGrupoCategoria categoria) {
        this.nome = nome;
        this.url = url;
        this.categoria = categoria;
    }

    public ProdutoTipoGrupoCategoria getCategoria() {
        return categoria;
    }

    public String getNome() {
        return nome;
    }

    public String getUrl() {
        return url;
    }
}
