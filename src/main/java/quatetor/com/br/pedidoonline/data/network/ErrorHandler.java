/*
 * Turns failed server replies and connection failures into dialogs on the given Activity.
 * handleHttpError branches on the status code. For a 400, it parses the error body as an ApiError
 * and shows each listed error in its own info dialog, but only when showErrors is true. For 401,
 * 404, 500 and 503, it shows fixed string-resource messages whatever showErrors says, and any
 * other code shows nothing. handleNetworkError picks a timeout or a generic connection message
 * from the throwable's type, and every dialog is skipped once the activity is finished.
 */
package quatetor.com.br.pedidoonline.data.network;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Response;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.api.ApiError;
import quatetor.com.br.pedidoonline.domain.api.Error;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DialogHelper;

/**
 * Classe helper, responsavel por tratar as
 * mensagens de erro do servidor.
 */
public class ErrorHandler {


    /**
     * Método responsável pelo tratamento de erros
     * enviados pelo servidor.
     */
    public static void handleHttpError(final Activity context, final Response<?> response, final boolean showErrors) {

        // Codes not matched below, such as 403 or 502, fall to default and are ignored without any
        // dialog.
        switch (response.code()) {

            case HttpsURLConnection.HTTP_BAD_REQUEST:

                // showErrors gates only this branch; the other statuses below ignore it.
                if (showErrors && !Checks.isActivityFinished(context)) {

                    try {

                        if (!Checks.isNull(response.errorBody())) {

                            final ResponseBody responseErrorBody = response.errorBody();

                            if (!Checks.isNull(responseErrorBody)) {

                                // string() reads the whole error body at once, and an OkHttp body
                                // can be read only once, so it is not available again after this.
                                final ApiError msgError = new Gson().fromJson(responseErrorBody.string(), ApiError.class);

                                if (!Checks.isNull(msgError)) {

                                    // Each entry becomes a separate dialog, so a reply listing two
                                    // field errors opens two dialogs, each titled by its property
                                    // and carrying its message.
                                    for (Error error : msgError.getError()) {

                                        DialogHelper.showInfoDialog(context, error.getProperty(), error.getMessage());
                                    }

                                }
                            }

                        }

                    } catch (JsonSyntaxException e) {

                        // Malformed JSON or a failed read is only logged; no dialog appears for
                        // that 400.
                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }

                break;

            case HttpsURLConnection.HTTP_UNAUTHORIZED:

                if (!Checks.isActivityFinished(context)) {

                    // A 401 uses the home dialog under the session label, unlike the info dialogs
                    // of the other codes.
                    DialogHelper.showHomeDialog(context, context.getString(R.string.label_sessao), context.getString(R.string.err_request_nao_autorizado));

                }

                break;

            case HttpsURLConnection.HTTP_NOT_FOUND:

                if (!Checks.isActivityFinished(context)) {

                    DialogHelper.showInfoDialog(context, context.getString(R.string.label_conexao), context.getString(R.string.err_request_recurso_nao_encontrado));

                }
                break;

            case HttpsURLConnection.HTTP_INTERNAL_ERROR:

                if (!Checks.isActivityFinished(context)) {

                    DialogHelper.showInfoDialog(context, context.getString(R.string.label_conexao), context.getString(R.string.err_request_erro_no_servidor));

                }
                break;

            case HttpsURLConnection.HTTP_UNAVAILABLE:

                if (!Checks.isActivityFinished(context)) {

                    DialogHelper.showInfoDialog(context, context.getString(R.string.label_conexao), context.getString(R.string.err_request_servidor_indisponivel));

                }
                break;

            default:

                break;
        }
    }


    /**
     * Método responsável pelo tratamento de
     * erros relacionados a conexão com o servidor.
     */
    public static void handleNetworkError(final Activity context, final Throwable t) {

        if (!Checks.isActivityFinished(context)) {

            // Only a timeout gets the timeout message; any other throwable, for example an
            // UnknownHostException when offline, gets the generic connection message.
            if (t instanceof SocketTimeoutException) {

                DialogHelper.showInfoDialog(context, context.getString(R.string.label_conexao), context.getString(R.string.err_request_timeout));
            } else {

                DialogHelper.showInfoDialog(context, context.getString(R.string.label_conexao), context.getString(R.string.err_request_connection));
            }
        }
    }

}
