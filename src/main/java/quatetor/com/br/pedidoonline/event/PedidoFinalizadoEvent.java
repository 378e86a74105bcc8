package quatetor.com.br.pedidoonline.event;

/**
 * EventBus event: an order was placed, so the cart is emptied.
 */
public class PedidoFinalizadoEvent {
}
