package quatetor.com.br.pedidoonline.domain;

/**
 * Token sent by the API together with the city list.
 */
public class Token {

    private String token;

    public String getToken() {
        return token;
    }
}
