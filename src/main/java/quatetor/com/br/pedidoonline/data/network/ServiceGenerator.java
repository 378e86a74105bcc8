package quatetor.com.br.pedidoonline.data.network;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import app.network.gson.GsonConverterFactory;
import quatetor.com.br.pedidoonline.interceptor.AuthInterceptor;

public class ServiceGenerator {


    private static final String API_BASE_URL = "http://api.pedidos.example:4080";


    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
            .b(30, TimeUnit.SECONDS)
            .a(30, TimeUnit.SECONDS)
            .c(30, TimeUnit.SECONDS);

    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(httpClientBuilder.b())
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = retrofitBuilder.a();

    public static <S> S createService(Class<S> serviceClass) {

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String token) {

        if (!TextUtils.isEmpty(token)) {

            httpClientBuilder.a().clear();
            AuthInterceptor interceptor = new AuthInterceptor(token);

            httpClientBuilder.a(interceptor);
            retrofitBuilder.client(httpClientBuilder.b());
            retrofit = retrofitBuilder.a();
        }

        return retrofit.create(serviceClass);
    }
}
