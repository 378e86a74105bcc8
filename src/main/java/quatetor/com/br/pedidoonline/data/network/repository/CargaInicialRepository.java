/*
 * Sends the initial load request, a CargaVO, through the token-aware service and reports the reply
 * asynchronously to an optional callback. A 2xx reply hands its body to onSuccess, any other
 * status goes to onResponse along with showErrors, and a transport failure goes to onFailure. The
 * enqueued Call is returned so the caller can cancel it.
 */
package quatetor.com.br.pedidoonline.data.network.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.CargaApi;
import quatetor.com.br.pedidoonline.callback.CargaInicialCallback;
import quatetor.com.br.pedidoonline.domain.api.CargaInicial;
import quatetor.com.br.pedidoonline.domain.vo.CargaVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class CargaInicialRepository {

    public static final String TAG = CargaInicialRepository.class.getSimpleName();

    public CargaInicialRepository() {
        super();
    }

    /**
     * Método responsável pela captura dos
     * dados iniciais do aplicativo.
     */
    public Call<CargaInicial> fetchCargaInicial(final CargaVO cargaVO, final String token, final boolean showErrors, final CargaInicialCallback callback) {

        // Passing the token rebuilds the shared Retrofit instance with an auth interceptor when
        // the token is not empty.
        Call<CargaInicial> call = ServiceGenerator.createService(CargaApi.class, token).enviarCarga(cargaVO);
        call.enqueue(new Callback<CargaInicial>() {

            @Override
            public void onResponse(Call<CargaInicial> call, Response<CargaInicial> response) {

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
            public void onFailure(Call<CargaInicial> call, Throwable t) {

                // With a null callback every outcome is dropped silently.
                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }
}
