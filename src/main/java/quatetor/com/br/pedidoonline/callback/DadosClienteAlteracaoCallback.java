/*
 * Contract for a profile update result, using onRequest-prefixed names: success gets the
 * DadosClienteVO, failure the call and throwable, and response the raw Response with showErrors.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.DadosClienteVO;

public interface DadosClienteAlteracaoCallback {


    public void onRequestSuccess(DadosClienteVO dadosClienteVO);

    public void onRequestFailure(Call<DadosClienteVO> call, Throwable t);

    public void onRequestResponse(Response<DadosClienteVO> response, boolean showErrors);
}
