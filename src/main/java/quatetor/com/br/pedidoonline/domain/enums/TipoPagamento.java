/*
 * Gives each constant an int code: NENHUMA 0, DINHEIRO 1, CREDITO 2, DEBITO 3.
 */
package quatetor.com.br.pedidoonline.domain.enums;

public enum TipoPagamento {

    NENHUMA(0),
    DINHEIRO(1),
    CREDITO(2),
    DEBITO(3);

    private int tipo;

    TipoPagamento(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }
}
