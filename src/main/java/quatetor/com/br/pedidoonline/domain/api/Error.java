package quatetor.com.br.pedidoonline.domain.api;

/**
 * One item of the API's error list: the property it concerns and its message.
 */
public class Error {

    private String property;
    private String message;

    public String getProperty() {
        return property;
    }

    public String getMessage() {
        return message;
    }
}
