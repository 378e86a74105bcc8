/*
 * Binds each constant to a fixed int code: RETIRADA 1, DELIVERY 2.
 */
package quatetor.com.br.pedidoonline.domain.enums;

public enum TipoEntrega {

    RETIRADA(1),
    DELIVERY(2);

    private int tipo;

    TipoEntrega(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }
}
