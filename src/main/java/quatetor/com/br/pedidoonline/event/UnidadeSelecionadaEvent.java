package quatetor.com.br.pedidoonline.event;

/**
 * EventBus event: the user changed the store (Unidade).
 */
public class UnidadeSelecionadaEvent {

}
