package quatetor.com.br.pedidoonline.event;

/**
 * EventBus event: closes the product list once a product went to the cart, when its flag is true.
 */
public class FinishActivityEvent {
    private boolean flag;

    public FinishActivityEvent(final boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
