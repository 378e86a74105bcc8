/*
 * Contract for a single order's status: onSuccess gets the PedidoDia, while the failure and
 * response methods use onRequest names and take the call or raw Response.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.PedidoDia;

public interface PedidoDiaCallback {


    public void onSuccess(PedidoDia pedidoDia);

    public void onRequestFailure(Call<PedidoDia> call, Throwable t);

    public void onRequestResponse(Response<PedidoDia> response, boolean showErrors);
}
