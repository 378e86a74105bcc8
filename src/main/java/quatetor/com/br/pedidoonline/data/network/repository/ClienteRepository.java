/*
 * Wraps the customer endpoints of ClienteApi: phone validation, updating and reading the
 * customer's data, listing addresses, sending a franchise and removing an address. Every method
 * builds the service and enqueues the call, then routes a 2xx reply to the callback's success
 * method, a non-2xx reply with showErrors to its response method, and a transport failure to its
 * failure method. Nothing happens when the callback is null. Only validateCelular builds the
 * service without a token, and each method returns the enqueued Call so it can be cancelled.
 */
package quatetor.com.br.pedidoonline.data.network.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.callback.DadosClienteAlteracaoCallback;
import quatetor.com.br.pedidoonline.callback.DadosClienteCallback;
import quatetor.com.br.pedidoonline.callback.OperacaoCallback;
import quatetor.com.br.pedidoonline.callback.OperacaoPositionCallback;
import quatetor.com.br.pedidoonline.callback.SelecionarEnderecoCallback;
import quatetor.com.br.pedidoonline.callback.UserCallback;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.SelecionarEndereco;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.ValidaCelularRequest;
import quatetor.com.br.pedidoonline.domain.vo.DadosClienteVO;
import quatetor.com.br.pedidoonline.domain.vo.OperacaoVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class ClienteRepository {

    public static final String TAG = ClienteRepository.class.getSimpleName();

    public ClienteRepository() {
        super();
    }

    /**
     * ===============================================================================================
     * PESQUISAR CELULAR ONLINE
     * ===============================================================================================
     */

    /**
     * Método responsável pela validação do número
     * de celular cadastrado junto a franquia.
     */
    public Call<User> validateCelular(final boolean showErrors, final ValidaCelularRequest validaCelularRequest, final UserCallback callback) {

        // Uses the overload without a token, so no interceptor is added here; the request goes out
        // on the shared Retrofit instance as last built, which may still carry the interceptor
        // from an earlier call with a token.
        Call<User> call = ServiceGenerator.createService(ClienteApi.class).pesquisarCelular(validaCelularRequest);
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread by default.
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // isSuccessful is true only for codes 200 to 299, so a 400 or 401 takes the else
                // branch instead.
                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        // The body can be null, for example on a 204 reply, and is passed on
                        // unchecked.
                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        // showErrors is only forwarded; the repository itself shows nothing.
                        callback.onResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * ===============================================================================================
     * ALTERAR CADASTRO CLIENTE
     * ===============================================================================================
     */

    /**
     * Método responsável pela alteração dos
     * dados do cliente logado no aplicativo.
     */
    public Call<DadosClienteVO> updateDadosCliente(final String token, final boolean showErrors, final DadosClienteVO dadosClienteVO, final DadosClienteAlteracaoCallback callback) {

        // Sends the edited DadosClienteVO; with a non-empty token the shared client is rebuilt
        // with that token first.
        Call<DadosClienteVO> call = ServiceGenerator.createService(ClienteApi.class, token).alterarDadosCliente(dadosClienteVO);

        call.enqueue(new Callback<DadosClienteVO>() {
            @Override
            public void onResponse(Call<DadosClienteVO> call, Response<DadosClienteVO> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        // This callback type uses the onRequest-prefixed names, unlike the
                        // onSuccess family used by most other methods here.
                        callback.onRequestSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        callback.onRequestResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<DadosClienteVO> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onRequestFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * ===============================================================================================
     * SELECIONAR ENDERECO
     * ===============================================================================================
     */

    /**
     * Método responsável pelo resgate dos
     * endereços do usuário logado no app.
     */
    public Call<SelecionarEndereco> fetchSelecionarEndereco(final String token, final boolean showErrors, final SelecionarEnderecoCallback callback) {

        // listarEnderecos takes no request object; only the token is supplied, through the service
        // builder.
        Call<SelecionarEndereco> call = ServiceGenerator.createService(ClienteApi.class, token).listarEnderecos();
        call.enqueue(new Callback<SelecionarEndereco>() {
            @Override
            public void onResponse(Call<SelecionarEndereco> call, Response<SelecionarEndereco> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        callback.onResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<SelecionarEndereco> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * ===============================================================================================
     * STORAGE DADOS CAPTURADOS PELO APP
     * ===============================================================================================
     */

    /**
     * Método responsável por enviar os dados
     * de uma determinada Franquia.
     */
    public Call<OperacaoVO> saveFranquia(final String token, final Franquia franquia, final boolean showErrors, final OperacaoCallback callback) {

        // The Franquia is the request object, and the reply is read back as an OperacaoVO.
        Call<OperacaoVO> call = ServiceGenerator.createService(ClienteApi.class, token).notificarCliente(franquia);
        call.enqueue(new Callback<OperacaoVO>() {
            @Override
            public void onResponse(Call<OperacaoVO> call, Response<OperacaoVO> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        callback.onResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<OperacaoVO> call, Throwable t) {

                // A cancelled call also ends here, since Retrofit reports cancel() through
                // onFailure, so the callback sees it as a failure.
                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * Método responsável por remover um endereço
     * do cliente, devolvendo a posição
     * junto ao resultado.
     */
    public Call<OperacaoVO> removeEndereco(final String token, final EnderecoInformado enderecoInformado, final int position, final boolean showErrors, final OperacaoPositionCallback callback) {

        // The position is not sent; only the address goes to the server.
        Call<OperacaoVO> call = ServiceGenerator.createService(ClienteApi.class, token).removerEndereco(enderecoInformado);

        call.enqueue(new Callback<OperacaoVO>() {
            @Override
            public void onResponse(Call<OperacaoVO> call, Response<OperacaoVO> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        // The position captured from the argument comes back unchanged with the
                        // body, so for a removal at index 3, onRequestSuccess receives 3 and the
                        // caller knows which list entry the reply belongs to.
                        callback.onRequestSuccess(position, response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        // The error paths carry no position, so with several removals in flight
                        // they do not say which one failed.
                        callback.onRequestResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<OperacaoVO> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onRequestFailure(call, t);
                }
            }
        });

        return call;
    }

    /**
     * Método responsável por realizar a captura de
     * dados do cliente.
     */
    public Call<DadosClienteVO> fetchDadosCliente(final String token, final boolean showErrors, final DadosClienteCallback callback) {

        // Reads the customer's data with the token-aware service; the reply has the same
        // DadosClienteVO type that updateDadosCliente sends.
        Call<DadosClienteVO> call = ServiceGenerator.createService(ClienteApi.class, token).buscarDadosCliente();
        call.enqueue(new Callback<DadosClienteVO>() {
            @Override
            public void onResponse(Call<DadosClienteVO> call, Response<DadosClienteVO> response) {

                if (response.isSuccessful()) {

                    if (!Checks.isNull(callback)) {

                        callback.onSuccess(response.body());
                    }

                } else {

                    if (!Checks.isNull(callback)) {

                        callback.onResponse(response, showErrors);
                    }
                }
            }

            @Override
            public void onFailure(Call<DadosClienteVO> call, Throwable t) {

                if (!Checks.isNull(callback)) {

                    callback.onFailure(call, t);
                }
            }
        });

        return call;
    }
}
