/*
 * Drives the sign-in, sign-up, SMS activation, password recovery and session-failure flows through
 * the real activities under Robolectric, against AppHost's test server. Each flow fills fields
 * with type, presses buttons with click, and follows the app from screen to screen by taking the
 * Intent it started with AppHost.nextStarted and launching it; the helpers at the end hold these
 * steps. Outcomes are judged by what the app leaves behind: the stored User, the API token in
 * PrefsStorage, the selected address, SessionState.registrationPhone, toasts, alert dialogs and
 * TextInputLayout errors. setUp resets the server and the static registration phone so no test
 * sees another's state, and some tests call the server directly through post.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.ui.activities.HomeActivity;
import quatetor.com.br.pedidoonline.ui.activities.HomeUsuarioActivity;
import quatetor.com.br.pedidoonline.ui.activities.InserirCepActivity;
import quatetor.com.br.pedidoonline.ui.activities.LoginActivity;
import quatetor.com.br.pedidoonline.ui.activities.LoginAtivacaoActivity;
import quatetor.com.br.pedidoonline.ui.activities.MainActivity;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarEnderecoActivity;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionState;

/** J7 sign in, J8 sign up, J9 SMS activation, J10 password recovery, J29 session expiry and errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Phone of the server's known, active account, already in the mask's 15-character form.
     */
    private static final String MARIA = "(11) 98765-4321";
    private Context context;

    @Before
    public void setUp() {
        AppHost.SERVER.reset();
        // A static field outlives each test; a leftover value opens the login screen in
        // registration mode, as the registration test shows.
        SessionState.registrationPhone = null;
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void j7SignInByPhoneThenPassword() {
        // The login screen is reached through the home screen's enter button.
        LoginActivity login = loginFromHome();
        phoneStep(login, MARIA);
        // The password step appears only once the server knows the phone, showing the account
        // holder's name.
        waitVisible(login, R.id.ll_container_logar);
        assertEquals("Maria Silva", text(login, R.id.tv_login_nome_usuario));

        type(login, R.id.edt_login_senha, "654321");
        click(login, R.id.btn_login_entrar);
        // A wrong password gives an alert with the server's message.
        assertEquals("Senha incorreta.", message(nextAlert(null)));

        type(login, R.id.edt_login_senha, "123456");
        click(login, R.id.btn_login_entrar);
        // The right password leads to address selection and leaves an active user whose token is
        // the saved API token.
        assertStarted(SelecionarEnderecoActivity.class, AppHost.nextStarted(login));
        User user = new UserDao().load();
        assertEquals("Maria Silva", user.getNome());
        assertTrue(user.isAtivo());
        assertEquals(user.getToken(), PrefsStorage.getApiToken(context));
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void j8UnknownPhoneGoesThroughTheAddressToRegistration() {
        LoginActivity login = loginFromHome();
        // An unknown phone goes to CEP entry instead of the password step, and is remembered in
        // SessionState.
        phoneStep(login, "(11) 91111-2222");
        Intent cep = AppHost.nextStarted(login);
        assertStarted(InserirCepActivity.class, cep);
        assertEquals("(11) 91111-2222", SessionState.registrationPhone);

        // The visitor's path through address and store ends on the login screen in registration
        // mode.
        Activity register = AppHost.launch(visitorChoosesStore(AppHost.launch(cep)));
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_container_registrar).getVisibility());
        type(register, R.id.edt_login_nome, "João Souza");
        type(register, R.id.edt_login_registrar_senha, "abcdef");
        type(register, R.id.edt_login_registrar_confirmar_senha, "abcdef");
        click(register, R.id.btn_login_celular_registrar_proximo);

        // Registering leads to activation with the new user, who is not active yet.
        Intent ativacao = AppHost.nextStarted(register);
        assertStarted(LoginAtivacaoActivity.class, ativacao);
        User user = ativacao.getParcelableExtra("user");
        assertEquals("João Souza", user.getNome());
        assertFalse(user.isAtivo());
        assertEquals(user.getToken(), PrefsStorage.getApiToken(context));
        assertEquals("João Souza", new UserDao().load().getNome());
        // The remembered phone is cleared after registration.
        assertNull(SessionState.registrationPhone);
        EnderecoSelecionado endereco = new SelectedAddressDao().load();
        // The chosen address is saved with the server's id and the number typed.
        assertTrue(endereco.getIdEndereco() > 0);
        assertTrue(endereco.getEnderecoCompleto().contains("1500"));
        // The chosen store is passed on to activation.
        assertNotNull(ativacao.getParcelableExtra("unidade_extra"));
    }

    @Test
    public void j9InactiveAccountIsActivatedWithTheSmsCode() throws Exception {
        // Creates the account directly, so it exists but is not active.
        post("/v1/public/cliente/registrar",
                "{\"nome\":\"João Souza\",\"celular\":\"(11) 91111-2222\",\"senha\":\"abcdef\",\"confirmarsenha\":\"abcdef\"}");
        LoginActivity login = loginFromHome();
        phoneStep(login, "(11) 91111-2222");
        waitVisible(login, R.id.ll_container_logar);
        type(login, R.id.edt_login_senha, "abcdef");
        click(login, R.id.btn_login_entrar);
        // After the password, an inactive account goes to activation.
        Intent next = AppHost.nextStarted(login);
        assertStarted(LoginAtivacaoActivity.class, next);

        Activity ativacao = AppHost.launch(next);
        // Waits until the server has sent a code to that phone.
        AppHost.idleUntil(() -> AppHost.SERVER.lastCode("(11) 91111-2222") != null);
        type(ativacao, R.id.edt_login_ativacao_codigo, "12");
        click(ativacao, R.id.btn_login_ativacao_continuar);
        // A two-digit code is rejected with the activation error toast.
        assertEquals(context.getString(R.string.login_ativacao_error_codigo), ShadowToast.getTextOfLatestToast());

        // The toast count is taken first, so the wait below detects the new toast and not the
        // previous one.
        int toasts = ShadowToast.shownToastCount();
        click(ativacao, R.id.btn_login_reenviar_codigo);
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(context.getString(R.string.login_ativacao_codigo_enviado_sucess), ShadowToast.getTextOfLatestToast());

        // The latest code the server sent, which the resend may have replaced.
        type(ativacao, R.id.edt_login_ativacao_codigo, AppHost.SERVER.lastCode("(11) 91111-2222"));
        click(ativacao, R.id.btn_login_ativacao_continuar);
        assertStarted(SelecionarEnderecoActivity.class, AppHost.nextStarted(ativacao));
        User user = new UserDao().load();
        assertTrue(user.isAtivo());
        assertEquals(user.getToken(), PrefsStorage.getApiToken(context));
    }

    @Test
    public void j10ForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = loginFromHome();
        phoneStep(login, MARIA);
        waitVisible(login, R.id.ll_container_logar);
        // Forgot-password opens the recovery form, and the server has a code for the phone.
        click(login, R.id.btn_login_esqueceu_senha);
        waitVisible(login, R.id.ll_container_recuperar_senha);
        assertNotNull(AppHost.SERVER.lastCode(MARIA));

        // Recovery checks run in order, code then password length then confirmation, each shown on
        // its TextInputLayout.
        type(login, R.id.edt_login_codigo_recuperacao, "12");
        click(login, R.id.btn_login_recuperar_senha);
        assertError(login, R.id.til_login_codigo_recuperacao, R.string.login_error_codigo_recuperacao);
        // A four-digit code passes the length check, so the five-character password fails next.
        type(login, R.id.edt_login_codigo_recuperacao, "1234");
        type(login, R.id.edt_login_recuperacao_senha, "12345");
        click(login, R.id.btn_login_recuperar_senha);
        assertError(login, R.id.til_login_recuperacao_senha, R.string.login_celular_error_senha);
        // A valid password with a different confirmation.
        type(login, R.id.edt_login_recuperacao_senha, "nova123");
        type(login, R.id.edt_login_recuperacao_confirmar_senha, "nova124");
        click(login, R.id.btn_login_recuperar_senha);
        assertError(login, R.id.til_login_recuperacao_confirmar_senha, R.string.login_celular_error_confirmar_senha);

        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.btn_login_recuperar_senha_reenviar_codigo);
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(context.getString(R.string.login_ativacao_codigo_enviado_sucess), ShadowToast.getTextOfLatestToast());

        // The password field still holds the earlier valid value, so only the code and the
        // confirmation are retyped.
        type(login, R.id.edt_login_codigo_recuperacao, AppHost.SERVER.lastCode(MARIA));
        type(login, R.id.edt_login_recuperacao_confirmar_senha, "nova123");
        click(login, R.id.btn_login_recuperar_senha);
        assertStarted(SelecionarEnderecoActivity.class, AppHost.nextStarted(login));
        assertEquals(new UserDao().load().getToken(), PrefsStorage.getApiToken(context));
        // The new password signs in on the server directly.
        assertTrue(post("/v1/public/cliente/login", "{\"celular\":\"" + MARIA + "\",\"senha\":\"nova123\"}").has("token"));
    }

    @Test
    public void j29ExpiredSessionAtStartShowsTheSessionDialogAndLogsOut() {
        // A stored user whose token the server does not accept.
        User user = new User();
        user.setNome("Maria Silva");
        user.setAtivo(true);
        user.setToken("expirado");
        new UserDao().save(user);
        PrefsStorage.saveApiToken(context, "expirado");
        // The package's launch Intent, so the app starts from its first screen; with a stored user
        // it goes to HomeUsuarioActivity.
        Activity splash = AppHost.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent next = AppHost.nextStarted(splash);
        assertStarted(HomeUsuarioActivity.class, next);

        Activity home = AppHost.launch(next);
        // The unauthorized dialog appears on that screen.
        Dialog dialog = nextAlert(null);
        assertEquals(context.getString(R.string.err_request_nao_autorizado), message(dialog));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming signs out: HomeActivity starts, the stored user is gone and the API token is
        // empty.
        assertStarted(HomeActivity.class, AppHost.nextStarted(home));
        assertNull(new UserDao().load());
        assertTrue(PrefsStorage.getApiToken(context).isEmpty());
    }

    @Test
    public void j29StoreThatCannotSellSendsTheCustomerToHisHome() throws Exception {
        // A valid token but no stored user, with store 3 and address 1 saved.
        JsonObject session = post("/v1/public/cliente/login", "{\"celular\":\"" + MARIA + "\",\"senha\":\"123456\"}");
        PrefsStorage.saveApiToken(context, session.get("token").getAsString());
        UnidadeSelecionada moema = new UnidadeSelecionada();
        moema.setCodigo(3);
        new SelectedUnitDao().save(moema);
        new SelectedAddressDao().save(new EnderecoSelecionado(1, "Avenida Paulista, 1000", "Avenida Paulista, 1000"));

        Activity main = AppHost.launch(new Intent(context, MainActivity.class));
        Dialog dialog = nextAlert(null);
        // The store cannot sell, so the message ends by announcing the redirect.
        assertTrue(message(dialog).endsWith("Você será redirecionado para o ínicio"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming goes to HomeUsuarioActivity.
        assertStarted(HomeUsuarioActivity.class, AppHost.nextStarted(main));
    }

    @Test
    public void nextEnablesOnlyAtFifteenCharactersAndEntrarAtSix() {
        // Launched directly, not through the home screen.
        LoginActivity login = AppHost.launch(new Intent(context, LoginActivity.class));
        EditText phone = login.findViewById(R.id.edt_login_celular);
        View next = login.findViewById(R.id.btn_login_celular_proximo);
        // Digits are typed one at a time; the button stays off before each one and the mask builds
        // the 15-character phone.
        for (char digit : "11987654321".toCharArray()) {
            assertFalse(next.isEnabled());
            phone.append(String.valueOf(digit));
        }
        assertEquals(MARIA, phone.getText().toString());
        assertTrue(next.isEnabled());
        // Removing the last character leaves 14, and the button goes off again.
        phone.getText().delete(14, 15);
        assertFalse(next.isEnabled());

        View entrar = login.findViewById(R.id.btn_login_entrar);
        // Entrar needs six password characters: five keep it off.
        type(login, R.id.edt_login_senha, "12345");
        assertFalse(entrar.isEnabled());
        type(login, R.id.edt_login_senha, "123456");
        assertTrue(entrar.isEnabled());
    }

    @Test
    public void registrationChecksNameLengthPasswordLengthAndConfirmation() {
        // Set before launch, so the login screen opens in registration mode.
        SessionState.registrationPhone = "(11) 91111-2222";
        LoginActivity login = AppHost.launch(new Intent(context, LoginActivity.class));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_container_registrar).getVisibility());

        // A two-character name is rejected, while three pass to the password check.
        type(login, R.id.edt_login_nome, "Jo");
        click(login, R.id.btn_login_celular_registrar_proximo);
        assertError(login, R.id.til_login_nome, R.string.login_celular_error_nome);
        type(login, R.id.edt_login_nome, "Joa");
        type(login, R.id.edt_login_registrar_senha, "12345");
        click(login, R.id.btn_login_celular_registrar_proximo);
        assertError(login, R.id.til_login_registrar_senha, R.string.login_celular_error_senha);
        type(login, R.id.edt_login_registrar_senha, "123456");
        type(login, R.id.edt_login_registrar_confirmar_senha, "123457");
        click(login, R.id.btn_login_celular_registrar_proximo);
        assertError(login, R.id.til_login_registrar_confirmar_senha, R.string.login_celular_error_confirmar_senha);
        // The name error is cleared once the name is valid.
        assertNull(((TextInputLayout) login.findViewById(R.id.til_login_nome)).getError());
        // None of the failed attempts showed a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private LoginActivity loginFromHome() {
        Activity home = AppHost.launch(new Intent(context, HomeActivity.class));
        click(home, R.id.btn_home_entrar);
        Intent next = AppHost.nextStarted(home);
        // The home screen marks that the enter button was used.
        assertTrue(next.getBooleanExtra("click_button_entrar", false));
        return AppHost.launch(next);
    }

    /** From InserirCep: CEP 01310-100, number 1500, the typed address, store 1; returns what the store list starts. */
    private Intent visitorChoosesStore(Activity screen) {
        type(screen, R.id.edt_inserir_cep, "01310-100");
        click(screen, R.id.btn_inserir_cep_buscar);
        screen = AppHost.launch(AppHost.nextStarted(screen));
        // The CEP lookup stores an address token; the number is typed only after it is set.
        AppHost.idleUntil(() -> !PrefsStorage.getAddressToken(context).isEmpty());
        type(screen, R.id.edt_endereco_numero, "1500");
        click(screen, R.id.btn_endereco_buscar);
        screen = AppHost.launch(AppHost.nextStarted(screen));
        click(screen, R.id.btn_endereco_confirmar_usar_endereco_informado);
        screen = AppHost.launch(AppHost.nextStarted(screen));
        // The screen after confirmation starts the store list without any input, so it is launched
        // straight away.
        screen = AppHost.launch(AppHost.nextStarted(screen));
        tapStore(screen, "Pizzaria Express Paulista");
        // Returns the Intent that choosing a store starts, without launching it.
        return AppHost.nextStarted(screen);
    }

    private static void phoneStep(Activity login, String phone) {
        type(login, R.id.edt_login_celular, phone);
        // Enabled only when the mask accepted a full phone.
        assertTrue(login.findViewById(R.id.btn_login_celular_proximo).isEnabled());
        click(login, R.id.btn_login_celular_proximo);
    }

    private static void tapStore(Activity list, String nome) {
        RecyclerView rv = list.findViewById(R.id.rv_selecionar_unidade);
        // Measured and laid out once so store rows are bound; unlike the cart's rowWith, it does
        // not wait for the list to fill.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.visibleTexts(rv.getChildAt(i)).contains(nome)) {
                rv.getChildAt(i).findViewById(R.id.btn_selecionar_unidade).performClick();
                return;
            }
        }
        // Fails with the list's visible texts to show what was there.
        fail("no store " + nome + " in " + AppHost.visibleTexts(rv));
    }

    private static void waitVisible(Activity activity, int id) {
        View view = activity.findViewById(id);
        AppHost.idleUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    /** Waits for an alert (not the loading dialog) other than the given one. */
    private static Dialog nextAlert(Dialog previous) {
        AppHost.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog other than previous counts, so a dismissed or earlier
            // alert is not returned.
            return d instanceof AlertDialog && d != previous && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertError(Activity activity, int layout, int message) {
        // getError returns a CharSequence; String.valueOf turns a null error into "null", so the
        // assertion fails with text rather than a NullPointerException.
        assertEquals(context.getString(message), String.valueOf(((TextInputLayout) activity.findViewById(layout)).getError()));
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(AppHost.SERVER.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response once its body is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Throws if the body is not a JSON object.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
