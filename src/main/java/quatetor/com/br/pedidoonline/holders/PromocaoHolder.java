package quatetor.com.br.pedidoonline.holders;

import quatetor.com.br.pedidoonline.domain.vo.PromocaoVO;

/**
 * Wraps one PromocaoVO, set only by the constructor.
 */
public class PromocaoHolder {

    private PromocaoVO promocao;

    public PromocaoHolder(final PromocaoVO promocao) {
        this.promocao = promocao;
    }

    public PromocaoVO getPromocao() {
        return promocao;
    }
}
