/*
 * Asks the server for the registered app version through VersaoApi and reports the reply to an
 * optional callback. A 2xx reply goes to onSuccess with the VersaoAppVO, other statuses go to
 * onResponse with showErrors, and transport failures go to onFailure. The enqueued Call is
 * returned so it can be cancelled.
 */
package quatetor.com.br.pedidoonline.data.network.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.VersaoApi;
import quatetor.com.br.pedidoonline.callback.VersaoAppCallback;
import quatetor.com.br.pedidoonline.domain.vo.VersaoAppVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class VersaoRepository {

    public static final String TAG = VersaoRepository.class.getSimpleName();

    public VersaoRepository() {
        super();
    }

    /**
     * Método responsável por realizar
     * a verificação da versão do aplicativo
     * através da versão registrada no servidor.
     */
    public Call<VersaoAppVO> fetchVersaoApp(final boolean showErrors, final VersaoAppCallback callback) {

        // Built without a token, so nothing is added to the shared Retrofit instance; the call
        // runs on that instance as last built by any token call.
        Call<VersaoAppVO> call = ServiceGenerator.createService(VersaoApi.class).consultarVersaoApp();
        call.enqueue(new Callback<VersaoAppVO>() {
            @Override
            public void onResponse(Call<VersaoAppVO> call, Response<VersaoAppVO> response) {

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
            public void onFailure(Call<VersaoAppVO> call, Throwable t) {

                // With a null callback the outcome is discarded.
                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }
}
