/*
 * Contract for order lists: onSuccess gets the List of PedidoDia, onFailure the call and
 * throwable, and onResponse the raw Response with a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.PedidoDia;

public interface PedidoDiaListCallback {


    public void onSuccess(List<PedidoDia> pedidosDia);

    public void onFailure(Call<List<PedidoDia>> call, Throwable t);

    public void onResponse(Response<List<PedidoDia>> response, boolean showErrors);
}
