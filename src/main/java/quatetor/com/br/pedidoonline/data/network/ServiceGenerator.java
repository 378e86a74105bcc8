/*
 * Builds Retrofit service implementations against one base URL, with 30-second timeouts and Gson
 * for bodies. The builders and the Retrofit instance are static and shared by every caller, and
 * the token overload rebuilds that instance, so later calls with or without a token reuse the
 * client of the last non-empty token.
 */
package quatetor.com.br.pedidoonline.data.network;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import app.network.gson.GsonConverterFactory;
import quatetor.com.br.pedidoonline.interceptor.AuthInterceptor;

public class ServiceGenerator {


    /**
     * Read from the api.base.url system property, falling back to the fixed default when it is not
     * set.
     */
    private static final String API_BASE_URL = System.getProperty("api.base.url", "http://api.pedidos.example:4080");


    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);

    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = retrofitBuilder.build();

    public static <S> S createService(Class<S> serviceClass) {

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String token) {

        if (!TextUtils.isEmpty(token)) {

            // Clearing first keeps at most one AuthInterceptor on the builder instead of stacking
            // one per call; it also drops any other interceptor on it.
            httpClientBuilder.interceptors().clear();
            AuthInterceptor interceptor = new AuthInterceptor(token);

            httpClientBuilder.addInterceptor(interceptor);
            retrofitBuilder.client(httpClientBuilder.build());
            retrofit = retrofitBuilder.build();
        }

        return retrofit.create(serviceClass);
    }
}
