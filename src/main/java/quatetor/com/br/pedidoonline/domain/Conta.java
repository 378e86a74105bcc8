package quatetor.com.br.pedidoonline.domain;

/**
 * Um item do menu "Minha conta".
 */
public class Conta {

    private String item;

    public Conta(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}
