/*
 * Name, quantity and text price of a sub-product in a past order, fixed at construction; toString
 * returns the name alone, so printing it shows no quantity or price.
 */
package quatetor.com.br.pedidoonline.domain.vo;

public class HistoricoPedidoSubProdutoVO {

    private String produtoNome;
    private int quantidade;
    private String precoVenda;

    public HistoricoPedidoSubProdutoVO(String produtoNome, int quantidade, String precoVenda) {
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

    @Override
    public String toString() {
        return produtoNome;
    }
}
