/*
 * Fetches order data through PedidoApi with the token-aware service: the order history for a
 * status filter, a single day order for a status filter, and the customer's list of orders. Each
 * call is enqueued, its outcome routed to an optional callback, and the Call returned so it can be
 * cancelled. fetchPedidoDia reports success through onSuccess but errors through the
 * onRequest-prefixed methods. The other two use onSuccess, onResponse and onFailure.
 */
package quatetor.com.br.pedidoonline.data.network.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.PedidoApi;
import quatetor.com.br.pedidoonline.callback.HistoricoPedidoCallback;
import quatetor.com.br.pedidoonline.callback.PedidoDiaCallback;
import quatetor.com.br.pedidoonline.callback.PedidoDiaListCallback;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class HistoricoRepository {

    public static final String TAG = HistoricoRepository.class.getSimpleName();

    public HistoricoRepository() {
        super();
    }

    /**
     * Método responsável pelo resgate
     * do historico de pedidos realizados por
     * um cliente.
     */
    public Call<HistoricoPedidoVO> fetchHistorico(final String token, final PedidoStatusVO pedidoStatusVO, final boolean showErrors, final HistoricoPedidoCallback callback) {

        // The PedidoStatusVO is the request object of listarProdutosPedido; with a non-empty token
        // the shared client is rebuilt before the call.
        Call<HistoricoPedidoVO> call = ServiceGenerator.createService(PedidoApi.class, token).listarProdutosPedido(pedidoStatusVO);
        call.enqueue(new Callback<HistoricoPedidoVO>() {
            @Override
            public void onResponse(Call<HistoricoPedidoVO> call, Response<HistoricoPedidoVO> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        callback.onResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<HistoricoPedidoVO> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * Método responsável pelo resgate
     * do historico do dia de pedidos realizados por
     * um cliente.
     */
    public Call<PedidoDia> fetchPedidoDia(final String token, final PedidoStatusVO pedidoStatusVO, final boolean showErrors, final PedidoDiaCallback callback) {

        // Takes the same PedidoStatusVO input as fetchHistorico, sends it to consultarStatusPedido
        // and reads the reply as one PedidoDia.
        Call<PedidoDia> call = ServiceGenerator.createService(PedidoApi.class, token).consultarStatusPedido(pedidoStatusVO);
        call.enqueue(new Callback<PedidoDia>() {
            @Override
            public void onResponse(Call<PedidoDia> call, Response<PedidoDia> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        // Errors go through onRequestResponse and onRequestFailure here, so a
                        // change must match PedidoDiaCallback's methods, not the onResponse names
                        // used elsewhere in this class.
                        callback.onRequestResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<PedidoDia> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onRequestFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * Método responsável pela captura
     * da lista com todos os pedidos do cliente.
     */
    public Call<List<PedidoDia>> fetchPedidosDia(final String token, final boolean showErrors, final PedidoDiaListCallback callback) {

        // listarPedidosCliente takes no request object; Gson reads the reply as a JSON list of
        // PedidoDia.
        Call<List<PedidoDia>> call = ServiceGenerator.createService(PedidoApi.class, token).listarPedidosCliente();
        call.enqueue(new Callback<List<PedidoDia>>() {
            @Override
            public void onResponse(Call<List<PedidoDia>> call, Response<List<PedidoDia>> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        // The list is empty when the reply is an empty array and null when the
                        // reply has no content; both are passed on unchecked.
                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        callback.onResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PedidoDia>> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    // A null callback drops timeouts and connection errors without any trace.
                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }
}
