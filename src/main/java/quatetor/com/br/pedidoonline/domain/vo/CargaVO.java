/*
 * Immutable pair of a franchise code and an address code, both long values set once in the
 * constructor.
 */
package quatetor.com.br.pedidoonline.domain.vo;

public class CargaVO {

    private long franquiaCodigo;
    private long enderecoCodigo;

    public CargaVO(long franquiaCodigo, long enderecoCodigo) {
        this.franquiaCodigo = franquiaCodigo;
        this.enderecoCodigo = enderecoCodigo;
    }

    public long getEnderecoCodigo() {
        return enderecoCodigo;
    }

    public long getFranquiaCodigo() {
        return franquiaCodigo;
    }
}
