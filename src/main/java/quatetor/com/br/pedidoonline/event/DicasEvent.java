package quatetor.com.br.pedidoonline.event;

import quatetor.com.br.pedidoonline.domain.vo.PromocaoVO;

/**
 * EventBus event: the promotions shown in the tips tab.
 */
public class DicasEvent {

    private PromocaoVO promocao;

    public DicasEvent(final PromocaoVO promocao) {
        this.promocao = promocao;
    }

    public PromocaoVO getPromocao() {
        return promocao;
    }
}
