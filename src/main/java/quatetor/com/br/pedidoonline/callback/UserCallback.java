/*
 * Contract for account calls returning a User: success gets the user, failure the call and
 * throwable, response the raw Response with showErrors.
 */
package quatetor.com.br.pedidoonline.callback;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.domain.User;

public interface UserCallback {


    public void onSuccess(User usuario);

    public void onFailure(Call<User> call, Throwable t);

    public void onResponse(Response<User> response, boolean showErrors);
}
