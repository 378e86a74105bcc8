/*
 * Wraps the cart endpoints of CarrinhoApi, submitting the finished order and computing the cart's
 * promotions, both with the token-aware service. Each call is enqueued, its outcome routed to an
 * optional callback, and the Call returned so the caller can cancel it. submitPedido reports
 * errors through the onRequest-prefixed methods, while calcularPromocao uses onResponse and
 * onFailure.
 */
package quatetor.com.br.pedidoonline.data.network.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.CarrinhoApi;
import quatetor.com.br.pedidoonline.callback.CarrinhoCheckoutCallback;
import quatetor.com.br.pedidoonline.callback.PedidoStatusCallback;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckout;
import quatetor.com.br.pedidoonline.domain.api.PedidoRequest;
import quatetor.com.br.pedidoonline.domain.vo.CalcularPromocaoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class PedidoRepository {

    public PedidoRepository() {
        super();
    }

    /**
     * Método responsável pelo finalização
     * do pedido do cliente.
     */
    public Call<PedidoStatusVO> submitPedido(final String token, final PedidoRequest pedidoRequest, final boolean showErrors, final PedidoStatusCallback callback) {

        // A non-empty token rebuilds the shared Retrofit instance with its interceptor before the
        // PedidoRequest is sent to finalizarCarrinho.
        Call<PedidoStatusVO> call = ServiceGenerator.createService(CarrinhoApi.class, token).finalizarCarrinho(pedidoRequest);
        call.enqueue(new Callback<PedidoStatusVO>() {
            @Override
            public void onResponse(Call<PedidoStatusVO> call, Response<PedidoStatusVO> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        // A 2xx reply is read as a PedidoStatusVO and handed on; a null body is
                        // passed through unchecked.
                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        // Non-2xx replies, such as a 400 with field errors, go to
                        // onRequestResponse with showErrors, and this repository shows no dialog
                        // itself.
                        callback.onRequestResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<PedidoStatusVO> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onRequestFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * Método responsável pelo cálculo
     * das promoções do carrinho.
     */
    public Call<CarrinhoCheckout> calcularPromocao(final String token, final CalcularPromocaoVO calcularPromocaoVO, final boolean showErrors, final CarrinhoCheckoutCallback callback) {

        // The CalcularPromocaoVO is sent to calcularCarrinho and the reply read as a
        // CarrinhoCheckout.
        Call<CarrinhoCheckout> call = ServiceGenerator.createService(CarrinhoApi.class, token).calcularCarrinho(calcularPromocaoVO);
        call.enqueue(new Callback<CarrinhoCheckout>() {
            @Override
            public void onResponse(Call<CarrinhoCheckout> call, Response<CarrinhoCheckout> response) {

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
            public void onFailure(Call<CarrinhoCheckout> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    // Timeouts and connection failures reach onFailure together with the Call that
                    // failed.
                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }
}
