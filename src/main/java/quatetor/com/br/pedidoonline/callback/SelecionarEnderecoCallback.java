/*
 * Contract for the address list: onSuccess receives the SelecionarEndereco, onFailure the call and
 * throwable, and onResponse the raw Response along with a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.SelecionarEndereco;

public interface SelecionarEnderecoCallback {
    void onSuccess(SelecionarEndereco selecionarEndereco);

    void onFailure(Call<SelecionarEndereco> call, Throwable t);

    void onResponse(Response<SelecionarEndereco> response, boolean showErrors);
}
