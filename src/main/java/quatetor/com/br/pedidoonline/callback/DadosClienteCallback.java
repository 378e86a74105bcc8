/*
 * Contract for fetching customer data: onSuccess gets the DadosClienteVO, onFailure the call and
 * throwable, and onResponse the raw Response together with a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.DadosClienteVO;

public interface DadosClienteCallback {


    public void onSuccess(DadosClienteVO dadosClienteVO);

    public void onFailure(Call<DadosClienteVO> call, Throwable t);

    public void onResponse(Response<DadosClienteVO> response, boolean showErrors);
}
