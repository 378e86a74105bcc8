/*
 * Contract for the initial-load result: onSuccess gets the parsed CargaInicial, onFailure gets the
 * call and throwable, and onResponse gets the raw Response with a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.api.CargaInicial;

public interface CargaInicialCallback {

    public void onSuccess(CargaInicial cargaInicial);

    public void onFailure(Call<CargaInicial> call, Throwable t);

    public void onResponse(Response<CargaInicial> response, boolean showErrors);
}
