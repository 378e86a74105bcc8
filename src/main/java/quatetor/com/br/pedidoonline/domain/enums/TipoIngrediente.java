package quatetor.com.br.pedidoonline.domain.enums;

public enum TipoIngrediente {

    TODOS("0"),
    SALGADO("1"),
    DOCE("2");

    private String tipo;

    TipoIngrediente(String tipo) {
        this.tipo = tipo;
    }

    public String getTipo(){
        return tipo;
    }
}
