/*
 * Retrofit service for a customer's orders. Two GET calls return lists of PedidoDia, either all
 * orders or only pending ones, and send no body. The two POST calls both take a PedidoStatusVO to
 * identify an order, returning either its current PedidoDia or its HistoricoPedidoVO product list.
 */
package quatetor.com.br.pedidoonline.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.List;

import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;

public interface PedidoApi {

    @GET(value = "v1/private/pedido/cliente")
    @Headers(value = "Content-Type: application/json")
    Call<List<PedidoDia>> listarPedidosCliente();

    @GET(value = "v1/private/pedido/cliente/pendentes")
    @Headers(value = "Content-Type: application/json")
    Call<List<PedidoDia>> listarPedidosPendentes();

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/private/pedido/status")
    Call<PedidoDia> consultarStatusPedido(@Body PedidoStatusVO status);

    /**
     * The same PedidoStatusVO type that asks for status here selects whose products to list.
     */
    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/private/pedido/produtos")
    Call<HistoricoPedidoVO> listarProdutosPedido(@Body PedidoStatusVO pedido);
}
