/*
 * Contract for an order's product history: onSuccess receives the HistoricoPedidoVO, onFailure the
 * call and throwable, and onResponse the raw Response with a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoVO;

public interface HistoricoPedidoCallback {


    public void onSuccess(HistoricoPedidoVO historicoPedidoVO);

    public void onFailure(Call<HistoricoPedidoVO> call, Throwable t);

    public void onResponse(Response<HistoricoPedidoVO> response, boolean showErrors);
}
