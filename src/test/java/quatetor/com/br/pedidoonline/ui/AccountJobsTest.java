/*
 * Drives the account screens end to end under Robolectric against the shared API server. Each test
 * resets the server and usually signs in over plain HTTP, storing the session as the app would. It
 * then opens an activity, acts on its views and runs the main looper until the server-driven
 * result shows. Assertions read both the screen (visible texts, dialogs, field errors, the next
 * started activity) and the server's own state through direct HTTP calls. Helpers lay out list
 * rows so their holders exist before they are read or clicked.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.ui.activities.*;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

/** J11, J12 (signed-in home, pending order), J21-J26 (account tab and its screens), J30 (beta), and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The signed-in customer's phone, in the masked form the app sends. The server accepts it with
     * password 123456 unless a test changes that password, and the next reset restores it.
     */
    private static final String MARIA = "(11) 98765-4321";
    private Context context;

    @Before
    public void setUp() {
        // Each test starts from the server's initial data, so changes such as a new password, an
        // extra address or an order status do not leak between tests.
        AppHost.SERVER.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Signs Maria in over HTTP and stores her the way LoginActivity does, with address 1 in use. */
    private String signIn() {
        // A failed login returns an empty object, so u.get("token") is null and the test stops
        // here with a NullPointerException.
        JsonObject u = http("POST", "/v1/public/cliente/login", null, "{\"celular\":\"" + MARIA + "\",\"senha\":\"123456\"}").getAsJsonObject();
        // The stored user is built from the login answer itself, so its name is whatever the
        // server returned.
        new UserDao().save(new Gson().fromJson(u, User.class));
        PrefsStorage.saveApiToken(context, u.get("token").getAsString());
        // Address code 1 becomes the selected one, and the address tests rely on it being the
        // address in use.
        new SelectedAddressDao().save(new EnderecoSelecionado(1, "Avenida Paulista, 1000", "Avenida Paulista, 1000 - São Paulo - SP"));
        return u.get("token").getAsString();
    }

    /**
     * Calls the server without going through the app, both to set up state and to check what the
     * app changed.
     */
    private static JsonElement http(String method, String path, String token, String json) {
        // A null json gives a request without a body, which GET needs: OkHttp rejects a body on
        // GET and requires one on POST.
        Request.Builder b = new Request.Builder().url(AppHost.SERVER.getBaseUrl() + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        // In this class, private endpoints get the bearer token and public ones pass null.
        if (token != null) b.header("Authorization", "Bearer " + token);
        // try-with-resources closes the response even when parsing throws.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            JsonElement body = new JsonParser().parse(r.body().string());
            // A failed call yields an empty object rather than an exception, so callers check for
            // absent fields, as the password test does with has("token").
            return r.isSuccessful() ? body : new JsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T open(Class<T> type) {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Waits for the next started activity and fails unless it is the expected class. The intent is
     * returned so a test can launch it.
     */
    private static Intent starts(Activity from, Class<?> expected) {
        Intent next = AppHost.nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View row(RecyclerView rv, int position) {
        // The list is measured and laid out explicitly so that view holders exist. A row outside
        // the laid-out area has no holder, and .itemView then throws a NullPointerException.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity a) {
        return AppHost.visibleTexts(a.getWindow().getDecorView());
    }

    private static void until(final Callable<Boolean> c) {
        AppHost.idleUntil(c);
    }

    /**
     * Builds a condition for until that holds once the text appears anywhere visible in the
     * activity.
     */
    private static Callable<Boolean> shows(final Activity a, final String text) {
        return () -> texts(a).contains(text);
    }

    private static String message(Dialog d) {
        // android.R.id.message is the message view of an AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Because of the cast, only support-library AlertDialogs can be pressed here.
     */
    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the layout's error text, or null when none is set. Callers wrap it in
     * String.valueOf, so a missing error reads as "null" in the failure message.
     */
    private static CharSequence error(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    @Test
    public void j11HomeShowsPendingOrdersRefreshesAndLeads() {
        signIn();
        final HomeUsuarioActivity home = open(HomeUsuarioActivity.class);
        assertEquals("Maria Silva", text(home, R.id.tv_label_usuario));
        final View empty = home.findViewById(R.id.tv_home_usuario_sem_pedidos_pendentes);
        final RecyclerView rv = home.findViewById(R.id.rv_home_usuario_pedidos_pedentes);
        // The progress view disappears when the first pending-order fetch ends; only then does the
        // empty notice mean anything.
        until(() -> home.findViewById(R.id.include_progress_home_usuario).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Gives order 1001 a pending status on the server, so the refresh must now list it.
        AppHost.SERVER.setOrderStatus(1001, "Em preparo", "Seu pedido está sendo preparado.");
        home.findViewById(R.id.imb_home_atualizar_pedidos).performClick();
        until(() -> rv.getVisibility() == View.VISIBLE);
        List<String> linha = AppHost.visibleTexts(row(rv, 0));
        // The row shows the order number, the status text and the date in the screen's
        // day/month/year hour:minute form.
        assertTrue(linha.toString(), linha.contains("Pedido #1001") && linha.contains("Em preparo") && linha.contains("20/05/2018 20:15"));
        assertEquals(View.GONE, empty.getVisibility());

        home.findViewById(R.id.btn_home_usuario_novo_pedido).performClick();
        starts(home, SelecionarEnderecoActivity.class);
        // "Não sou eu" must end the session: the home screen closes, the stored token becomes an
        // empty string and no user is stored.
        home.findViewById(R.id.btn_home_usuario_nao_sou_eu).performClick();
        starts(home, HomeActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", PrefsStorage.getApiToken(context));
        assertNull(new UserDao().load());
    }

    @Test
    public void j12PendingOrderOpensWithStoreStatusItemsAndTotals() {
        String token = signIn();
        // Set before the home screen opens, so its first fetch already includes the order.
        AppHost.SERVER.setOrderStatus(1001, "Saiu para entrega", "Seu pedido está a caminho.");
        final HomeUsuarioActivity home = open(HomeUsuarioActivity.class);
        final RecyclerView rv = home.findViewById(R.id.rv_home_usuario_pedidos_pedentes);
        // A set adapter means the orders have arrived.
        until(() -> rv.getAdapter() != null);
        row(rv, 0).performClick();
        Activity detail = AppHost.launch(starts(home, PedidoDetailActivity.class));
        // The expected total comes from the server's own answer, formatted the way the app formats
        // money, so no price is repeated in the test.
        JsonObject h = http("POST", "/v1/private/pedido/produtos", token, "{\"codigo\":1001}").getAsJsonObject();
        String total = MoneyFormatter.formatCurrency(h.get("valorTotal").getAsString());
        // Waiting for the total means the items fetch has answered before the texts are read.
        until(shows(detail, total));
        List<String> t = texts(detail);
        // Store name, status, status description and each item as quantity X name must all be on
        // screen.
        assertTrue(t.toString(), t.contains("Pizzaria Express Paulista") && t.contains("Saiu para entrega")
                && t.contains("Seu pedido está a caminho.") && t.contains("1X calabresa") && t.contains("1X coca-cola 2l"));
    }

    @Test
    public void j21AccountTabOpensEachRowAndSairLogsOut() {
        signIn();
        // A selected store is stored too, so that Sair can be checked to clear it along with the
        // user and the address.
        UnidadeSelecionada unidade = new UnidadeSelecionada();
        unidade.setCodigo(1);
        new SelectedUnitDao().save(unidade);
        final MainActivity main = open(MainActivity.class);
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // The list is looked up on every poll because it is not in the view tree until the account
        // tab is shown.
        until(() -> main.findViewById(R.id.rv_minha_conta) != null && main.findViewById(R.id.rv_minha_conta).isShown());
        RecyclerView rv = main.findViewById(R.id.rv_minha_conta);
        // The rows in order. A null in opens marks a row that starts no screen: the name row, Sair
        // (which asks first) and Outros.
        String[] labels = {"Maria Silva", "Alterar dados", "Histórico de pedidos", "Meus endereços", "Sair", "Outros", "Políticas de uso", "Sobre o app"};
        Class<?>[] opens = {null, AlterarDadosActivity.class, HistoricoPedidoActivity.class, MeusEnderecosActivity.class, null, null,
                PoliticaUsoActivity.class, SobreAppActivity.class};
        assertEquals(labels.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < labels.length; i++) {
            // The first visible text of each row must be its label.
            assertEquals(labels[i], AppHost.visibleTexts(row(rv, i)).get(0));
            if (opens[i] != null) {
                // row() lays the list out again on every call, so the holders are fresh after each
                // click.
                row(rv, i).performClick();
                starts(main, opens[i]);
            }
        }

        // Row 4 is Sair. It must ask first, and confirming clears the token, user, store and
        // address and returns to the start screen.
        row(rv, 4).performClick();
        // Passing null accepts whichever dialog is showing.
        Dialog sair = AppHost.nextDialog(null);
        assertEquals(context.getString(R.string.minha_conta_alert_sair_msg), message(sair));
        press(sair, DialogInterface.BUTTON_POSITIVE);
        starts(main, HomeActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", PrefsStorage.getApiToken(context));
        assertNull(new UserDao().load());
        assertNull(new SelectedUnitDao().load());
        assertNull(new SelectedAddressDao().load());
    }

    @Test
    public void j22PersonalDataLoadsAndAValidChangeIsSaved() {
        String token = signIn();
        final AlterarDadosActivity dados = open(AlterarDadosActivity.class);
        // The name field fills only after the server's data arrives, so the other fields are read
        // afterwards.
        until(() -> "Maria Silva".equals(text(dados, R.id.edt_alterar_dados_nome)));
        assertEquals("15/03/1990", text(dados, R.id.edt_alterar_dados_nascimento));
        assertEquals("maria@exemplo.com.br", text(dados, R.id.edt_alterar_dados_email));

        // Four characters, one over the name's minimum, so the save goes through.
        type(dados, R.id.edt_alterar_dados_nome, "Mari");
        dados.findViewById(R.id.btn_alterar_dados_salvar).performClick();
        // Passing the dialog that is latest at click time makes the wait ignore it and catch the
        // confirmation.
        Dialog saved = AppHost.nextDialog(ShadowDialog.getLatestDialog());
        assertEquals(context.getString(R.string.alterar_dados_alert_msg), message(saved));
        // The server, not the screen, proves that the change was saved.
        assertEquals("Mari", http("GET", "/v1/private/cliente/dadoscliente", token, null).getAsJsonObject().get("nome").getAsString());

        dados.findViewById(R.id.btn_alterar_dados_senha).performClick();
        starts(dados, AlterarSenhaActivity.class);
    }

    @Test
    public void j23PasswordChangeTakesTheServersAnswer() {
        signIn();
        AlterarSenhaActivity senha = open(AlterarSenhaActivity.class);
        // A wrong current password that still passes the local length checks, so the request is
        // sent and the server's refusal text is shown as it came.
        type(senha, R.id.edt_alterar_senha_antiga, "654321");
        type(senha, R.id.edt_alterar_senha, "abcdef");
        type(senha, R.id.edt_alterar_confirmar_senha, "abcdef");
        senha.findViewById(R.id.btn_alterar_senha_confirmar).performClick();
        Dialog wrong = AppHost.nextDialog(ShadowDialog.getLatestDialog());
        assertEquals("A senha atual não confere.", message(wrong));

        type(senha, R.id.edt_alterar_senha_antiga, "123456");
        senha.findViewById(R.id.btn_alterar_senha_confirmar).performClick();
        Dialog ok = AppHost.nextDialog(ShadowDialog.getLatestDialog());
        assertEquals(context.getString(R.string.alterar_senha_alert_msg), message(ok));
        // After a successful change, the new-password field is emptied.
        assertEquals("", text(senha, R.id.edt_alterar_senha));
        String login = "/v1/public/cliente/login";
        // The new password must sign in and the old one must not; a refused login gives an empty
        // object without a token.
        assertTrue(http("POST", login, null, "{\"celular\":\"" + MARIA + "\",\"senha\":\"abcdef\"}").getAsJsonObject().has("token"));
        assertFalse(http("POST", login, null, "{\"celular\":\"" + MARIA + "\",\"senha\":\"123456\"}").getAsJsonObject().has("token"));
    }

    @Test
    public void j24HistoryGoesFromStoresToOrdersToItems() {
        signIn();
        final HistoricoPedidoActivity lojas = open(HistoricoPedidoActivity.class);
        final RecyclerView rvLojas = lojas.findViewById(R.id.rv_historico_pedido);
        // The history holds exactly one store, and clicking its row leads to that store's orders.
        until(() -> rvLojas.getAdapter().getItemCount() == 1);
        List<String> loja = AppHost.visibleTexts(row(rvLojas, 0));
        assertTrue(loja.toString(), loja.contains("Pizzaria Express Paulista"));
        row(rvLojas, 0).performClick();

        // The started activities are launched by hand, because Robolectric only records the
        // intent.
        Activity lista = AppHost.launch(starts(lojas, HistoricoListPedidoActivity.class));
        RecyclerView rvPedidos = lista.findViewById(R.id.rv_historico_list_pedido);
        List<String> pedido = AppHost.visibleTexts(row(rvPedidos, 0));
        // An order row shows the number, the status and the formatted date.
        assertTrue(pedido.toString(), pedido.contains("Pedido #1001") && pedido.contains("Entregue") && pedido.contains("20/05/2018 20:15"));
        row(rvPedidos, 0).performClick();

        Activity detalhe = AppHost.launch(starts(lista, HistoricoPedidoDetailActivity.class));
        until(shows(detalhe, "1X calabresa"));
        List<String> t = texts(detalhe);
        // The detail shows the order number, an item note and each item as quantity X name, and
        // the total must not be empty.
        assertTrue(t.toString(), t.contains("#1001") && t.contains("Sem cebola") && t.contains("1X coca-cola 2l"));
        assertFalse(text(detalhe, R.id.tv_historico_pedido_total).isEmpty());
    }

    @Test
    public void historyWhoseFetchFailsHidesItsLoading() {
        // A token the server does not accept makes the history fetch fail as unauthorized.
        PrefsStorage.saveApiToken(context, "sessao-expirada");
        HistoricoPedidoActivity lojas = open(HistoricoPedidoActivity.class);
        assertEquals(context.getString(R.string.err_request_nao_autorizado), message(AppHost.nextDialog(null)));
        // The loading view must be hidden even when the fetch fails.
        assertEquals(View.GONE, lojas.findViewById(R.id.include_historico_loading).getVisibility());
    }

    private MeusEnderecosActivity openAddressesWithASecond(String token) {
        // A second address is created on the server before the screen opens, so the list shows the
        // address in use plus this one.
        http("POST", "/v1/private/cliente/NovoEndereco", token, "{\"cep\":\"01305-100\",\"numero\":\"50\"}");
        final MeusEnderecosActivity enderecos = open(MeusEnderecosActivity.class);
        // Two rows mean the address list has arrived.
        until(() -> ((RecyclerView) enderecos.findViewById(R.id.rv_meus_enderecos)).getAdapter().getItemCount() == 2);
        return enderecos;
    }

    private int savedAddresses(String token) {
        // Counts the addresses the server holds, independent of the screen.
        return http("GET", "/v1/private/cliente/ConsultarEnderecos", token, null).getAsJsonObject().getAsJsonArray("endereco").size();
    }

    @Test
    public void j25AnotherAddressIsRemovedAfterConfirming() {
        String token = signIn();
        MeusEnderecosActivity enderecos = openAddressesWithASecond(token);
        final RecyclerView rv = enderecos.findViewById(R.id.rv_meus_enderecos);
        // Row 1 is the address just added, recognizable by its number.
        assertTrue(AppHost.visibleTexts(row(rv, 1)).get(0).contains("50"));
        // Whatever dialog is latest now, so the wait below accepts only a dialog opened by the
        // click.
        Dialog loading = ShadowDialog.getLatestDialog();
        row(rv, 1).performClick();
        Dialog confirm = AppHost.nextDialog(loading);
        assertEquals(context.getString(R.string.meus_enderecos_dialog_msg), message(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The row leaves the list once the removal is confirmed, and the server count drops to one
        // as well.
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, savedAddresses(token));
    }

    /** Rule: the address in use (endereco_selecs) only shows a notice; nothing is asked of the server. */
    @Test
    public void j25AddressInUseCannotBeRemoved() {
        String token = signIn();
        MeusEnderecosActivity enderecos = openAddressesWithASecond(token);
        RecyclerView rv = enderecos.findViewById(R.id.rv_meus_enderecos);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Row 0 is address 1, the one signIn selected.
        row(rv, 0).performClick();
        Dialog emUso = AppHost.nextDialog(loading);
        assertEquals(context.getString(R.string.meus_enderecos_dialog_msg_em_uso), message(emUso));
        press(emUso, DialogInterface.BUTTON_POSITIVE);
        // Both the list and the server still hold two addresses.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(2, savedAddresses(token));
    }

    /**
     * Rules: J22's name needs more than 3 characters; J23 checks current >= 6, new >= 6 and confirmation equal, in
     * that order. A refused form sends nothing (no loading dialog opens).
     */
    @Test
    public void fieldChecksOfPersonalDataAndPassword() {
        signIn();
        AlterarDadosActivity dados = open(AlterarDadosActivity.class);
        until(() -> ((TextView) dados.findViewById(R.id.edt_alterar_dados_nome)).length() > 0);
        // Any request would open a new dialog, so an unchanged latest dialog proves the form sent
        // nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        // Three characters, one short of passing.
        type(dados, R.id.edt_alterar_dados_nome, "Ana");
        dados.findViewById(R.id.btn_alterar_dados_salvar).performClick();
        assertEquals(context.getString(R.string.alterar_dados_error_nome), String.valueOf(error(dados, R.id.til_alterar_dados_nome)));
        assertEquals(before, ShadowDialog.getLatestDialog());

        AlterarSenhaActivity senha = open(AlterarSenhaActivity.class);
        // Each case passes the checks before the one it breaks: first a 5-character current
        // password, then a 5-character new one, then a confirmation that differs in its last
        // letter. Error i must appear on field i.
        String[][] casos = {{"12345", "abcdef", "abcdef"}, {"123456", "abcde", "abcde"}, {"123456", "abcdef", "abcdeg"}};
        int[] campos = {R.id.til_alterar_senha_antiga, R.id.til_alterar_senha, R.id.til_alterar_confirmar_senha};
        int[] msgs = {R.string.alterar_senha_error_senha_antiga, R.string.alterar_senha_error_senha, R.string.alterar_senha_error_confirmar_senha};
        for (int i = 0; i < casos.length; i++) {
            type(senha, R.id.edt_alterar_senha_antiga, casos[i][0]);
            type(senha, R.id.edt_alterar_senha, casos[i][1]);
            type(senha, R.id.edt_alterar_confirmar_senha, casos[i][2]);
            senha.findViewById(R.id.btn_alterar_senha_confirmar).performClick();
            assertEquals(context.getString(msgs[i]), String.valueOf(error(senha, campos[i])));
            // before still comes from the personal-data screen, so no dialog from either screen
            // may have opened.
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void j26AboutShowsVersionAndOpensTheSiteAndPoliciesShowTheirText() {
        // Needs no sign-in.
        SobreAppActivity sobre = open(SobreAppActivity.class);
        assertTrue(texts(sobre).contains("v1.1.2"));
        sobre.findViewById(R.id.btn_sobre_app_conhecer).performClick();
        // The site button must start a view intent for the site's address.
        Intent site = AppHost.nextStarted(sobre);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://franquia.example/", site.getDataString());

        // Both headings from the layout's fixed text must be visible.
        String politica = texts(open(PoliticaUsoActivity.class)).toString();
        assertTrue(politica, politica.contains("Políticas de uso") && politica.contains("Dados pessoais"));
    }

    @Test
    public void j30BetaForwardsToTheSplash() {
        BetaActivity beta = open(BetaActivity.class);
        // Read at once without idling, because the forward happens during the activity's setup.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(beta).getNextStartedActivity().getComponent().getClassName());
        // It finishes itself right after forwarding.
        assertTrue(beta.isFinishing());
    }
}
