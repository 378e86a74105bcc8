/*
 * Contract for the cart calculation result: onSuccess gets the CarrinhoCheckout, onFailure the
 * call and throwable, and onResponse the raw Response plus a showErrors flag.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.CarrinhoCheckout;

public interface CarrinhoCheckoutCallback {
    void onSuccess(CarrinhoCheckout carrinhoCheckout);

    void onFailure(Call<CarrinhoCheckout> call, Throwable t);

    void onResponse(Response<CarrinhoCheckout> response, boolean showErrors);
}
