/*
 * Wraps a list of EnderecoInformado that can only be read through the getter. The no-argument
 * constructor leaves it null.
 */
package quatetor.com.br.pedidoonline.domain;

import java.util.List;

public class SelecionarEndereco {
    private List<EnderecoInformado> endereco;

    public SelecionarEndereco() {
    }

    public List<EnderecoInformado> getEndereco() {
        return endereco;
    }
}
