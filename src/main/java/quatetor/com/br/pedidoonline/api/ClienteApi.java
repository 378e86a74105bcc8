/*
 * Retrofit service for customer accounts and addresses, with each call sending JSON under a public
 * or private path prefix. Many calls take a raw JsonObject, so the caller builds the field names
 * and shape of that body. Login, registration, phone lookup, activation and password calls return
 * a User. Address and profile calls return their own response types.
 */
package quatetor.com.br.pedidoonline.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.SelecionarEndereco;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.LoginRequest;
import quatetor.com.br.pedidoonline.domain.api.ValidaCelularRequest;
import quatetor.com.br.pedidoonline.domain.vo.DadosClienteVO;
import quatetor.com.br.pedidoonline.domain.vo.OperacaoVO;

public interface ClienteApi {

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/cliente/login")
    Call<User> login(@Body LoginRequest loginRequest);

    /**
     * The body is an untyped JsonObject, so Retrofit does no field checking and any mismatch shows
     * up only in the server's reply.
     */
    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/cliente/registrar")
    Call<User> registrar(@Body JsonObject json);

    /**
     * The reply is also an untyped JsonObject, so callers must read the token fields by name.
     */
    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/cliente/novoToken")
    Call<JsonObject> novoToken(@Body JsonObject json);

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/cliente/pesquisarCelular")
    Call<User> pesquisarCelular(@Body ValidaCelularRequest validaCelular);

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/public/cliente/recuperarSenha")
    Call<User> recuperarSenha(@Body JsonObject json);

    /**
     * From here on the paths use the private prefix, unlike the login, registration and recovery
     * calls above.
     */
    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/private/cliente/validarCodigoAtivacao")
    Call<User> validarCodigoAtivacao(@Body JsonObject json);

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/private/cliente/recuperarCodigoAtivacao")
    Call<User> recuperarCodigoAtivacao(@Body JsonObject json);

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/private/cliente/atualizarSenha")
    Call<User> atualizarSenha(@Body JsonObject json);

    @Headers(value = "Content-Type: application/json")
    @POST(value = "v1/private/cliente/alterarSenha")
    Call<User> alterarSenha(@Body JsonObject json);

    @Headers(value="Content-Type: application/json")
    @POST(value="v1/private/cliente/NovoEndereco")
    Call<EnderecoInformado> novoEndereco(@Body JsonObject json);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths around it.
     */
    @Headers(value="Content-Type: application/json")
    @POST(value="/v1/private/cliente/AlterarDadosCliente")
    Call<DadosClienteVO> alterarDadosCliente(@Body DadosClienteVO dadosClienteVO);

    @Headers(value="Content-Type: application/json")
    @POST(value="v1/private/cliente/removeEndereco")
    Call<OperacaoVO> removerEndereco(@Body EnderecoInformado endereco);

    @Headers(value="Content-Type: application/json")
    @POST(value="v1/private/cliente/notificar")
    Call<OperacaoVO> notificarCliente(@Body Franquia franquia);

    /**
     * A GET with no parameters, so the Content-Type header describes no request body here.
     */
    @GET(value="v1/private/cliente/ConsultarEnderecos")
    @Headers(value="Content-Type: application/json")
    Call<SelecionarEndereco> listarEnderecos();

    /**
     * The path starts with a slash too, so it is also resolved from the host root rather than
     * under the base URL's path.
     */
    @GET(value="/v1/private/cliente/dadoscliente")
    @Headers(value="Content-Type: application/json")
    Call<DadosClienteVO> buscarDadosCliente();
}
