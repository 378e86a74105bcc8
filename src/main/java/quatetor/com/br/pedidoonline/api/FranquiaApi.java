/*
 * Retrofit service that posts a UnidadeEndereco to the private franchise search and returns the
 * matching FranquiaPorEndereco for that address.
 */
package quatetor.com.br.pedidoonline.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import quatetor.com.br.pedidoonline.domain.FranquiaPorEndereco;
import quatetor.com.br.pedidoonline.domain.UnidadeEndereco;

public interface FranquiaApi {

    @Headers(value="Content-Type: application/json")
    @POST(value="v1/private/franquia/PesquisarPorEndereco")
    Call<FranquiaPorEndereco> pesquisarFranquiaPorEndereco(@Body UnidadeEndereco unidadeEndereco);

}
