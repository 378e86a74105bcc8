/*
 * Contract for generic operation results: onSuccess gets the OperacaoVO, onFailure the call and
 * throwable, and onResponse the raw Response plus a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.OperacaoVO;

public interface OperacaoCallback {


    public void onSuccess(OperacaoVO operacaoVO);

    public void onFailure(Call<OperacaoVO> call, Throwable t);

    public void onResponse(Response<OperacaoVO> response, boolean showErrors);
}
