/*
 * Gives SALGADA code 1 and DOCE code 2, read through getTipo.
 */
package quatetor.com.br.pedidoonline.domain.enums;

public enum TipoPizza {

    SALGADA(1),
    DOCE(2);

    private int tipo;

    TipoPizza(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }
}
