/*
 * Holds a category nome with either a list position or an image URL. Equality and hashing look
 * only at nome, so headers with the same name count as one in sets or lookups.
 */
package quatetor.com.br.pedidoonline.domain;

public class ProdutoCategoriaHeader {

    private String nome;
    private String urlImagem;
    private int position;

    /**
     * Leaves urlImagem null; the other constructor leaves position at 0.
     */
    public ProdutoCategoriaHeader(String nome, int position) {
        this.nome = nome;
        this.position = position;
    }

    public ProdutoCategoriaHeader(String nome, String urlImagem) {
        this.nome = nome;
        this.urlImagem = urlImagem;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only nome, so ("Pizzas", 0) equals ("Pizzas", 3), and two null names are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProdutoCategoriaHeader categoriaHeader = (ProdutoCategoriaHeader) o;

        return nome != null ? nome.equals(categoriaHeader.nome) : categoriaHeader.nome == null;

    }

    public String getNome() {
        return nome;
    }

    public int getPosition() {
        return position;
    }

    public String getUrlImagem() {
        return urlImagem;
    }

    @Override
    public int hashCode() {
        // Uses nome alone, staying consistent with equals.
        return nome != null ? nome.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ProdutoCategoriaHeader{" +
                "nome='" + nome + '\'' +
                '}';
    }

}
