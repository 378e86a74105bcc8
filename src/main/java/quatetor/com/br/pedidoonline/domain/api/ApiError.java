/*
 * Wraps a list of Error entries and a success text; only the list is set by the constructor.
 */
package quatetor.com.br.pedidoonline.domain.api;

import java.util.List;

public class ApiError {

    private String success;
    private List<Error> error;

    public ApiError(List<Error> error) {
        this.error = error;
    }

    public List<Error> getError() {
        return error;
    }
    public String getSuccess() {
        return success;
    }
}
