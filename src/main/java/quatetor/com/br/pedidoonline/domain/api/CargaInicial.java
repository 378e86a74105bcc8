/*
 * Read-only holder grouping a User, a ProdutoFranquia and a PromocaoVO; the class declares no
 * constructor or setters and never assigns these fields itself.
 */
package quatetor.com.br.pedidoonline.domain.api;

import quatetor.com.br.pedidoonline.domain.ProdutoFranquia;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.vo.PromocaoVO;

public class CargaInicial {

    private User franquiaCargaDados;
    private ProdutoFranquia produtosFranquia;

    private PromocaoVO promocoesExibicao;

    public User getFranquiaCargaDados() {
        return franquiaCargaDados;
    }

    /**
     * Returns the produtosFranquia field, despite the singular getter name.
     */
    public ProdutoFranquia getProdutoFranquia() {
        return produtosFranquia;
    }

    public PromocaoVO getPromocoesExibicao() {
        return promocoesExibicao;
    }
}
