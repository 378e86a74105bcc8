package quatetor.com.br.pedidoonline.holders;

import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;

/**
 * Wraps one CarrinhoPromocaoProduto, set once in the constructor and never reassigned.
 */
public class CarrinhoPromocaoHolder {

    private CarrinhoPromocaoProduto produto;

    public CarrinhoPromocaoHolder(final CarrinhoPromocaoProduto produto) {
        this.produto = produto;
    }

    public CarrinhoPromocaoProduto getProduto() {
        return produto;
    }
}
