package quatetor.com.br.pedidoonline.event;

/**
 * EventBus event: the number of products in the cart, for the cart badge.
 */
public class CarrinhoQuantidadeEvent {

    private int value;

    public CarrinhoQuantidadeEvent(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
