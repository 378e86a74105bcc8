/*
 * Keeps one token from construction and, for each intercepted call, builds a copy of the request
 * that carries it before passing it on down the chain.
 */
package quatetor.com.br.pedidoonline.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Adds the bearer token to the Authorization header of every request.
 */
public class AuthInterceptor implements Interceptor {

    /**
     * Nothing reassigns this after the constructor, so a changed token needs a new interceptor
     * instance.
     */
    private String authToken;

    public AuthInterceptor(String token) {
        this.authToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // header() replaces any Authorization value already present instead of adding a second
        // one, and the builder yields a new Request while the original is left as it was.
        Request authenticatedRequest = chain.request().newBuilder()
                .header("Authorization", "Bearer " + authToken).build();
        return chain.proceed(authenticatedRequest);
    }
}
