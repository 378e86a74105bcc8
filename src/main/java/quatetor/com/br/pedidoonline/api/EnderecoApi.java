/*
 * Retrofit service for public address lookups. Both calls post a caller-built JsonObject: one
 * returns a CepEndereco for a postal code, the other a CidadeResponse listing cities for a state.
 */
package quatetor.com.br.pedidoonline.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import quatetor.com.br.pedidoonline.domain.CepEndereco;
import quatetor.com.br.pedidoonline.domain.api.CidadeResponse;

public interface EnderecoApi {

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/endereco/ConsultarCEP")
    Call<CepEndereco> consultarCep(@Body JsonObject json);

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/endereco/ListarCidadesPorUF")
    Call<CidadeResponse> listarCidadesPorUf(@Body JsonObject json);
}
