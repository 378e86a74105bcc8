/*
 * Like the plain operation callback, but success also passes an int position so the receiver can
 * tie the OperacaoVO to an item; failure and response use onRequest names.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.vo.OperacaoVO;

public interface OperacaoPositionCallback {


    public void onRequestSuccess(int position, OperacaoVO operacaoVO);

    public void onRequestFailure(Call<OperacaoVO> call, Throwable t);

    public void onRequestResponse(Response<OperacaoVO> response, boolean showErrors);
}
