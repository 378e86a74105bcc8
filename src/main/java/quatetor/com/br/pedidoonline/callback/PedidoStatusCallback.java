/*
 * Contract for an order status result: onSuccess gets the PedidoStatusVO, while failure and
 * response use onRequest names and take the call or raw Response.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;

public interface PedidoStatusCallback {
    void onSuccess(PedidoStatusVO status);

    void onRequestFailure(Call<PedidoStatusVO> call, Throwable t);

    void onRequestResponse(Response<PedidoStatusVO> response, boolean showErrors);
}
