/*
 * Gives each TipoMassa constant an int code: TODAS 0, SALGADA 1, DOCE 2.
 */
package quatetor.com.br.pedidoonline.domain.enums;

public enum TipoMassa {

    TODAS(0),
    SALGADA (1),
    DOCE(2);

    private int tipo;

    TipoMassa(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }
}
