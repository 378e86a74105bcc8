/*
 * Drives the app's menu, cart, checkout and order-tracking screens under Robolectric against the
 * test server in AppHost, with a customer already signed in. setUp resets the server, signs in
 * over plain HTTP and stores the user and token as the login screen would. It also hooks a network
 * interceptor into the app's shared OkHttp builder, so every body posted to carrinho/finalizar is
 * recorded in FINALIZAR. Each test calls open to pick a store and address and bring up
 * MainActivity on its cart tab, then adds products through the same EventBus event the product
 * screen posts and waits for the server's prices with priced before reading rows laid out by row.
 * Checkout tests go on to PagamentoActvity through openCheckout and inspect the recorded request;
 * tearDown removes the interceptor and destroys the activity.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoSubProduto;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.event.CarrinhoProdutoEvent;
import quatetor.com.br.pedidoonline.ui.activities.AcompanharPedidoActivity;
import quatetor.com.br.pedidoonline.ui.activities.MainActivity;
import quatetor.com.br.pedidoonline.ui.activities.PagamentoActvity;
import quatetor.com.br.pedidoonline.ui.fragments.CarrinhoFragment;
import quatetor.com.br.pedidoonline.ui.fragments.DicasFragment;
import quatetor.com.br.pedidoonline.ui.fragments.HomeFragment;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

/** J17 (the cart priced by the server), J18 (checkout), J19 (tracking), for Maria with store 1 and address 1. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /** Bodies the app sent to carrinho/finalizar, seen on the wire. */
    private static final List<String> FINALIZAR = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Built in open and left null by any test that never calls it, which is why tearDown checks
     * for null.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of CarrinhoFragment, taken once the cart tab is selected; every cart lookup,
     * including the loading and empty views, goes through it.
     */
    private View cart;

    @Before
    public void setUp() throws Exception {
        // Clears the server's orders, codes and statuses so each test starts from the same data.
        AppHost.SERVER.reset();
        FINALIZAR.clear();
        // The builder is static and shared by the whole run, so the previous setUp's interceptor
        // is removed first; otherwise every finalizar body would be recorded once per earlier
        // test.
        client().networkInterceptors().clear();
        // A network interceptor sees the request as it goes on the wire, after the app has fully
        // built it.
        client().addNetworkInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/carrinho/finalizar")) {
                Buffer body = new Buffer();
                // The body is copied into a Buffer only to be read; the request passed to proceed
                // is the untouched original.
                chain.request().body().writeTo(body);
                // The list is synchronized because OkHttp may run interceptors on its own threads
                // while the test thread reads it.
                FINALIZAR.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        });

        // Signed in as LoginActivity leaves it.
        String login = new OkHttpClient().newCall(new Request.Builder().url(AppHost.SERVER.getBaseUrl() + "/v1/public/cliente/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"celular\":\"(11) 98765-4321\",\"senha\":\"123456\"}"))
                .build()).execute().body().string();
        // The login answer is parsed straight into the app's User, token included, as the sign-in
        // screen would store it.
        User user = new Gson().fromJson(login, User.class);
        UserDao users = new UserDao();
        // Deleting first leaves exactly one stored user, as after a real sign-in.
        users.deleteAll();
        users.save(user);
        // The login token goes where the app reads it; open later waits for the app to replace it.
        PrefsStorage.saveApiToken(RuntimeEnvironment.getApplication(), user.getToken());
    }

    /** The store and address 1 chosen as SelecionarUnidadeActivity stores them, then the menu and its cart tab. */
    private void open(long store, boolean delivery, String fee) {
        // UnidadeSelecionada keeps these flags as text: delivery becomes "true" or "false", online
        // ordering is always on, and the fee stays as given, such as "5.00".
        UnidadeSelecionada unit = new UnidadeSelecionada();
        unit.setCodigo(store);
        unit.setDelivery(String.valueOf(delivery));
        unit.setPedidoOnline("true");
        unit.setTaxaDelivery(fee);
        SelectedUnitDao units = new SelectedUnitDao();
        // Earlier selections are removed so only this store and this address are loaded by the
        // app.
        units.deleteAll();
        units.save(unit);
        SelectedAddressDao addresses = new SelectedAddressDao();
        addresses.deleteAll();
        // Address id 1, with the short and the full form of the same address.
        addresses.save(new EnderecoSelecionado(1, "Avenida Paulista, 1000 - Apto 12",
                "Avenida Paulista, 1000 - São Paulo - SP - Apto 12"));
        // Captured before MainActivity starts, so the wait below can tell when the token changes.
        final String login = PrefsStorage.getApiToken(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // HomeFragment's carga replaces the login token with the store/address one that calcular and finalizar need.
        AppHost.idleUntil(() -> !PrefsStorage.getApiToken(main.get()).equals(login));
        ((AHBottomNavigation) main.get().findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // The fragment's view is kept for the whole test; later cart checks read from it without
        // looking it up again.
        cart = main.get().getSupportFragmentManager().findFragmentByTag(CarrinhoFragment.TAG).getView();
    }

    @After
    public void tearDown() throws Exception {
        // Removes this class's interceptor so later tests use the shared builder without the
        // capture.
        client().networkInterceptors().clear();
        if (main != null) {
            // Runs the remaining lifecycle so the activity does not outlive the test.
            main.pause().stop().destroy();
        }
    }

    /** The app's shared OkHttp builder; ServiceGenerator rebuilds its client from it on every call with a token. */
    private static OkHttpClient.Builder client() throws Exception {
        // The field is private and static, so reflection reads it and passes null as the target.
        Field f = ServiceGenerator.class.getDeclaredField("httpClientBuilder");
        f.setAccessible(true);
        // The builder object itself is returned, so interceptors added to it reach every client
        // built from it afterwards.
        return (OkHttpClient.Builder) f.get(null);
    }

    /** What ProdutoDetailActivity posts on "Adicionar", then waits for the server's prices. */
    private void add(long codigo, long tipo, int quantidade, String obs, CarrinhoPromocaoSubProduto... subs) {
        // The sub-products are copied into a mutable ArrayList; with none passed the list is
        // empty.
        EventBus.getDefault().post(new CarrinhoProdutoEvent(new CarrinhoPromocaoProduto(codigo, tipo, quantidade, obs,
                new ArrayList<>(Arrays.asList(subs)))));
        // Each add waits for the server's prices, so the next add or row lookup sees priced data.
        priced();
    }

    private void priced() {
        // The loading include hides once the server's answer has been applied; AppHost.idleUntil
        // keeps running tasks until then.
        AppHost.idleUntil(() -> cart.findViewById(R.id.include_carrinho_loading).getVisibility() == View.GONE);
    }

    private View row(int i) {
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.rv_carrinho);
        // An exact 1080 by 4000 measure and layout makes the RecyclerView bind its rows; without
        // it findViewHolderForAdapterPosition has nothing to return. It runs on every call so rows
        // reflect the latest repricing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Throws NullPointerException when position i is not bound within those 4000 pixels.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private List<String> badge() {
        // All visible texts of the cart's bottom-navigation item, title included, which is why
        // tests check the count with contains.
        return AppHost.visibleTexts(((AHBottomNavigation) main.get().findViewById(R.id.bottom_navigation)).getViewAtPosition(1));
    }

    /** Waits until no dialog (loading, voucher) is up any more. */
    private static void settled() {
        // True when no dialog was ever shown or the latest one is no longer showing.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private PagamentoActvity openCheckout() {
        // The payment button in the cart starts the next activity; the test takes its Intent
        // rather than letting it run.
        cart.findViewById(R.id.btn_carrinho_forma_pagamento).performClick();
        Intent next = AppHost.nextStarted(main.get());
        // The checkout data travels in the "checkout" extra; without it PagamentoActvity would
        // have no cart.
        assertTrue(next.hasExtra("checkout"));
        // The activity is launched from the same Intent, so it receives that extra.
        return AppHost.launch(next);
    }

    private void voucher(PagamentoActvity pagamento, String code) {
        // Checking the voucher box opens a DialogFragment through the fragment manager, which
        // appears only after the main loop runs, hence the wait.
        pagamento.findViewById(R.id.chb_pagamento_pedido_voucher).performClick();
        AppHost.idleUntil(() -> pagamento.getSupportFragmentManager().findFragmentByTag("dialog_pagamento_voucher") != null);
        View dialog = ((DialogFragment) pagamento.getSupportFragmentManager().findFragmentByTag("dialog_pagamento_voucher")).getView();
        ((EditText) dialog.findViewById(R.id.edt_dialog_pagamento_voucher)).setText(code);
        // Adding starts the server's validation; settled waits until its loading dialog is gone.
        dialog.findViewById(R.id.btn_dialog_pagamento_adicionar).performClick();
        settled();
    }

    private static void click(PagamentoActvity pagamento, int id) {
        pagamento.findViewById(id).performClick();
        // Clicks on delivery, payment or CPF options may re-price and show a loading dialog, so
        // each is followed by settled.
        settled();
    }

    /** The tags of the tabs' fragments the menu holds, the shown one marked with "*". */
    private List<String> tabs() {
        List<String> tags = new ArrayList<>();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // A "*" is appended to each fragment that is not hidden, so the list shows which tab
            // is on screen.
            tags.add(f.getTag() + (f.isHidden() ? "" : "*"));
        }
        // Sorting removes any dependence on the fragment manager's order; expected lists are
        // therefore alphabetical, with "*" after the tag.
        Collections.sort(tags);
        return tags;
    }

    @Test
    public void recreatedMenuHoldsEachTabOnceAndShowsOnlyTheSelectedOne() {
        open(1, true, "5.00");
        // Recreate tears down and rebuilds the activity; the fragment manager restores the tab
        // fragments from saved state.
        main.recreate();
        // Waits until the three tab fragments are back before comparing.
        AppHost.idleUntil(() -> tabs().size() >= 3);
        // Exact list equality also catches a tab fragment added a second time on recreation; after
        // it only the home tab is shown.
        assertEquals(Arrays.asList(CarrinhoFragment.TAG, DicasFragment.TAG, HomeFragment.TAG + "*"), tabs());
        ((AHBottomNavigation) main.get().findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // Switching tabs hides home and shows the cart, again with one fragment per tab.
        AppHost.idleUntil(() -> tabs().contains(CarrinhoFragment.TAG + "*"));
        assertEquals(Arrays.asList(CarrinhoFragment.TAG + "*", DicasFragment.TAG, HomeFragment.TAG), tabs());
    }

    @Test
    public void cartShowsServerPricesAndRepricesOnPlusAndMinus() {
        open(1, true, "5.00");
        // Product 101 of type 1 with one sub-product 402 of type 4 and a note, then product 201 of
        // type 2 with no note.
        add(101, 1, 1, "sem cebola", new CarrinhoPromocaoSubProduto(402, 4, 1));
        add(201, 2, 1, "");
        View pizza = row(0);
        assertEquals("Mussarela", text(pizza, R.id.tv_item_carrinho_produto));
        // The sub-product line lists the add-on with its price and, on the same text, the note.
        assertTrue(text(pizza, R.id.tv_item_carrinho_sub_produto).contains("1x borda de catupiry (R$ 6,00)"));
        assertTrue(text(pizza, R.id.tv_item_carrinho_sub_produto).contains("sem cebola"));
        View coca = row(1);
        TextView struck = (TextView) coca.findViewById(R.id.tv_item_carrinho_valor_total);
        assertEquals("R$ 12,00", struck.getText().toString());
        // The drink's list price is shown struck through, with the server's sale price beside it.
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("R$ 7,00", text(coca, R.id.tv_item_carrinho_valor_venda));
        // R$ 52,90 is the pizza line's R$ 45,90 plus the drink's R$ 7,00.
        assertEquals("R$ 52,90", text(cart, R.id.tv_carrinho_total_pedido));
        // The badge counts cart lines: two.
        assertTrue(badge().contains("2"));

        // + on the pizza: two pizzas earn the 10% promotion.
        pizza.findViewById(R.id.imb_item_carrinho_mais).performClick();
        // The plus click sends the cart to the server; priced waits for the new prices.
        priced();
        assertEquals("2", text(row(0), R.id.tv_item_carrinho_quantidade));
        assertEquals("R$ 82,62", text(row(0), R.id.tv_item_carrinho_valor_venda));
        // R$ 89,62 is the repriced pizza line of R$ 82,62 plus the drink's R$ 7,00.
        assertEquals("R$ 89,62", text(cart, R.id.tv_carrinho_total_pedido));

        // - at 1 asks first; confirming removes the line and re-prices.
        row(1).findViewById(R.id.imb_item_carrinho_menos).performClick();
        // Minus at quantity 1 asks for confirmation instead of removing straight away.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover Coca-Cola 2L do carrinho?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        priced();
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.rv_carrinho)).getAdapter().getItemCount());
        // Only the pizza line is left, so the total equals its R$ 82,62.
        assertEquals("R$ 82,62", text(cart, R.id.tv_carrinho_total_pedido));
        assertTrue(badge().contains("1"));
    }

    @Test
    public void plusStopsAt99ForPizzasAndAtTheStockForOthers() {
        open(1, true, "5.00");
        // The pizza is added already at 99.
        add(101, 1, 99, "");
        // Three units of product 203, the amount the test name ties to its stock.
        add(203, 2, 3, "");
        row(0).findViewById(R.id.imb_item_carrinho_mais).performClick();
        priced();
        row(1).findViewById(R.id.imb_item_carrinho_mais).performClick();
        priced();
        // Both quantities are unchanged after plus.
        assertEquals("99", text(row(0), R.id.tv_item_carrinho_quantidade));
        assertEquals("3", text(row(1), R.id.tv_item_carrinho_quantidade));
        // The line value for the three units is unchanged too.
        assertEquals("R$ 28,50", text(row(1), R.id.tv_item_carrinho_valor_venda));
    }

    @Test
    public void checkoutWithDeliveryCardVoucherAndCpfPlacesTheOrder() {
        open(1, true, "5.00");
        add(101, 1, 1, "", new CarrinhoPromocaoSubProduto(402, 4, 1));
        add(201, 2, 1, "");
        PagamentoActvity pagamento = openCheckout();
        // The delivery option shows because the store was saved with delivery set to true.
        assertEquals(View.VISIBLE, pagamento.findViewById(R.id.rb_pagamento_delivery).getVisibility());
        // Pickup at the store is checked when the screen opens.
        assertEquals(R.id.rb_pagamento_retirar_unidade, ((RadioGroup) pagamento.findViewById(R.id.rg_pagamento_entrega)).getCheckedRadioButtonId());

        click(pagamento, R.id.rb_pagamento_delivery);
        assertEquals(View.VISIBLE, pagamento.findViewById(R.id.card_pagamento_forma).getVisibility());
        // Choosing delivery reveals the payment card and adds the fee: R$ 52,90 cart plus R$ 5,00
        // gives R$ 57,90.
        assertEquals("R$ 57,90", text(pagamento, R.id.tv_pagamento_total));
        // A CPF typed before the voucher's re-prices is kept and sent.
        click(pagamento, R.id.rb_pagamento_cpf_sim);
        ((EditText) pagamento.findViewById(R.id.edt_pagamento_cpf)).setText("52998224725");

        // An unknown code gives the "Voucher inválido" toast and leaves the box unchecked.
        voucher(pagamento, "XYZ");
        assertEquals("Voucher inválido", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) pagamento.findViewById(R.id.chb_pagamento_pedido_voucher)).isChecked());
        // A valid code checks the box and re-prices the order.
        voucher(pagamento, "PIZZA10");
        assertEquals("Voucher aplicado", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) pagamento.findViewById(R.id.chb_pagamento_pedido_voucher)).isChecked());
        assertTrue(text(pagamento, R.id.tv_pagamento_combo).contains("voucher pizza10"));
        assertEquals("R$ 57,90", text(pagamento, R.id.tv_pagamento_sub_total));
        assertEquals("+R$ 5,00", text(pagamento, R.id.tv_pagamento_taxa_delivery));
        // The voucher brings the total down to R$ 52,61.
        assertEquals("R$ 52,61", text(pagamento, R.id.tv_pagamento_total));

        // The CPF typed before the voucher is still there, formatted by the field's mask.
        assertEquals("529.982.247-25", text(pagamento, R.id.edt_pagamento_cpf));
        click(pagamento, R.id.rb_pagamento_cartao_credito);
        ((EditText) pagamento.findViewById(R.id.edt_pagamento_pedido_obs)).setText("Interfone 12");
        pagamento.findViewById(R.id.btn_pagamento_fazer_pedido).performClick();

        // Placing the order starts the tracking screen, carrying the server's status for order
        // 1002.
        Intent next = AppHost.nextStarted(pagamento);
        assertEquals(AcompanharPedidoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, ((PedidoStatusVO) next.getParcelableExtra("status_pedido")).getCodigo());
        // The first recorded finalizar body, that is, what the server received.
        JsonObject sent = new JsonParser().parse(FINALIZAR.get(0)).getAsJsonObject();
        assertEquals(2, sent.get("tipoCodigo").getAsInt());
        // The CPF goes out as bare digits, without the mask's dots and dash.
        assertEquals("52998224725", sent.get("docFiscal").getAsString());
        assertEquals("Interfone 12", sent.get("observacao").getAsString());
        assertEquals("PIZZA10", sent.getAsJsonObject("voucher").get("voucher").getAsString());
        JsonObject pago = sent.getAsJsonArray("recebimentos").get(0).getAsJsonObject();
        // The credit-card entry carries the voucher-reduced total, written with a dot: "52.61".
        assertEquals(2, pago.get("codigo").getAsInt());
        assertEquals("52.61", pago.get("valor").getAsString());
        // PedidoFinalizadoEvent empties the cart and its badge.
        AppHost.idleUntil(() -> cart.findViewById(R.id.include_carrinho_vazio).getVisibility() == View.VISIBLE);
        // The badge no longer shows two lines.
        assertFalse(badge().contains("2"));
    }

    @Test
    public void checkoutChecksInOrderThenSendsTheChangeAmount() {
        open(1, true, "5.00");
        add(101, 1, 1, "");
        PagamentoActvity pagamento = openCheckout();
        View fazer = pagamento.findViewById(R.id.btn_pagamento_fazer_pedido);
        // Unchecking the pickup radio re-prices for pickup first.
        ((RadioGroup) pagamento.findViewById(R.id.rg_pagamento_entrega)).clearCheck();
        settled();
        // With no delivery choice, the first check to fail is the delivery method.
        fazer.performClick();
        assertEquals("Selecione a forma de entrega", ShadowToast.getTextOfLatestToast());

        click(pagamento, R.id.rb_pagamento_delivery);
        // With delivery chosen, the next failing check is the payment method.
        fazer.performClick();
        assertEquals("Selecione a forma de pagamento", ShadowToast.getTextOfLatestToast());

        click(pagamento, R.id.rb_pagamento_dinheiro);
        EditText troco = (EditText) pagamento.findViewById(R.id.edt_pagamento_dinheiro_troco);
        // 40 covers the R$ 39,90 total but not the R$ 5,00 fee on top.
        troco.setText("40");
        fazer.performClick();
        // With delivery, 40 is below the R$ 39,90 total plus the R$ 5,00 fee, that is R$ 44,90, so
        // the change amount is rejected.
        assertEquals("O troco deve ser maior ou igual ao total do pedido", ShadowToast.getTextOfLatestToast());

        // 50 is at least R$ 44,90, so the change check passes.
        troco.setText("50");
        click(pagamento, R.id.rb_pagamento_cpf_sim);
        EditText cpf = (EditText) pagamento.findViewById(R.id.edt_pagamento_cpf);
        cpf.setText("12345678900");
        // The mask formats the digits as they are set.
        assertEquals("123.456.789-00", cpf.getText().toString());
        fazer.performClick();
        // The formatted number fails the CPF check, so the order is still blocked.
        assertEquals("CPF inválido", ShadowToast.getTextOfLatestToast());
        // None of the four rejections reached the server.
        assertTrue(FINALIZAR.isEmpty());

        cpf.setText("");
        cpf.setText("52998224725");
        fazer.performClick();
        // Waits for the next activity, which shows the order went through.
        AppHost.nextStarted(pagamento);
        JsonObject pago = new JsonParser().parse(FINALIZAR.get(0)).getAsJsonObject().getAsJsonArray("recebimentos").get(0).getAsJsonObject();
        assertEquals(1, pago.get("codigo").getAsInt());
        // For cash, code 1, the value sent is the change amount typed, "50", not the order total.
        assertEquals("50", pago.get("valor").getAsString());
    }

    @Test
    public void freeDeliveryChargesNoFee() {
        open(1, true, "5.00");
        // Three of pizza 102 and one drink, a cart the server delivers for free.
        add(102, 1, 3, "");
        add(201, 2, 1, "");
        PagamentoActvity pagamento = openCheckout();
        click(pagamento, R.id.rb_pagamento_delivery);
        // The fee line shows free delivery with a zero fee.
        assertEquals("Entrega grátis", text(pagamento, R.id.tv_pagamento_valor_delivery));
        assertEquals("+R$ 0,00", text(pagamento, R.id.tv_pagamento_taxa_delivery));
        // The total is R$ 122,83 with no fee added.
        assertEquals("R$ 122,83", text(pagamento, R.id.tv_pagamento_total));
        click(pagamento, R.id.rb_pagamento_cartao_debito);
        pagamento.findViewById(R.id.btn_pagamento_fazer_pedido).performClick();
        AppHost.nextStarted(pagamento);
        JsonObject pago = new JsonParser().parse(FINALIZAR.get(0)).getAsJsonObject().getAsJsonArray("recebimentos").get(0).getAsJsonObject();
        // With debit the value sent is the total itself.
        assertEquals("122.83", pago.get("valor").getAsString());
    }

    @Test
    public void pickupOnlyOrderIsTrackedAndRefreshAsksAgain() throws Exception {
        // Store 2, saved with delivery set to false and a zero fee.
        open(2, false, "0.00");
        add(101, 1, 1, "");
        PagamentoActvity pagamento = openCheckout();
        // Without delivery the delivery option is hidden, so the order is placed for pickup with
        // no payment choice made.
        assertEquals(View.GONE, pagamento.findViewById(R.id.rb_pagamento_delivery).getVisibility());
        ((EditText) pagamento.findViewById(R.id.edt_pagamento_pedido_obs)).setText("Sem cebola");
        pagamento.findViewById(R.id.btn_pagamento_fazer_pedido).performClick();
        // The tracking screen is launched with the same Intent checkout started.
        AcompanharPedidoActivity tracking = AppHost.launch(AppHost.nextStarted(pagamento));
        // Status and total are filled by the server's answer, so the wait lasts until both have
        // text.
        AppHost.idleUntil(() -> text(tracking, R.id.tv_acompanhar_pedido_status).length() > 0
                && text(tracking, R.id.tv_acompanhar_pedido_total).length() > 0);
        List<String> seen = AppHost.visibleTexts(tracking.getWindow().getDecorView());
        // The visible texts double as the failure message.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("Pizzaria Express Pinheiros", "#1002", "Recebido", "Sem cebola",
                "1X mussarela", "R$ 39,90")));
        // The date is shown as two-digit day and month, four-digit year, then hours and minutes.
        assertTrue(text(tracking, R.id.tv_acompanhar_pedido_data).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        // The server's status changes; the refresh button asks it again.
        AppHost.SERVER.setOrderStatus(1002, "Em preparo", "Sua pizza está no forno.");
        tracking.findViewById(R.id.btn_acompanhar_pedido_atualizar).performClick();
        AppHost.idleUntil(() -> text(tracking, R.id.tv_acompanhar_pedido_status).equals("Em preparo"));
        assertEquals("Sua pizza está no forno.", text(tracking, R.id.tv_acompanhar_pedido_status_desc));

        AppHost.SERVER.setOrderStatus(1002, "Pronto", "Pode retirar no balcão.");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tracking.findViewById(R.id.swipe_acompanhar_pedido);
        // The swipe listener is a private field, so it is read by reflection and called as a pull
        // gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The indicator is turned on first, so the final assertion proves the app turns it off
        // after the answer.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.idleUntil(() -> text(tracking, R.id.tv_acompanhar_pedido_status).equals("Pronto"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void changingTheStoreEmptiesTheCartAndReloadsTheMenu() {
        open(1, true, "5.00");
        // A null note is accepted for a cart line.
        add(101, 1, 1, null);
        assertTrue(badge().contains("1"));
        View home = main.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getView();
        // The change-address row on the home tab starts the address list.
        home.findViewById(R.id.rl_home_trocar_endereco).performClick();
        Activity enderecos = AppHost.launch(AppHost.nextStarted(main.get()));
        // Choosing the address starts the store list for it.
        rowWith(enderecos, R.id.rv_selecionar_endereco, "Avenida Paulista, 1000 - Apto 12").performClick();
        Activity unidades = AppHost.launch(AppHost.nextStarted(enderecos));
        // Each store row has its own select button.
        rowWith(unidades, R.id.rv_selecionar_unidade, "Pizzaria Express Pinheiros").findViewById(R.id.btn_selecionar_unidade).performClick();
        // The new store comes as an event: the menu reloads for it and the old store's cart is emptied.
        AppHost.idleUntil(() -> unidades.isFinishing() && text(home, R.id.tv_home_nome_unidade).equals("Pizzaria Express Pinheiros"));
        // The cart held for the old store is empty and its badge no longer shows one line.
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.rv_carrinho)).getAdapter().getItemCount());
        assertFalse(badge().contains("1"));
    }

    /** The row of a screen's list that shows the text, once the server's answer has filled it. */
    private static View rowWith(Activity activity, int recyclerId, String text) {
        RecyclerView rv = (RecyclerView) activity.findViewById(recyclerId);
        // A one-element array lets the lambda hand back the row, since it can only capture
        // effectively final locals.
        View[] found = new View[1];
        AppHost.idleUntil(() -> {
            // Measured and laid out on every poll, because rows appear only once the server's
            // answer fills the adapter.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            // Only laid-out children are searched, stopping at the first that shows the text.
            for (int i = 0; i < rv.getChildCount() && found[0] == null; i++) {
                if (AppHost.visibleTexts(rv.getChildAt(i)).contains(text)) {
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
