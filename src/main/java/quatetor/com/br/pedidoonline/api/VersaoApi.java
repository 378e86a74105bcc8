/*
 * Retrofit service with a single public GET that returns a VersaoAppVO describing the app version.
 */
package quatetor.com.br.pedidoonline.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import quatetor.com.br.pedidoonline.domain.vo.VersaoAppVO;

public interface VersaoApi {

    @GET(value = "v1/public/versao")
    @Headers(value = "Content-Type: application/json")
    public Call<VersaoAppVO> consultarVersaoApp();

}
