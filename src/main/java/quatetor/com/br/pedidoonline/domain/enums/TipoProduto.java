/*
 * Gives each constant an int code starting at 1: PIZZA 1, AGREGADOS 2, COMPLEMENTOS_EXTRAS 3,
 * COMPLEMENTOS 4.
 */
package quatetor.com.br.pedidoonline.domain.enums;

public enum TipoProduto {

    PIZZA(1),
    AGREGADOS(2),
    COMPLEMENTOS_EXTRAS(3),
    COMPLEMENTOS(4);

    private int tipo;

    TipoProduto(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }
}
