/*
 * Robolectric tests that drive the address and store-choice screens against AppHost.SERVER and
 * follow each screen to the next. A test launches an activity with AppHost.launch, types and
 * clicks through the helpers, and then takes the intent that screen started from
 * AppHost.nextStarted to launch the following one. The http helper calls the same server directly,
 * either to check what the app saved there or to fetch data that a test feeds straight to a
 * screen. setUp runs before each test and clears the shared state: the server, the static login
 * flag and the context. Tests that need a customer call signIn first so the app finds the API
 * token in PrefsStorage.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.domain.Cidade;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.EnderecoSugerido;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.FranquiaPorEndereco;
import quatetor.com.br.pedidoonline.ui.activities.AviseMeActivity;
import quatetor.com.br.pedidoonline.ui.activities.HomeActivity;
import quatetor.com.br.pedidoonline.ui.activities.InserirCepActivity;
import quatetor.com.br.pedidoonline.ui.activities.InserirEnderecoActivity;
import quatetor.com.br.pedidoonline.ui.activities.LoginActivity;
import quatetor.com.br.pedidoonline.ui.activities.MainActivity;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarEnderecoActivity;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarUnidadeActivity;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionState;

/** J3 (find the stores for an address), J4 (delivery address), J5 (choose the store), J6 (avise-me) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Texts of the two section headers in the store list; rows() reports a header row by its own
     * text, so these appear in the expected lists.
     */
    private static final String AREA = "UNIDADE EM SUA \u00c1REA", RETIRADA = "UNIDADES SOMENTE RETIRADA";
    /**
     * Store names as the server returns them; the tests check both which stores appear and in what
     * order.
     */
    private static final String PAULISTA = "Pizzaria Express Paulista", PINHEIROS = "Pizzaria Express Pinheiros", MOEMA = "Pizzaria Express Moema";

    /**
     * Robolectric application, used for intents, resources and PrefsStorage.
     */
    private Context context;

    @Before
    public void setUp() {
        // Server data is rebuilt for each test, so the indexes used later hold: one saved address
        // (codigo 1) before any test adds more.
        AppHost.SERVER.reset();
        // Static flag shared by all tests, so one test's login can't carry into the next.
        SessionState.loggedIn = false;
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void j3_cepFromHomeFillsAndLocksTheAddressAndOffersBothAddresses() {
        HomeActivity home = AppHost.launch(new Intent(context, HomeActivity.class));
        // An unknown CEP comes first: the search must show an error dialog and start no screen.
        type(home, R.id.edt_home_inserir_cep, "99999-999");
        click(home, R.id.btn_home_buscar);
        // Waits until the showing dialog carries exactly this message.
        waitDialogMessage("CEP não encontrado.");

        type(home, R.id.edt_home_inserir_cep, "01310-100");
        click(home, R.id.btn_home_buscar);
        // The known CEP opens InserirEnderecoActivity, launched here from the intent the home
        // screen recorded.
        InserirEnderecoActivity endereco = AppHost.launch(AppHost.nextStarted(home));
        EditText rua = endereco.findViewById(R.id.edt_endereco_endereco), bairro = endereco.findViewById(R.id.edt_endereco_bairro);
        assertEquals("Avenida Paulista", rua.getText().toString());
        assertEquals("Bela Vista", bairro.getText().toString());
        // Street and district come from the CEP lookup and are locked; only the number stays
        // editable.
        assertFalse(rua.isEnabled() || bairro.isEnabled());
        assertTrue(endereco.findViewById(R.id.edt_endereco_numero).isEnabled());

        // search waits for the address token, types the number and opens the result screen.
        Activity encontrado = search(endereco, "1000");
        List<String> texts = AppHost.visibleTexts(encontrado.findViewById(android.R.id.content));
        // The message is the full list of visible texts, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains("Avenida Paulista, 1000 - Bela Vista, São Paulo - SP"));
        assertTrue(((TextView) encontrado.findViewById(R.id.tv_endereco_encontrado_usar_digitado)).getText().toString()
                .startsWith("Avenida Paulista, 1000 - Bela Vista, São Paulo - SP"));
        // The "we don't deliver there" panel stays hidden for an address that is served.
        assertEquals(View.GONE, encontrado.findViewById(R.id.ll_endereco_encontrado_nao_chegamos).getVisibility());
    }

    @Test
    public void j3_withoutCepTheStateLoadsItsCitiesAndTheTypedAddressIsSearched() {
        HomeActivity home = AppHost.launch(new Intent(context, HomeActivity.class));
        click(home, R.id.tv_home_nao_sabe_cep);
        InserirEnderecoActivity endereco = AppHost.launch(AppHost.nextStarted(home));
        Spinner uf = endereco.findViewById(R.id.spr_endereco_estado), cidade = endereco.findViewById(R.id.spr_endereco_cidade);
        // The city adapter is set only after the first load, so selecting a state earlier would
        // race with it.
        AppHost.idleUntil(() -> cidade.getAdapter() != null);
        // Index of "SP" in the app's own state array, so the test doesn't depend on the array's
        // order.
        uf.setSelection(Arrays.asList(context.getResources().getStringArray(R.array.array_ufs)).indexOf("SP"));
        // the spinner here tells its listener twice: the user taps once the loading dialog is gone
        AppHost.idleUntil(() -> cidade.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // Of the three cities loaded for SP, index 1 is Campinas, as the next line checks.
        cidade.setSelection(1);
        assertEquals("Campinas", ((Cidade) cidade.getSelectedItem()).getCidade());
        type(endereco, R.id.edt_endereco_endereco, "Avenida Francisco Glicério");
        type(endereco, R.id.edt_endereco_bairro, "Centro");
        type(endereco, R.id.edt_endereco_numero, "10");
        click(endereco, R.id.btn_endereco_buscar);

        Intent next = AppHost.nextStarted(endereco);
        // A flow started from the home screen carries this flag to the result screen.
        assertTrue(next.getBooleanExtra("is_coming_home_activity", false));
        Activity encontrado = AppHost.launch(next);
        // The typed Campinas address is outside every area: the panel shows and no "did you mean"
        // suggestion is offered.
        assertEquals(View.VISIBLE, encontrado.findViewById(R.id.ll_endereco_encontrado_nao_chegamos).getVisibility());
        assertEquals(View.GONE, encontrado.findViewById(R.id.ll_endereco_encontrado_container_quis_dizer).getVisibility());
    }

    @Test
    public void j4_signedInCustomerRegistersTheFoundAddress() throws Exception {
        // The token is stored in prefs for the app and also kept here to read the customer's
        // addresses straight from the server.
        String token = signIn();
        Activity encontrado = foundAddress("01310-100", "200");
        // Confirming the suggested address opens SelecionarEnderecoActivity, which registers it
        // and then starts SelecionarUnidadeActivity.
        click(encontrado, R.id.btn_endereco_confirmar_quis_dizer);
        Activity selecionar = AppHost.launch(AppHost.nextStarted(encontrado));

        Intent next = AppHost.nextStarted(selecionar);
        assertEquals(SelecionarUnidadeActivity.class.getName(), next.getComponent().getClassName());
        EnderecoInformado forwarded = next.getBundleExtra("extra_info_bundle").getParcelable("endereco_informado");
        // Index 1 because index 0 is the address the reset server already holds for this customer.
        JsonElement saved = http("/v1/private/cliente/ConsultarEnderecos", null, token).getAsJsonObject().getAsJsonArray("endereco").get(1);
        assertEquals(saved.getAsJsonObject().get("codigo").getAsLong(), forwarded.getCodigo());
        assertEquals("200", saved.getAsJsonObject().get("numero").getAsString());

        // with both addresses at hand the typed one is registered, under the code it is forwarded with
        Bundle both = new Bundle();
        // The typed address from the result screen's intent, with its number changed so its entry
        // can be told apart.
        EnderecoInformado digitado = encontrado.getIntent().getParcelableExtra("endereco_informado");
        digitado.setNumero("300");
        both.putParcelable("endereco_informado", digitado);
        EnderecoSugerido outro = new EnderecoSugerido();
        outro.setCep("01305-100");
        outro.setNumero("50");
        both.putParcelable("endereco_sugerido", outro);
        // Launched with both addresses in "extra_endereco"; the saved entry is now the third,
        // index 2.
        selecionar = AppHost.launch(new Intent(context, SelecionarEnderecoActivity.class).putExtra("extra_endereco", both));
        forwarded = AppHost.nextStarted(selecionar).getBundleExtra("extra_info_bundle").getParcelable("endereco_informado");
        saved = http("/v1/private/cliente/ConsultarEnderecos", null, token).getAsJsonObject().getAsJsonArray("endereco").get(2);
        assertEquals(saved.getAsJsonObject().get("codigo").getAsLong(), forwarded.getCodigo());
        assertEquals("300", saved.getAsJsonObject().get("numero").getAsString());
    }

    @Test
    public void j4_savedAddressesAreListedAndOneIsChosen() throws Exception {
        signIn();
        Activity selecionar = AppHost.launch(new Intent(context, SelecionarEnderecoActivity.class));
        RecyclerView rv = selecionar.findViewById(R.id.rv_selecionar_endereco);
        // Waits until the one saved address has loaded.
        AppHost.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // Rows exist as children only after a measure and layout pass.
        layout(rv);
        assertEquals("Avenida Paulista, 1000 - Apto 12", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_selecionar_endereco)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent next = AppHost.nextStarted(selecionar);
        // The tapped row is the saved address with codigo 1, and it is forwarded to store
        // selection.
        assertEquals(1L, ((EnderecoInformado) next.getBundleExtra("extra_info_bundle").getParcelable("endereco_informado")).getCodigo());

        // "Insert new" starts the CEP screen.
        click(selecionar, R.id.btn_meus_enderecos_inserir_novo);
        assertEquals(InserirCepActivity.class.getName(), AppHost.nextStarted(selecionar).getComponent().getClassName());
    }

    @Test
    public void j5_visitorChoosesTheStoreAndGoesToLoginWithIt() {
        Activity encontrado = foundAddress("01310-100", "1000");
        click(encontrado, R.id.btn_endereco_confirmar_quis_dizer);
        // Launches the address screen and then the store screen it starts, with no user step
        // between them.
        Activity unidades = AppHost.launch(AppHost.nextStarted(AppHost.launch(AppHost.nextStarted(encontrado))));
        RecyclerView rv = unidades.findViewById(R.id.rv_selecionar_unidade);
        // Header, two stores in the area, then the pickup header and Moema.
        assertEquals(Arrays.asList(AREA, PAULISTA, PINHEIROS, RETIRADA, MOEMA), rows(rv));
        // Row 4 is Moema, which takes no online orders and shows the "coming soon" label.
        assertTrue(AppHost.visibleTexts(rv.getChildAt(4)).contains("Pedidos online em breve"));

        // Row 1 is the Paulista card; its button chooses that store.
        rv.getChildAt(1).findViewById(R.id.btn_selecionar_unidade).performClick();
        // A visitor is sent to login, carrying the store and the address.
        Intent login = AppHost.nextStarted(unidades);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1L, ((Franquia) login.getParcelableExtra("unidade_extra")).getCodigo());
        assertEquals("Avenida Paulista", ((EnderecoInformado) login.getParcelableExtra("endereco_informado")).getLogradouro());
        // The choice is also saved through the DAOs: store codigo 1 with a fee of 5.00, and the
        // address in its short form.
        assertEquals(1L, new SelectedUnitDao().load().getCodigo());
        assertEquals("5.00", new SelectedUnitDao().load().getTaxaDelivery());
        assertEquals("Avenida Paulista, 1000", new SelectedAddressDao().load().getEnderecoSimples());
    }

    @Test
    public void j6_storeWithoutOnlineOrderingSendsTheAvisoAndShowsTheServerMessage() throws Exception {
        signIn();
        Activity selecionar = AppHost.launch(new Intent(context, SelecionarEnderecoActivity.class));
        RecyclerView enderecos = selecionar.findViewById(R.id.rv_selecionar_endereco);
        AppHost.idleUntil(() -> enderecos.getAdapter() != null);
        layout(enderecos);
        // Picks the saved address, codigo 1, as the starting point for store selection.
        enderecos.getChildAt(0).performClick();
        Activity unidades = AppHost.launch(AppHost.nextStarted(selecionar));
        RecyclerView rv = unidades.findViewById(R.id.rv_selecionar_unidade);
        AppHost.idleUntil(() -> rv.getAdapter() != null);
        // Moema again comes fifth, after both headers and two stores.
        assertEquals(MOEMA, rows(rv).get(4));

        // A store without online ordering opens AviseMeActivity instead of login or the menu.
        rv.getChildAt(4).findViewById(R.id.btn_selecionar_unidade).performClick();
        Activity aviseMe = AppHost.launch(AppHost.nextStarted(unidades));
        assertTrue(aviseMe instanceof AviseMeActivity);
        assertEquals(MOEMA, ((TextView) aviseMe.findViewById(R.id.tv_avise_me_nome_unidade)).getText().toString());
        // The toast appears only once the server has answered, so the test waits for it.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Você será avisado quando a unidade " + MOEMA + " aceitar pedidos online.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inserirCepBuscarIsEnabledOnlyAtNineCharacters() {
        Activity cep = AppHost.launch(new Intent(context, InserirCepActivity.class));
        View buscar = cep.findViewById(R.id.btn_inserir_cep_buscar);
        assertFalse(buscar.isEnabled());
        // Lengths 4, 8, 9 and 8: only the full masked CEP "01310-100" enables the button, and
        // shortening it disables it again.
        for (String text : new String[] {"0131", "01310-10", "01310-100", "01310-10"}) {
            type(cep, R.id.edt_inserir_cep, text);
            // The text is the failure message, so a failure names the input that broke.
            assertEquals(text, text.length() == 9, buscar.isEnabled());
        }
    }

    @Test
    public void inserirEnderecoRequiresStreetDistrictAndNumberShowingTheFirstError() {
        InserirEnderecoActivity endereco = AppHost.launch(new Intent(context, InserirEnderecoActivity.class));
        // Waits for the cities so the screen has finished loading before the first click.
        AppHost.idleUntil(() -> ((Spinner) endereco.findViewById(R.id.spr_endereco_cidade)).getAdapter() != null);
        int[] layouts = {R.id.til_endereco_endereco, R.id.til_endereco_bairro, R.id.til_endereco_numero};
        int[] fields = {R.id.edt_endereco_endereco, R.id.edt_endereco_bairro, R.id.edt_endereco_numero};
        String[] errors = {context.getString(R.string.endereco_edt_error_endereco), context.getString(R.string.endereco_edt_error_bairro),
                context.getString(R.string.endereco_edt_error_numero)};
        // Only spaces in the street still count as empty, so the first click flags the street.
        type(endereco, R.id.edt_endereco_endereco, "   ");
        // Each round clicks and checks that only field i shows its error, then fills field i; e.g.
        // round 0 flags the street, and once the street holds "x", round 1 flags the district.
        for (int i = 0; i < 3; i++) {
            click(endereco, R.id.btn_endereco_buscar);
            for (int j = 0; j < 3; j++) {
                CharSequence error = ((TextInputLayout) endereco.findViewById(layouts[j])).getError();
                assertEquals(i + "/" + j, j == i ? errors[i] : null, error == null ? null : error.toString());
            }
            type(endereco, fields[i], "x");
        }
        // Every click met an error, so no screen was started.
        assertNull(Shadows.shadowOf(endereco).getNextStartedActivity());
    }

    @Test
    public void storesAreGroupedByAreaAndOnlineOrdering() throws Exception {
        JsonObject uf = new JsonObject(), busca = new JsonObject();
        uf.addProperty("uf", "SP");
        busca.addProperty("cep", "01310-100");
        busca.addProperty("numero", "1000");
        // The public city call returns a nested "token" object; its token authorizes the private
        // store search.
        String token = http("/v1/public/endereco/ListarCidadesPorUF", uf, null).getAsJsonObject().getAsJsonObject("token").get("token").getAsString();
        // Gson maps the search response to the same FranquiaPorEndereco type the app uses.
        FranquiaPorEndereco found = new Gson().fromJson(http("/v1/private/franquia/PesquisarPorEndereco", busca, token), FranquiaPorEndereco.class);
        List<Franquia> franquias = found.getFranquias();
        franquias.get(0).setDistanciaEmKm(0);       // online, in the area, no distance: area
        franquias.get(1).setDistanciaEmKm(0);       // online, neither area nor distance: pickup only
        franquias.get(2).setAreaCliente(true);      // in the area but no online ordering: pickup only
        Bundle bundle = new Bundle();
        bundle.putParcelable("endereco_informado", found.getEnderecoInformado());
        bundle.putParcelableArrayList("franquias", new ArrayList<>(franquias));
        // The bundle goes straight to the store screen, skipping the address screens.
        Activity unidades = AppHost.launch(new Intent(context, SelecionarUnidadeActivity.class).putExtra("extra_info_bundle", bundle));
        // Only Paulista stays under the area header; the changed Pinheiros and Moema both land
        // under pickup.
        assertEquals(Arrays.asList(AREA, PAULISTA, RETIRADA, PINHEIROS, MOEMA), rows(unidades.findViewById(R.id.rv_selecionar_unidade)));
    }

    @Test
    public void typedAddressWithoutCoordinatesTakesTheHighestFeeAndTheCustomerGoesToTheMenu() throws Exception {
        signIn();
        Activity encontrado = foundAddress("01310-100", "1000");
        // Uses the typed address instead of the suggestion; per the test name it has no
        // coordinates.
        click(encontrado, R.id.btn_endereco_confirmar_usar_endereco_informado);
        Activity unidades = AppHost.launch(AppHost.nextStarted(AppHost.launch(AppHost.nextStarted(encontrado))));
        RecyclerView rv = unidades.findViewById(R.id.rv_selecionar_unidade);
        // With no area match, every store falls under the pickup header, which comes first.
        assertEquals(Arrays.asList(RETIRADA, PAULISTA, PINHEIROS, MOEMA), rows(rv));

        // A signed-in customer choosing Paulista goes straight to the menu, not to login.
        rv.getChildAt(1).findViewById(R.id.btn_selecionar_unidade).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(unidades).getComponent().getClassName());
        // The typed address takes the highest fee, 12.00 against the 5.00 charged in j5.
        assertEquals("12.00", new SelectedUnitDao().load().getTaxaDelivery());
    }

    // ---- helpers ----

    /** From InserirCepActivity: the CEP, then the number on the address screen, to EnderecoEncontradoActivity. */
    private Activity foundAddress(String cep, String numero) {
        // Opens the CEP screen, searches the CEP, then completes the address screen it started.
        Activity cepScreen = AppHost.launch(new Intent(context, InserirCepActivity.class));
        type(cepScreen, R.id.edt_inserir_cep, cep);
        click(cepScreen, R.id.btn_inserir_cep_buscar);
        return search(AppHost.launch(AppHost.nextStarted(cepScreen)), numero);
    }

    private Activity search(Activity endereco, String numero) {
        // The address screen's search needs the address token in prefs; it is saved after the
        // screen's own start-up call.
        AppHost.idleUntil(() -> !PrefsStorage.getAddressToken(context).isEmpty());
        type(endereco, R.id.edt_endereco_numero, numero);
        click(endereco, R.id.btn_endereco_buscar);
        return AppHost.launch(AppHost.nextStarted(endereco));
    }

    /**
     * Logs in through the public endpoint with a customer the server knows, so private calls work.
     */
    private String signIn() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("celular", "(11) 98765-4321");
        body.addProperty("senha", "123456");
        String token = http("/v1/public/cliente/login", body, null).getAsJsonObject().get("token").getAsString();
        // Stored where the app reads it, so screens launched afterwards act as this customer.
        PrefsStorage.saveApiToken(context, token);
        return token;
    }

    private static JsonElement http(String path, JsonObject body, String token) throws Exception {
        // A POST with a JSON body when body is given, otherwise a GET.
        Request.Builder request = new Request.Builder().url(AppHost.SERVER.getBaseUrl() + path);
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        // Private endpoints take the token as a Bearer header.
        if (token != null) request.header("Authorization", "Bearer " + token);
        // The call runs synchronously and the whole response body is parsed as JSON.
        return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /**
     * setText fires the field's TextWatchers as typing would, so masks and button checks react.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the view's click listener synchronously.
        activity.findViewById(id).performClick();
    }

    private static void waitDialogMessage(String message) {
        // A missing or dismissed dialog counts as not yet shown, so the wait goes on.
        AppHost.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
            return t != null && message.equals(t.getText().toString());
        });
    }

    private static void layout(RecyclerView rv) {
        // A fixed 1080 by 6000 size, tall enough that every row checked here is laid out as a
        // child.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
    }

    /** The store list as the user sees it: each header's text or each card's store name. */
    private static List<String> rows(RecyclerView rv) {
        // Lays the list out first so its children can be read.
        layout(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Store cards have tv_nome_unidade; header rows lack it and are themselves TextViews,
            // so their own text is used.
            View name = rv.getChildAt(i).findViewById(R.id.tv_nome_unidade);
            rows.add(((TextView) (name != null ? name : rv.getChildAt(i))).getText().toString());
        }
        return rows;
    }
}
