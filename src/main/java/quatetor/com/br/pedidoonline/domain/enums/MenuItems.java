/*
 * Ties each menu entry to a display label; getValue maps a label back to its entry.
 */
package quatetor.com.br.pedidoonline.domain.enums;

public enum MenuItems {

    CARDAPIO("Cardápio"),
    CARRINHO("Carrinho"),
    DICAS("Dicas"),
    CONTA("Minha conta");

    private String nome;

    MenuItems(String nome) {
        this.nome = nome;
    }

    /**
     * Exact, case-sensitive match on the label; unknown or null input returns null.
     */
    public static MenuItems getValue(String nome) {
        for (MenuItems item : MenuItems.values()){
            if (item.getNome().equals(nome))
                return item;
        }
        return null;
    }

    public String getNome() {
        return nome;
    }
}
