/*
 * Retrofit service for the cart. One call posts a PedidoRequest to close the cart and returns a
 * PedidoStatusVO. The other posts a CalcularPromocaoVO and returns the priced CarrinhoCheckout.
 */
package quatetor.com.br.pedidoonline.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import quatetor.com.br.pedidoonline.domain.CarrinhoCheckout;
import quatetor.com.br.pedidoonline.domain.api.PedidoRequest;
import quatetor.com.br.pedidoonline.domain.vo.CalcularPromocaoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;

public interface CarrinhoApi {

    @Headers(value="Content-Type: application/json")
    @POST(value="v1/private/carrinho/finalizar")
    Call<PedidoStatusVO> finalizarCarrinho(@Body PedidoRequest pedido);

    /**
     * Only computes and returns totals; finalizing is the separate call above.
     */
    @Headers(value="Content-Type: application/json")
    @POST(value="v1/private/carrinho/calcular")
    Call<CarrinhoCheckout> calcularCarrinho(@Body CalcularPromocaoVO calcularPromocaoVO);
}
