/*
 * Checks which dialogs ErrorHandler shows for HTTP error responses and network exceptions, with a
 * LoginActivity as host. error builds a Retrofit error response around a JSON body, and messages
 * collects the text of every dialog shown so far, in order. Because the test compares the whole
 * ordered list, each call must add exactly the dialogs expected and none more.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.ui.activities.LoginActivity;

/** ErrorHandler's branches: 400 one dialog per error item (only when asked), 404/500/503 dialogs, other codes nothing, network messages. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    private static Response<Object> error(int code, String body) {
        // Response.error rejects codes below 400, so only error codes can be built here.
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    private static List<String> messages() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            texts.add(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }
        return texts;
    }

    @Test
    public void eachStatusCodeShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        String twoItems = "{\"success\":\"false\",\"error\":[{\"property\":\"Nome\",\"message\":\"Informe o nome.\"},"
                + "{\"property\":\"Senha\",\"message\":\"Senha curta.\"}]}";
        // A 400 with the flag set to false shows nothing, even with two error items.
        ErrorHandler.handleHttpError(activity, error(400, twoItems), false);
        // A 418 shows nothing even when asked.
        ErrorHandler.handleHttpError(activity, error(418, "{}"), true);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // A 400 with the flag set shows one dialog per error item, in the body's order.
        ErrorHandler.handleHttpError(activity, error(400, twoItems), true);
        ErrorHandler.handleHttpError(activity, error(404, "{}"), true);
        ErrorHandler.handleHttpError(activity, error(500, "{}"), true);
        ErrorHandler.handleHttpError(activity, error(503, "{}"), true);
        // A timeout and any other IOException give different messages.
        ErrorHandler.handleNetworkError(activity, new SocketTimeoutException());
        ErrorHandler.handleNetworkError(activity, new IOException());
        List<String> expected = new ArrayList<>();
        expected.add("Informe o nome.");
        expected.add("Senha curta.");
        for (int id : new int[] {R.string.err_request_recurso_nao_encontrado, R.string.err_request_erro_no_servidor,
                R.string.err_request_servidor_indisponivel, R.string.err_request_timeout, R.string.err_request_connection}) {
            expected.add(activity.getString(id));
        }
        // Seven dialogs in call order: two items, then 404, 500, 503, timeout and connection.
        assertEquals(expected, messages());
    }
}
