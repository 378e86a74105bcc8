/*
 * Mutable record of a chosen address: its own id, the referenced address id, and a short and a
 * full text form. The no-arg constructor leaves every field at zero or null; the three-argument
 * one sets all but id.
 */
package quatetor.com.br.pedidoonline.domain.api;

public class EnderecoSelecionado {

    /**
     * Separate from idEndereco; no constructor sets it, so it stays 0 until setId is called.
     */
    private long id;
    private long idEndereco;
    private String enderecoSimples;
    private String enderecoCompleto;

    public EnderecoSelecionado() {}

    public EnderecoSelecionado(long idEndereco, String enderecoSimples, String enderecoCompleto) {
        this.idEndereco = idEndereco;
        this.enderecoSimples = enderecoSimples;
        this.enderecoCompleto = enderecoCompleto;
    }

    public String getEnderecoCompleto() {
        return enderecoCompleto;
    }

    public String getEnderecoSimples() {
        return enderecoSimples;
    }

    public long getId() {
        return id;
    }

    public long getIdEndereco() {
        return idEndereco;
    }

    public void setEnderecoCompleto(String enderecoCompleto) {
        this.enderecoCompleto = enderecoCompleto;
    }

    public void setEnderecoSimples(String enderecoSimples) {
        this.enderecoSimples = enderecoSimples;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdEndereco(long idEndereco) {
        this.idEndereco = idEndereco;
    }
}
