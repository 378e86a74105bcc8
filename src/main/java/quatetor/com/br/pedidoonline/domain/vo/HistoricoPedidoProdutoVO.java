/*
 * One product line of a past order: name, quantity, price as text, and a list of sub-products. The
 * constructor never sets subProdutos, so it is null for instances built that way. toString returns
 * only the name.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import java.util.List;

public class HistoricoPedidoProdutoVO {

    private String produtoNome;
    private int quantidade;
    private String precoVenda;
    private List<HistoricoPedidoSubProdutoVO> subProdutos;

    public HistoricoPedidoProdutoVO(String produtoNome, int quantidade, String precoVenda) {
        this.produtoNome = produtoNome;
        this.quantidade = quantidade;
        this.precoVenda = precoVenda;
    }

    public String getPrecoVenda() {
        return precoVenda;
    }

    public String getProdutoNome() {
        return produtoNome;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public List<HistoricoPedidoSubProdutoVO> getSubProdutos() {
        return subProdutos;
    }

    @Override
    public String toString() {
        return produtoNome;
    }
}
