package quatetor.com.br.pedidoonline.event;

import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;

/**
 * EventBus event: a product put in the cart (CarrinhoFragment adds it and re-prices the cart).
 */
public class CarrinhoProdutoEvent {

    private CarrinhoPromocaoProduto produto;

    public CarrinhoProdutoEvent(final CarrinhoPromocaoProduto produto) {
        this.produto = produto;
    }

    public CarrinhoPromocaoProduto getProduto() {
        return produto;
    }
}
