/*
 * Drives the ordering app's menu screens end to end under Robolectric against the fake server that
 * AppHost exposes, from sign-in to the cart. Each test starts from openMenu, which signs a
 * customer in, picks a store for the first saved address and waits for the menu's groups, then
 * walks through store info, a group's product list and search, the first-run tutorial, product
 * customisation and pricing, the cart tab and the tips tab. The static helpers share one approach:
 * they lay RecyclerViews out at a fixed size, poll through AppHost.idleUntil until rows exist, and
 * read what the user would see through AppHost.visibleTexts.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.LoginRequest;
import quatetor.com.br.pedidoonline.ui.activities.CarrinhoTutorialActivity;
import quatetor.com.br.pedidoonline.ui.activities.MainActivity;
import quatetor.com.br.pedidoonline.ui.activities.ProdutoDetailActivity;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarUnidadeActivity;
import quatetor.com.br.pedidoonline.ui.activities.UnidadeInfoActivity;
import quatetor.com.br.pedidoonline.ui.fragments.CarrinhoFragment;
import quatetor.com.br.pedidoonline.ui.fragments.DicasFragment;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

/** J13 menu, J14 store info, J15 products and search, J16 customising a product, J20 tips; ProdutoDetail's rules. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Application context used for preferences and string resources; set fresh in setUp before
     * every test.
     */
    private Context context;
    /**
     * Token returned by the login call in openMenu, kept so a test can check that loading the menu
     * stored a different one.
     */
    private String loginToken;

    @Before
    public void setUp() {
        // Resets the fake server so each test starts from the same server data, whatever an
        // earlier test added to a cart or session.
        AppHost.SERVER.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Maria signed in (token and user stored as LoginActivity does), taps her saved address's store 1: the menu. */
    private MainActivity openMenu() throws Exception {
        // Uses the same API and DAO calls the sign-in screen uses, so later screens find the user
        // and the token where they look for them.
        User maria = ServiceGenerator.createService(ClienteApi.class)
                .login(new LoginRequest("(11) 98765-4321", "123456", null)).execute().body();
        new UserDao().save(maria);
        loginToken = maria.getToken();
        PrefsStorage.saveApiToken(context, loginToken);
        // This call is built with the login token because listing addresses needs an authenticated
        // session; the first address is the one the menu header is expected to show.
        EnderecoInformado casa = ServiceGenerator.createService(ClienteApi.class, loginToken)
                .listarEnderecos().execute().body().getEndereco().get(0);
        Bundle extras = new Bundle();
        extras.putParcelable("endereco_informado", casa);
        // The address travels inside a Bundle under "extra_info_bundle", which is the shape the
        // store selection screen reads from its intent.
        Activity unidades = AppHost.launch(new Intent(context, SelecionarUnidadeActivity.class).putExtra("extra_info_bundle", extras));
        // row() waits until the store list has loaded, so the click on the select button happens
        // only after the server answered.
        row(unidades, R.id.rv_selecionar_unidade, "Pizzaria Express Paulista").findViewById(R.id.btn_selecionar_unidade).performClick();
        // The intent that the selection started is launched by hand, because Robolectric records
        // started activities instead of running them.
        final MainActivity main = AppHost.launch(AppHost.nextStarted(unidades));
        // Waiting for the "Bebidas" group row means the menu load finished, so callers can assert
        // on groups, header and token right away.
        row(main, R.id.rv_home_produto_categoria, "Bebidas");
        return main;
    }

    /** The RecyclerView laid out on a big screen; the row showing the text (waits for it). */
    private static View row(final Activity activity, final int recyclerId, final String text) {
        // A one-slot array, because the anonymous Callable cannot assign a local variable but can
        // fill an array element.
        final View[] found = new View[1];
        // Polls until a matching row appears; callers get a row that is already laid out and can
        // be clicked or read.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = findRow((RecyclerView) activity.findViewById(recyclerId), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View findRow(RecyclerView rv, String text) {
        // Forcing a 1080 by 4000 pixel layout makes the RecyclerView create child views for every
        // row that fits, since under Robolectric it has no real window size; rows beyond 4000
        // pixels would not be found.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Only attached children are searched, so the match is the first visible row whose texts
        // contain the wanted string, for example "Bebidas" in the group grid.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.visibleTexts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view instanceof RecyclerView) {
            // Called only for its layout side effect, so the list's rows exist before their texts
            // are collected; the row it returns is ignored.
            findRow((RecyclerView) view, "");
        }
        return AppHost.visibleTexts(view);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, which fails the test at the line that
     * asked for it.
     */
    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = AppHost.nextStarted(from);
        // Compares class names so a test fails clearly when a click opened a different screen than
        // expected.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppHost.launch(next);
    }

    /**
     * Clicks a group tile on the menu and launches the product list it started, for example
     * "Pizzas Salgadas".
     */
    private static Activity openGroup(MainActivity main, String group) {
        row(main, R.id.rv_home_produto_categoria, group).performClick();
        return AppHost.launch(AppHost.nextStarted(main));
    }

    /** The extras dialog of a paid extra: "+" pressed plusTimes, then "Adicionar". */
    private static void addExtra(FragmentActivity detail, int recyclerId, String name, int plusTimes) {
        // Clicking a paid extra's row opens a dialog instead of toggling it.
        row(detail, recyclerId, name).performClick();
        // Idling the main looper lets the fragment transaction commit, so the dialog's tagged
        // fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_produto_extra")).getView();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_dialog_produto_extra_nome)).getText().toString());
        // Each "+" press raises the extra's count by one, so plusTimes 1 yields two of it,
        // matching the "2x bacon" the cart later shows.
        for (int i = 0; i < plusTimes; i++) {
            dialog.findViewById(R.id.imb_dialog_produto_extra_mais).performClick();
        }
        dialog.findViewById(R.id.btn_dialog_produto_extra_adicionar).performClick();
    }

    /** The crusts whose radio is checked in the product's list, once its rows' animations ended. */
    private static List<String> checkedMassas(Activity detail) {
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv_produto_detail_extras);
        // Lays the list out so rows exist; the one-second idle afterwards lets row animations end
        // before the radio states are read.
        findRow(rv, "");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            RadioButton massa = (RadioButton) rv.getChildAt(i).findViewById(R.id.rb_item_massa_extra_nome);
            // Rows without the crust radio button, such as headers or toppings, give null and are
            // skipped.
            if (massa != null && massa.isChecked()) {
                checked.add(massa.getText().toString());
            }
        }
        return checked;
    }

    /** The cart tab's line of the product, once the server has priced the cart. */
    private static List<String> cartLine(MainActivity main, String produto) {
        // Reads the cart fragment by its tag in MainActivity, so this only works after the menu
        // has attached that fragment.
        final RecyclerView carrinho = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag(CarrinhoFragment.TAG)
                .getView().findViewById(R.id.rv_carrinho);
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one line, the state after a single product was added and
                // priced by the server.
                return carrinho.getAdapter().getItemCount() == 1;
            }
        });
        return AppHost.visibleTexts(findRow(carrinho, produto));
    }

    private String adicionar(String valor) {
        // Builds the add-to-cart button label exactly as the screen does, with the amount passed
        // through MoneyFormatter, so assertions do not depend on locale formatting.
        return context.getString(R.string.produto_detail_adicionar_carrinho, MoneyFormatter.formatCurrency(valor));
    }

    @Test
    public void menuLoadsTheStoredStoreWithItsGroups() throws Exception {
        // The stored user, token and selected store all come from openMenu's sign-in and store
        // choice.
        MainActivity main = openMenu();

        List<String> header = AppHost.visibleTexts(main.findViewById(R.id.container));
        assertTrue(header.toString(), header.containsAll(Arrays.asList("Pizzaria Express Paulista", "Rua Augusta, 2000",
                "11 3061-1000", "Avenida Paulista, 1000 - Apto 12")));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_home_produto_categoria);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Pizzas Salgadas", "Pizzas Doces", "Bebidas"), texts(main, R.id.rv_home_produto_categoria));
        // The token must be present and must differ from the login one, which shows the menu load
        // replaced the stored token.
        String token = PrefsStorage.getApiToken(context);
        assertFalse(token.isEmpty());
        assertNotEquals(loginToken, token);
        // Four tabs in the bottom bar; position 1 is read later as the cart tab and position 2 as
        // tips.
        assertEquals(4, ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).getItemsCount());
        assertEquals("Cardápio", main.getTitle().toString());
    }

    @Test
    public void infoShowsTheStoredStore() throws Exception {
        MainActivity main = openMenu();
        ((Toolbar) main.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(R.id.action_info, 0);
        Activity info = open(main, UnidadeInfoActivity.class);

        assertEquals("Pizzaria Express Paulista", text(info, R.id.tv_unidade_info_nome));
        assertEquals("Rua Augusta, 2000 - Jardins - São Paulo - SP", text(info, R.id.tv_unidade_info_endereco));
        assertEquals("11 3061-1000 / 11 99100-1000", text(info, R.id.tv_unidade_info_telefones));
        assertEquals("Todos os dias, das 18h às 23h30", text(info, R.id.tv_unidade_info_horarios));
        assertEquals(Arrays.asList("Visa", "Mastercard", "Elo"), texts(info, R.id.rv_unidade_info_cartões));
    }

    @Test
    public void storeWithoutPhonesNumberOrCardImageStillShowsItsMenuAndInfo() throws Exception {
        openMenu();
        // stored as SelecionarUnidadeActivity stores a store with no phones, an empty number and a card without image
        SelectedUnitDao units = new SelectedUnitDao();
        // Loads the store saved when openMenu picked it, then edits it to have no phone, an
        // address whose number part is empty and a card without an image URL.
        UnidadeSelecionada unit = units.load();
        unit.setPessoaModelTelefone("");
        unit.setPessoaModelEndereco("1&3550308&11&Rua Augusta&Loja 1&&");
        unit.setCartoes("Visa;http://img.pedidos.example/cartoes/visa.png|Elo;");
        // The stored record is cleared before saving the edited one, so screens launched next read
        // the edited store.
        units.deleteAll();
        units.save(unit);

        // MainActivity and UnidadeInfoActivity are launched directly, without passing through
        // store selection, so they must read the store from storage.
        MainActivity main = AppHost.launch(new Intent(context, MainActivity.class));
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.container)).contains("Pizzaria Express Paulista"));
        Activity info = AppHost.launch(new Intent(context, UnidadeInfoActivity.class));
        assertEquals("Pizzaria Express Paulista", text(info, R.id.tv_unidade_info_nome));
        // The card without an image still appears by name, so a missing image does not drop it
        // from the list.
        assertEquals(Arrays.asList("Visa", "Elo"), texts(info, R.id.rv_unidade_info_cartões));
    }

    /** The headers and product names the product list shows, in order. */
    private static List<String> shown(Activity produtos) {
        // Whitelist of headers and product names; other texts in the rows, such as prices or
        // descriptions, are dropped so comparisons stay on names and order.
        List<String> names = Arrays.asList("TRADICIONAIS", "EXCLUSIVAS", "LEVES", "Mussarela", "Calabresa", "Portuguesa",
                "Quatro Queijos da Casa", "Marguerita Light");
        List<String> kept = new ArrayList<>();
        for (String t : texts(produtos, R.id.rv_selecionar_produto)) {
            // Keeps the list's order, so the returned list shows how headers group products.
            if (names.contains(t)) {
                kept.add(t);
            }
        }
        return kept;
    }

    @Test
    public void groupListsItsProductsSearchFiltersAndTheTutorialShowsOnce() throws Exception {
        // The group's title becomes the screen title, and products appear under their subgroup
        // headers in server order.
        Activity produtos = openGroup(openMenu(), "Pizzas Salgadas");
        assertEquals("Pizzas Salgadas", produtos.getTitle().toString());
        assertEquals(Arrays.asList("TRADICIONAIS", "Mussarela", "Calabresa", "Portuguesa", "EXCLUSIVAS", "Quatro Queijos da Casa",
                "LEVES", "Marguerita Light"), shown(produtos));
        assertEquals(View.VISIBLE, produtos.findViewById(R.id.ll_container_selecionar_produto_nav).getVisibility());

        row(produtos, R.id.rv_selecionar_produto, "Mussarela").performClick();
        // On a first run, tapping a product opens the cart tutorial instead of the product detail.
        Activity tutorial = open(produtos, CarrinhoTutorialActivity.class);
        tutorial.findViewById(R.id.btn_proximo).performClick();
        tutorial.findViewById(R.id.btn_proximo).performClick();
        // Two "next" presses finish the tutorial, which then opens the detail and clears the
        // first-run flag.
        assertEquals(ProdutoDetailActivity.class.getName(), AppHost.nextStarted(tutorial).getComponent().getClassName());
        assertFalse(PrefsStorage.isFirstTime(context));
        // With the flag cleared, the same tap goes straight to the product detail.
        row(produtos, R.id.rv_selecionar_produto, "Mussarela").performClick();
        assertEquals(ProdutoDetailActivity.class.getName(), AppHost.nextStarted(produtos).getComponent().getClassName());

        ((Toolbar) produtos.findViewById(R.id.toolbar_selecionar_produto)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search field is taken as the first child of the search view, which is where the test
        // expects it.
        EditText busca = (EditText) ((ViewGroup) produtos.findViewById(R.id.search_view)).getChildAt(0);
        busca.setText("calab");
        // Filtering keeps a subgroup header only when one of its products matches; "calab" leaves
        // one header and one product.
        assertEquals(Arrays.asList("TRADICIONAIS", "Calabresa"), shown(produtos));
        busca.setText("catupiry");
        assertEquals(Arrays.asList("EXCLUSIVAS", "Quatro Queijos da Casa"), shown(produtos));
        // The not-found panel stays hidden while there is a match and shows when nothing matches,
        // with the list empty.
        assertEquals(View.GONE, produtos.findViewById(R.id.include_search_not_found).getVisibility());
        busca.setText("xyz");
        assertEquals(View.VISIBLE, produtos.findViewById(R.id.include_search_not_found).getVisibility());
        assertEquals(new ArrayList<String>(), shown(produtos));
    }

    @Test
    public void customisedProductGoesToTheCart() throws Exception {
        final MainActivity main = openMenu();
        Activity produtos = openGroup(main, "Pizzas Salgadas");
        row(produtos, R.id.rv_selecionar_produto, "Portuguesa").performClick();
        Activity tutorial = open(produtos, CarrinhoTutorialActivity.class);
        tutorial.findViewById(R.id.btn_pular).performClick();
        ProdutoDetailActivity detail = open(tutorial, ProdutoDetailActivity.class);
        // Skipping the tutorial also opens the detail; the button starts at the base price of one
        // unit.
        assertEquals(adicionar("45.90"), text(detail, R.id.btn_produto_detail_carrinho));

        // The quantity goes from 1 to 2 and multiplies the whole customised unit price.
        detail.findViewById(R.id.imb_qtd_produto_mais).performClick();
        row(detail, R.id.rv_produto_detail_extras, "Borda de cheddar").performClick();
        row(detail, R.id.rv_produto_detail_extras, "Cebola caramelizada").performClick();
        // Bacon with one "+" press counts twice, so it adds 2 x 4.00 to the unit price.
        addExtra(detail, R.id.rv_produto_detail_extras, "Bacon", 1);
        // The turbine list is hidden until "see more" is pressed; its extra adds 5.00.
        detail.findViewById(R.id.btn_produto_detail_ver_mais).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rv_produto_detail_extras_turbine).getVisibility());
        addExtra(detail, R.id.rv_produto_detail_extras_turbine, "Dobro de queijo", 0);
        ((EditText) detail.findViewById(R.id.edt_produto_detail_info_adicional)).setText("Bem assada");
        // Worked total: 45.90 + 6.00 + 3.00 + 8.00 + 5.00 = 67.90 per unit, times 2 = 135.80.
        assertEquals("2", text(detail, R.id.tv_item_produto_quantidade));
        // (45.90 + 6.00 crust + 3.00 option + 2 x 4.00 bacon + 5.00 turbine) x 2
        assertEquals(adicionar("135.80"), text(detail, R.id.btn_produto_detail_carrinho));

        detail.findViewById(R.id.btn_produto_detail_carrinho).performClick();
        // Adding to the cart closes both the detail and the product list, returning the user to
        // the menu.
        assertTrue(detail.isFinishing());
        assertTrue(produtos.isFinishing());
        List<String> linha = cartLine(main, "Portuguesa");
        // the server prices the line as the screen did, with the note and the four sub-items
        assertTrue(linha.toString(), linha.containsAll(Arrays.asList("Portuguesa", "2", MoneyFormatter.formatCurrency("135.80"))));
        assertTrue(linha.toString(), linha.toString().contains("bem assada") && linha.toString().contains("2x bacon"));
        // The cart tab's badge shows 1, the number of lines in the cart.
        List<String> aba = AppHost.visibleTexts(((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).getViewAtPosition(1));
        assertTrue(aba.toString(), aba.contains("1"));
    }

    @Test
    public void aCrustPickedAfterTheListScrolledReplacesThePreviousOne() throws Exception {
        MainActivity main = openMenu();
        Activity produtos = openGroup(main, "Pizzas Salgadas");
        // Marks the tutorial as seen, so tapping the product opens the detail directly.
        PrefsStorage.saveFirstTime(context, false);
        row(produtos, R.id.rv_selecionar_produto, "Portuguesa").performClick();
        ProdutoDetailActivity detail = open(produtos, ProdutoDetailActivity.class);
        row(detail, R.id.rv_produto_detail_extras, "Borda de catupiry").performClick();
        // on a short screen, scrolled down and back up: the rows' holders are recycled
        RecyclerView extras = (RecyclerView) detail.findViewById(R.id.rv_produto_detail_extras);
        // A 150 pixel tall layout holds only a few rows, so scrolling forces row views to be
        // reused.
        extras.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
        extras.layout(0, 0, 1080, 150);
        // Six scrolls down then six up return the list to the top, each row having been rebound at
        // least once by then.
        for (int dy : new int[] {100, 100, 100, 100, 100, 100, -100, -100, -100, -100, -100, -100}) {
            extras.scrollBy(0, dy);
        }
        // After recycling, exactly one crust is still checked, the one picked before scrolling.
        assertEquals(Arrays.asList("Borda de catupiry"), checkedMassas(detail));

        // Picking another crust must uncheck the first; the price falls back to 45.90, so this
        // crust costs nothing and the earlier one's charge is removed.
        row(detail, R.id.rv_produto_detail_extras, "Massa tradicional").performClick();
        assertEquals(Arrays.asList("Massa tradicional"), checkedMassas(detail));
        assertEquals(adicionar("45.90"), text(detail, R.id.btn_produto_detail_carrinho));
        detail.findViewById(R.id.btn_produto_detail_carrinho).performClick();
        List<String> linha = cartLine(main, "Portuguesa");
        assertTrue(linha.toString(), linha.contains(MoneyFormatter.formatCurrency("45.90")) && !linha.toString().contains("catupiry"));
    }

    @Test
    public void tipsTabListsThePromotionsAndTipsOfTheMenuLoad() throws Exception {
        MainActivity main = openMenu();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).getViewAtPosition(2).performClick();
        // Idling lets the tab switch commit before the title and the tips fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dicas", main.getTitle().toString());
        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentByTag(DicasFragment.TAG).getView().getVisibility());
        List<String> lista = texts(main, R.id.rv_dicas);
        assertTrue(lista.toString(), lista.containsAll(Arrays.asList("COMBOS", "DICAS",
                "Levando 2 pizzas ou mais, 10% de desconto nas pizzas.", "Entrega grátis em pedidos a partir de R$ 120,00.")));
        // the two headers, the combos' carousel and the two tips
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rv_dicas)).getAdapter().getItemCount());
    }

    @Test
    public void quantityStaysInItsBoundsAndAnOptionMarkedMIncludesTheCrust() throws Exception {
        MainActivity main = openMenu();
        Activity produtos = openGroup(main, "Pizzas Salgadas");
        PrefsStorage.saveFirstTime(context, false); // the tutorial seen before
        row(produtos, R.id.rv_selecionar_produto, "Quatro Queijos da Casa").performClick();
        ProdutoDetailActivity detail = open(produtos, ProdutoDetailActivity.class);
        // For this product, catupiry crust shows the free label while cheddar keeps its 6.00
        // price, so the included crust is priced at zero.
        assertEquals(Arrays.asList("Borda de catupiry", context.getString(R.string.produto_detail_item_complemento_gratis)),
                AppHost.visibleTexts(row(detail, R.id.rv_produto_detail_extras, "Borda de catupiry")));
        assertEquals(Arrays.asList("Borda de cheddar", MoneyFormatter.formatCurrency("6.00")),
                AppHost.visibleTexts(row(detail, R.id.rv_produto_detail_extras, "Borda de cheddar")));
        // This product shows no turbine section header.
        assertFalse(texts(detail, R.id.rv_produto_detail_extras).contains("ACRESCENTE AINDA MAIS SABOR"));
        // 120 presses from 1 would reach 121; the quantity stops at 99.
        for (int i = 0; i < 120; i++) {
            detail.findViewById(R.id.imb_qtd_produto_mais).performClick();
        }
        assertEquals("99", text(detail, R.id.tv_item_produto_quantidade));
        // 5237.10 is 99 times 52.90, so the unit price stays 52.90 with the free crust and no
        // extras chosen.
        assertEquals(adicionar("5237.10"), text(detail, R.id.btn_produto_detail_carrinho));

        Activity bebidas = openGroup(main, "Bebidas");
        // The drinks group is opened from the same menu, which is still running while the pizza
        // detail is open.
        row(bebidas, R.id.rv_selecionar_produto, "Suco de Laranja 1L").performClick();
        ProdutoDetailActivity suco = open(bebidas, ProdutoDetailActivity.class);
        for (int i = 0; i < 5; i++) {
            suco.findViewById(R.id.imb_qtd_produto_mais).performClick();
        }
        // For this drink five presses stop at 3, a lower cap than the 99 the pizza reached.
        assertEquals("3", text(suco, R.id.tv_item_produto_quantidade));
        for (int i = 0; i < 5; i++) {
            suco.findViewById(R.id.imb_qtd_produto_menos).performClick();
        }
        // Five presses of "-" stop at 1, so quantity never drops below one, and the button shows
        // one unit's price of 9.50.
        assertEquals("1", text(suco, R.id.tv_item_produto_quantidade));
        assertEquals(adicionar("9.50"), text(suco, R.id.btn_produto_detail_carrinho));
    }
}
