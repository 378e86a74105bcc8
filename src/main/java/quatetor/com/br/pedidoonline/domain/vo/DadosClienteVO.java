/*
 * Carries the customer's personal data as three strings, which are given in the constructor and
 * exposed only through getters.
 */
package quatetor.com.br.pedidoonline.domain.vo;

/**
 * Dados pessoais do cliente: nome, data de nascimento (dd/MM/yyyy) e e-mail.
 */
public class DadosClienteVO {

    private String nome;
    /**
     * Kept as text; nothing here parses or checks the date.
     */
    private String dataNascimento;
    private String email;

    public DadosClienteVO(String nome, String dataNascimento, String email) {
        this.nome = nome;
        this.dataNascimento = dataNascimento;
        this.email = email;
    }

    public String getNome() {
        return nome;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public String getEmail() {
        return email;
    }
}
