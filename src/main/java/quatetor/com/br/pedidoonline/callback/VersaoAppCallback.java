/*
 * Contract for the version check: onSuccess gets the VersaoAppVO, onFailure the call and
 * throwable, and onResponse the raw Response plus a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.VersaoAppVO;

public interface VersaoAppCallback {


    public void onSuccess(VersaoAppVO versaoAppVO);

    public void onFailure(Call<VersaoAppVO> call, Throwable t);

    public void onResponse(Response<VersaoAppVO> response, boolean showErrors);
}
