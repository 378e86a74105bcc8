/*
 * Retrofit service that posts a CargaVO as JSON to the franchise load endpoint and parses the
 * reply into a CargaInicial.
 */
package quatetor.com.br.pedidoonline.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import quatetor.com.br.pedidoonline.domain.api.CargaInicial;
import quatetor.com.br.pedidoonline.domain.vo.CargaVO;

public interface CargaApi {

    @Headers(value = "Content-Type: application/json")
    @POST(value="v1/private/franquia/carga")
    Call<CargaInicial> enviarCarga(@Body CargaVO cargaVO);
}
