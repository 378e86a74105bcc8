/*
 * Manages the shopping cart. Products arrive as EventBus events and are sent, together with the
 * selected unit's delivery fee, to the promotion call of PedidoRepository. The priced
 * CarrinhoCheckout comes back through the CarrinhoCheckoutCallback methods and is both shown and
 * kept. The cart lives in two parallel lists: promocaoProdutos is the request form and
 * checkoutProdutos backs the RecyclerView adapter, and loadCheckout rebuilds the first and refills
 * the second from each response. Quantity changes, removals and retries all resend the whole
 * product list through requestPromocao, while order-finished and unit-changed events empty both
 * lists.
 */
package quatetor.com.br.pedidoonline.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.callback.CarrinhoCheckoutCallback;
import quatetor.com.br.pedidoonline.data.network.repository.PedidoRepository;
import quatetor.com.br.pedidoonline.event.CarrinhoProdutoEvent;
import quatetor.com.br.pedidoonline.event.PedidoFinalizadoEvent;
import quatetor.com.br.pedidoonline.event.CarrinhoQuantidadeEvent;
import quatetor.com.br.pedidoonline.event.UnidadeSelecionadaEvent;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckout;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckoutProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckoutSubProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoSubProduto;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.api.ApiError;
import quatetor.com.br.pedidoonline.domain.api.Error;
import quatetor.com.br.pedidoonline.domain.vo.CalcularPromocaoVO;
import quatetor.com.br.pedidoonline.ui.activities.PagamentoActvity;
import quatetor.com.br.pedidoonline.ui.adapter.CarrinhoAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DialogHelper;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;

/**
 * Carrinho é a tela responsável exibir todos os {@link CarrinhoCheckoutProduto} para o
 * usuário, sendo possível alterar sua quantidade ou até remove-los.
 * Após o usuário ter todos as informações corretas ele podera seguir para o pagamento do pedido.
 * <p/>
 * Essa classe recebe os {@link CarrinhoPromocaoProduto} através do evento {@link CarrinhoProdutoEvent}
 * e os envia para a API de promoção, que devolve o {@link CarrinhoCheckout} exibido ao usuário.
 * <p/>
 * Essa tela também é limpa através do evento {@link UnidadeSelecionadaEvent}, disparado quando o usuário troca a Unidade.
 */
public class CarrinhoFragment extends BaseFragment implements View.OnClickListener, CarrinhoCheckoutCallback {

    public static final String TAG = CarrinhoFragment.class.getSimpleName();

    private PedidoRepository pedidoRepository;

    /**
     * Holds the last checkout passed to onSuccess; onClick sends it to PagamentoActvity and does
     * nothing while it is null.
     */
    private CarrinhoCheckout checkout;
    private CarrinhoAdapter carrinhoAdapter;

    private View loadingView;
    private View emptyView;
    private View connView;
    private TextView total;
    private Button paymentButton;

    private RecyclerView rvCarrinho;
    private RelativeLayout containerInfo;

    /**
     * The adapter keeps this same list object, so the code clears and refills it in place rather
     * than reassigning it.
     */
    private List<CarrinhoCheckoutProduto> checkoutProdutos;
    /**
     * Position i here is treated as the same product as position i of checkoutProdutos: the
     * quantity listener and the remove dialog use one position for both lists.
     */
    private List<CarrinhoPromocaoProduto> promocaoProdutos;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carrinho, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy(). The event handlers below
        // only run between the two, so moving one call without the other breaks delivery.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // A new repository is created each time the view is created.
        pedidoRepository = new PedidoRepository();

        // Both lists are created here, before onActivityCreated() runs loadData and
        // setupRecyclerView, which both read them. A view created again keeps the fragment's cart.
        if (Checks.isNull(checkoutProdutos)) checkoutProdutos = new ArrayList<>();
        if (Checks.isNull(promocaoProdutos)) promocaoProdutos = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData runs before setupRecyclerView, so carrinhoAdapter is still null during this
        // first refresh; refreshCarrinho only toggles views and may post a count, so it works
        // without the adapter.
        loadData();
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /******************************************************************************************
     * CALLBACK
     *******************************************************************************************/

    @Override
    public void onSuccess(CarrinhoCheckout checkout) {
        // The loading view is hidden before the null check, so it also goes away when the checkout
        // is null.
        hideLoadingView();
        // The checkout is stored even when it is null, and a null value makes the payment button
        // do nothing.
        this.checkout = checkout;

        if(Checks.isNotNull(this.checkout)) {
            loadCheckout(this.checkout);
        }
    }

    @Override
    public void onResponse(Response<CarrinhoCheckout> response, boolean showErrors) {
        hideLoadingView();
        // Only 400, 401, 404, 500 and 503 get a dialog; any other code just leaves the loading
        // view hidden.
        switch (response.code()) {
            case 400:
                if (showErrors && Checks.isNotNull(getActivity()) && isAdded()) {
                    try {
                        // The 400 error body is parsed as ApiError JSON, and each entry in it
                        // opens its own dialog, so several errors open several dialogs.
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            ApiError apiError = new com.google.gson.Gson()
                                    .fromJson(errorBody.string(), ApiError.class);
                            if (apiError != null) {
                                for (Error error : apiError.getError()) {
                                    // An error whose property is "Franquia" is shown with
                                    // showUserDialog and extra text appended to its message; any
                                    // other property gets a plain info dialog.
                                    if(error.getProperty().equals("Franquia")) {
                                        String message = error.getMessage().concat(". Voc\u00ea ser\u00e1 redirecionado para o \u00ednicio");
                                        DialogHelper.showUserDialog(getActivity(), error.getProperty(), message);
                                    } else {
                                        DialogHelper.showInfoDialog(getActivity(), error.getProperty(), error.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException|IOException ex) {
                        // If the JSON is malformed or the body cannot be read, the exception is
                        // only printed and no dialog appears.
                        ex.printStackTrace();
                    }
                }
                break;
            case 401:
                if (Checks.isNotNull(getActivity())
                        && isAdded()) {
                    // An unauthorized response opens the dialog from showHomeDialog with the
                    // session title instead of a retry.
                    DialogHelper.showHomeDialog(getActivity(),
                            getActivity().getString(R.string.label_sessao),
                            getActivity().getString(R.string.err_request_nao_autorizado));
                }
                break;
            case 404:
                if (Checks.isNotNull(getActivity())
                        && isAdded()) {
                    // For 404, 500 and 503 the retry dialog is used, so the user can resend the
                    // current cart.
                    showRetryDialog(getActivity(),
                            getActivity().getString(R.string.label_conexao),
                            getActivity().getString(R.string.err_request_recurso_nao_encontrado));
                }
                break;
            case 500:
                if (Checks.isNotNull(getActivity())
                        && isAdded()) {
                    showRetryDialog(getActivity(),
                            getActivity().getString(R.string.label_conexao),
                            getActivity().getString(R.string.err_request_erro_no_servidor));
                }
                break;
            case 503:
                if (Checks.isNotNull(getActivity())
                        && isAdded()) {
                    showRetryDialog(getActivity(),
                            getActivity().getString(R.string.label_conexao),
                            getActivity().getString(R.string.err_request_servidor_indisponivel));
                }
                break;
        }
    }

    @Override
    public void onFailure(Call<CarrinhoCheckout> call, Throwable t) {
       hideLoadingView();
        if (Checks.isNotNull(getActivity())
                && isAdded()) {
            // A timeout and every other failure both open the retry dialog; only the message
            // differs.
            if (t instanceof SocketTimeoutException) {
                showRetryDialog(getActivity(),
                        getActivity().getString(R.string.label_conexao),
                        getActivity().getString(R.string.err_request_timeout));
            } else {
                showRetryDialog(getActivity(),
                        getActivity().getString(R.string.label_conexao),
                        getActivity().getString(R.string.err_request_connection));
            }
        }
    }

    /******************************************************************************************
     * END CALLBACK
     *******************************************************************************************/

    @Override
    protected void loadData() {
        // The chevron is set on the payment button on each loadData call; a null drawable leaves
        // the button unchanged.
        final Drawable drawable = android.support.v4.content.ContextCompat
                .getDrawable(getActivity(),
                        R.drawable.ic_chevron_right_white);
        if (Checks.isNotNull(drawable)) {
            paymentButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    drawable,
                    null);
        }

        refreshCarrinho();
    }

    @Override
    protected void bindViews(View pView) {
        rvCarrinho = (RecyclerView) pView.findViewById(R.id.rv_carrinho);
        containerInfo = (RelativeLayout) pView.findViewById(R.id.rl_container_carrinho_informacoes);
        total = (TextView) pView.findViewById(R.id.tv_carrinho_total_pedido);
        emptyView = pView.findViewById(R.id.include_carrinho_vazio);
        connView = pView.findViewById(R.id.include_carrinho_conn);
        loadingView = pView.findViewById(R.id.include_carrinho_loading);

        paymentButton = (Button) pView.findViewById(R.id.btn_carrinho_forma_pagamento);

        // The fragment itself handles the click, through onClick below.
        paymentButton.setOnClickListener(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onCarrinhoProdutoEvent(CarrinhoProdutoEvent produto) {
        if(Checks.isNotNull(produto)) {
            // The new product is appended and the whole list is sent again, so the server prices
            // the full cart and not just the added item.
            promocaoProdutos.add(produto.getProduto());
            requestPromocao(buildCalcularPromocaoVO());
        }
    }

    /**
     * Ao clicar no botão "Pagamento" irá ser setado o checkout para a proxima tela de [forma_pagamento].
     */

    @Override
    public void onClick(View view) {
        // The payment screen opens only when the activity is not finishing and a priced checkout
        // exists.
        if(!Checks.isActivityFinished(getActivity()) && !Checks.isNull(checkout)) {
            Intent intent = new Intent(getActivity(), PagamentoActvity.class);
                    // Because putExtra accepts it, CarrinhoCheckout must be Serializable or
                    // Parcelable, and the payment screen reads it back under the key "checkout".
                    intent.putExtra("checkout", checkout);
            startActivity(intent);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onPedidoFinalizado(PedidoFinalizadoEvent event) {
        // Only acts while isAdded() holds. Both lists are cleared, so refreshCarrinho shows the
        // empty view and posts a count of 0.
        if(isAdded()) {
            clearCheckoutProdutos();
            clearPromocaoProdutos();
            refreshCarrinho();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onUpdateUnidade(UnidadeSelecionadaEvent event) {
        // A unit change empties the cart in the same way as a finished order.
        if(isAdded()) {
            clearCheckoutProdutos();
            clearPromocaoProdutos();
            refreshCarrinho();
        }
    }

    private void setupRecyclerView() {
        rvCarrinho.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the checkoutProdutos list object itself, which is why loadCheckout only
        // has to call notifyDataSetChanged after changing that list.
        carrinhoAdapter = new CarrinhoAdapter(getActivity(),
                checkoutProdutos,
                createItemListener());
        rvCarrinho.setAdapter(carrinhoAdapter);
    }

    private void refreshCarrinho() {
        // The count event is posted here only when the cart is empty, using
        // promocaoProdutos.size(). For a non-empty cart, loadCheckout posts
        // checkoutProdutos.size() itself.
        if (checkoutProdutos.isEmpty()) {
            hideList();
            hideContainerInfo();
            showEmptyView();
            org.greenrobot.eventbus.EventBus.getDefault().post(new CarrinhoQuantidadeEvent(promocaoProdutos.size()));
        } else {
            showList();
            showContainerInfo();
            hideEmptyView();
        }
    }

    private CarrinhoAdapter.OnQuantidadeChangeListener createItemListener() {
        return new CarrinhoAdapter.OnQuantidadeChangeListener() {
            @Override
            public void onQuantidadeChanged(int position, int novaQuantidade, String produtoNmae) {
                // A quantity of 0 asks the user to confirm removal. Any other value updates the
                // item at the same position in promocaoProdutos and reprices the cart.
                if (novaQuantidade == 0) {
                    showRemoveDialog(getActivity(), position, produtoNmae);
                } else {
                    if (!Checks.isNull(promocaoProdutos.get(position))) {
                        promocaoProdutos.get(position).setQuantidade(novaQuantidade);
                        requestPromocao(buildCalcularPromocaoVO());
                    }
                }
            }
        };
    }

    private CalcularPromocaoVO buildCalcularPromocaoVO() {
        // Returns null when no unit is selected, and requestPromocao sends that null on as it is.
        final UnidadeSelecionada selecionada = SessionManager.getSelectedUnit();
        if (!Checks.isNull(selecionada)) {
            CalcularPromocaoVO paramsPromocao = new CalcularPromocaoVO();
            // The delivery fee comes from the selected unit, so the price depends on which unit is
            // active.
            paramsPromocao.setTaxaDelivery(selecionada.getTaxaDelivery());
            paramsPromocao.setProdutos(promocaoProdutos);

            return paramsPromocao;
        }
        return null;
    }

    private void showTotal(final CarrinhoCheckout checkout) {
        if (checkout != null && checkout.getTotal() != null) {
            // The total is formatted with MoneyFormatter; a null total leaves the previous text in
            // place.
            total.setText(MoneyFormatter.formatCurrency(checkout.getTotal()));
        }
    }

    private void showRemoveDialog(final Activity activity,
                                  final int position,
                                  final String nomeProduto) {
        if (!Checks.isActivityFinished(activity)
                && isAdded()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.carrinho_dialog_remover_produto_title));
            builder.setMessage(getString(R.string.carrinho_dialog_remover_produto_msg,
                    nomeProduto));
            builder.setCancelable(false);
            builder.setPositiveButton("CONFIRMAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The item is removed from both lists at the same position. The cart is
                    // repriced only while at least one item remains, because a removal that
                    // empties the cart sends no request.
                    if (checkoutProdutos.get(position) != null) {
                        carrinhoAdapter.removeItem(position);
                    }
                    if (promocaoProdutos.get(position) != null) {
                        promocaoProdutos.remove(position);
                        if(promocaoProdutos.size() >= 1) {
                            requestPromocao(buildCalcularPromocaoVO());
                        }
                    }
                    // If either list ends up empty, both are cleared so they stay the same length,
                    // and refreshCarrinho then shows the empty view and posts a count of 0.
                    if(checkoutProdutos.isEmpty() || promocaoProdutos.isEmpty()) {
                        clearCheckoutProdutos();
                        clearPromocaoProdutos();
                    }
                    refreshCarrinho();
                }
            });
            builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void showRetryDialog(final Context context, final String titulo, final String mensagem) {
        // This dialog does not check the activity state itself; every caller checks getActivity()
        // and isAdded() first.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setCancelable(false);
        builder.setPositiveButton("TENTAR NOVAMENTE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A retry rebuilds the request from the lists as they are now, so it includes any
                // edits made after the failed call.
                requestPromocao(buildCalcularPromocaoVO());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void clearCheckoutProdutos() {
        checkoutProdutos.clear();
    }

    private void clearPromocaoProdutos() {
        promocaoProdutos.clear();
    }

    private void loadCheckout(CarrinhoCheckout checkout) {
        if(!Checks.isNull(checkout)) {
            showTotal(checkout);
            // If the server returns no products, both lists are left unchanged and only the total
            // and the view state are refreshed.
            if(!Checks.isEmptyCollection(checkout.getProdutos())) {
                // promocaoProdutos is rebuilt from the server response, so the next request sends
                // the quantities and sub-products as the server returned them. For example, two
                // returned products each with one sub-product give two entries, each with a
                // one-element sublist.
                clearPromocaoProdutos();
                for(CarrinhoCheckoutProduto produto: checkout.getProdutos()) {
                    List<CarrinhoPromocaoSubProduto> sublist = new ArrayList<>();
                    if(!Checks.isEmptyCollection(produto.getSubProdutos())) {
                        for(CarrinhoCheckoutSubProduto sub: produto.getSubProdutos()) {
                            sublist.add(new CarrinhoPromocaoSubProduto(sub.getProdutoCodigo(), Integer.valueOf(sub.getProdutoTipo()), sub.getQuantidade()));
                        }
                    }
                    promocaoProdutos.add(new CarrinhoPromocaoProduto(produto.getProdutoCodigo(),
                            Integer.valueOf(produto.getProdutoTipo()), produto.getQuantidade(), produto.getObservacao(), sublist));
                }
                // The list is replaced in place so the adapter, which holds this list object,
                // shows the new items after notifyDataSetChanged.
                clearCheckoutProdutos();
                checkoutProdutos.addAll(checkout.getProdutos());
                carrinhoAdapter.notifyDataSetChanged();
                org.greenrobot.eventbus.EventBus.getDefault().post(new CarrinhoQuantidadeEvent(checkoutProdutos.size()));
            }
            refreshCarrinho();
        }
    }

    /********************************************************************************************
     * REST SERVICES
     ********************************************************************************************/
    private void requestPromocao(final CalcularPromocaoVO paramsPromocao) {
        // The loading view is shown before the connectivity check, and the offline branch hides it
        // again.
        showLoadingView();
        if(isConnected()) {
            hideConnView();
            if(Checks.isNotNull(getActivity())) {
                // This fragment is passed as the CarrinhoCheckoutCallback that receives the
                // result, through onSuccess, onResponse or onFailure.
                pedidoRepository.calcularPromocao(PrefsStorage.getApiToken(getActivity()),
                        paramsPromocao,
                        true,
                        this);
            }
        } else {
            // When offline, the fragment shows both an error dialog and the inline connection view
            // with its retry button.
            showErrorDialog(getString(R.string.label_conexao),
                    getString(R.string.err_request_connection));
            hideLoadingView();
            showConnectionError();
        }
    }
    /********************************************************************************************
     * END  REST SERVICES
     ********************************************************************************************/

    /********************************************************************************************
     * VIEW STATE CONFIG
     ********************************************************************************************/
    private void showList() {
        rvCarrinho.setVisibility(View.VISIBLE);
    }

    private void hideList() {
        rvCarrinho.setVisibility(View.GONE);
    }

    private void showContainerInfo() {
        containerInfo.setVisibility(View.VISIBLE);
    }

    private void hideContainerInfo() {
        containerInfo.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void hideConnView() {
        connView.setVisibility(View.GONE);
    }

    private void showConnView() {
        connView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call sets a new click listener on the retry button, replacing the previous one; the
     * button resends the current cart.
     */
    private void showConnectionError() {
        showConnView();

        Button tryAgain = (Button) connView.findViewById(R.id.btn_carrinho_conn_tentar_novamente);

        if (Checks.isNotNullView(tryAgain)) {
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPromocao(buildCalcularPromocaoVO());
                }
            });
        }
    }
}
