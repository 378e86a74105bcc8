/*
 * Reacts to Firebase refreshing the device's instance token by posting the new token to the
 * backend through ClienteApi.novoToken. The request runs asynchronously through Retrofit's
 * enqueue. Its outcome, success, HTTP error or network failure, is only logged, so a failed upload
 * is not retried here.
 */
package quatetor.com.br.pedidoonline.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.util.Checks;

public class FirebaseTokenInstanceIdService extends FirebaseInstanceIdService {

    public static final String TAG = "FirebaseTokenInstanceIdService";

    @Override
    public void onTokenRefresh() {
        // A null token skips the upload, but the refresh log line below is written in both cases.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!Checks.isNull(token)) {
            sendTokenToServer(token);
        }
        Log.d(TAG, "onTokenRefresh: Token atualizado");
    }

    /**
     * Sends a JSON body of the form {"tokenFireBase": "<token>"}. The service is created per call
     * through ServiceGenerator. Callbacks arrive after this method has returned.
     */
    private void sendTokenToServer(String token) {
        JsonObject json = new JsonObject();
        json.addProperty("tokenFireBase", token);
        ClienteApi api = ServiceGenerator.createService(ClienteApi.class);
        Call<JsonObject> call = api.novoToken(json);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx HTTP status lands here rather than in onFailure. onFailure covers
                // transport errors and errors converting the response.
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: Token enviado com sucesso!");
                }
                else {
                    Log.d(TAG, "onResponse: Falha ao enviar o token");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(TAG, "onFailure: sendTokenToServer: " + t.getMessage());
            }
        });
    }
}
