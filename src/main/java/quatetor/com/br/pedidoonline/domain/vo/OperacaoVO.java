/*
 * Immutable result of a named operation: its name string and a success flag, both set in the
 * constructor.
 */
package quatetor.com.br.pedidoonline.domain.vo;

public class OperacaoVO {

    private String operacao;
    private boolean sucesso;

    public OperacaoVO(String operacao, boolean sucesso) {
        this.operacao = operacao;
        this.sucesso = sucesso;
    }

    public String getOperacao() {
        return operacao;
    }

    public boolean isSucesso() {
        return sucesso;
    }
}
