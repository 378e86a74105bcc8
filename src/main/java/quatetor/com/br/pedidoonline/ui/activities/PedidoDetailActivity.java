/*
 * Shows the details of one order. The order status and the day's order groups come from the
 * launching intent, and they fill the store header, title and status section at once. The activity
 * then asks HistoricoRepository for the order's history and passes itself as the callback. A
 * successful answer fills the item lines and money rows, and failures go to ErrorHandler. onCreate
 * must set the layout and bind views in initViews before loadData runs, because every fill method
 * writes to those fields.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Response;

import java.math.BigDecimal;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.callback.HistoricoPedidoCallback;
import quatetor.com.br.pedidoonline.data.network.repository.HistoricoRepository;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.PedidoDiaTelefone;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoProdutoVO;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoSubProdutoVO;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DateFormatter;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Implements HistoricoPedidoCallback so that loadPedidoDetail can pass this activity to the
 * repository and get onSuccess, onFailure or onResponse back on it.
 */
public class PedidoDetailActivity extends BaseActivity implements HistoricoPedidoCallback {

    public static final String TAG = "PedidoDetailActivity";

    private SimpleDraweeView unidadeImage;
    private TextView unidadeNome;
    private TextView unidadeEndereco;
    private TextView unidadeTelefone;

    private TextView numeroView;
    private TextView dataView;
    private TextView statusView;
    private TextView statusDescView;
    private TextView observacaoView;
    private TextView subTotalView;
    private TextView descontoView;
    private TextView taxaDeliveryView;
    private TextView totalView;

    private RelativeLayout descontoContainer;
    private RelativeLayout taxaDeliveryContainer;
    private LinearLayout itemsContainer;
    private LinearLayout observacaoContainer;

    private HistoricoRepository historicoRepository;

    /**
     * Read from the "pedidos_do_dia" extra and searched only to find the group that holds the
     * current order; it stays null when the intent has no extras.
     */
    private List<PedidoDia> pedidosDoDia;
    /**
     * Read from the "status_pedido" extra; it drives the title, the status section and the history
     * request.
     */
    private PedidoStatusVO pedido;

    /**
     * Linear search over every group and then over that group's orders, returning the first group
     * that has an order with the same codigo as the current one. A null or empty list, or no
     * match, returns null, which fillUnidade treats as nothing to show.
     */
    private PedidoDia findPedidoDia(List<PedidoDia> pedidosDoDia) {
        if (!Checks.isEmptyCollection(pedidosDoDia)) {
            for (PedidoDia pedidoDia : pedidosDoDia) {
                for (PedidoStatusVO statusVO : pedidoDia.getPedidos()) {
                    if (statusVO.getCodigo() == pedido.getCodigo()) {
                        return pedidoDia;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each store field is optional; a null value leaves its view with whatever text the layout
     * already had.
     */
    private void fillUnidade(PedidoDia pedidoDia) {
        if (!Checks.isNull(pedidoDia)) {
            if (pedidoDia.getFoto() != null) {
                unidadeImage.setImageURI(pedidoDia.getFoto());
            }

            if (pedidoDia.getNomeFranquia() != null) {
                unidadeNome.setText(pedidoDia.getNomeFranquia());
            }

            // Builds "logradouro, numero - bairro" and drops each missing part together with its
            // separator. For example, logradouro "Rua A", numero null and bairro "Centro" gives
            // "Rua A, " plus "Centro", which is "Rua A, Centro".
            final StringBuilder endereco
                    = new StringBuilder();

            if (pedidoDia.getLogradouro() != null) {
                endereco.append(pedidoDia.getLogradouro())
                        .append(", ");
            }

            if (pedidoDia.getNumero() != null) {
                endereco.append(pedidoDia.getNumero())
                        .append(" - ");
            }

            if (pedidoDia.getBairro() != null) {
                endereco.append(pedidoDia.getBairro());
            }

            unidadeEndereco.setText(endereco.toString());

            // telefone
            if ((pedidoDia.getTelefones() != null)
                    && !pedidoDia.getTelefones().isEmpty()) {
                final StringBuilder telefone
                        = new StringBuilder();

                // Joins the phones as "ddd telefone" entries; two phones (11, 1234) and (11, 5678)
                // become "11 1234 / 11 5678". The view is rewritten on each pass, so the full
                // string is in place after the last one.
                for (int i = 0; i < pedidoDia.getTelefones().size(); i++) {
                    telefone.append(pedidoDia.getTelefones().get(i).getDdd())
                            .append(" ")
                            .append(pedidoDia.getTelefones().get(i).getTelefone());

                    // The separator is added only when another entry follows, so the text never
                    // ends with " / ".
                    if (i < (pedidoDia.getTelefones().size() - 1)) {
                        telefone.append(" / ");
                    }

                    unidadeTelefone.setText(telefone.toString());
                }
            }
        }
    }

    /**
     * Sends the stored API token with the order so the repository can fetch that order's history;
     * the reply arrives later on one of this class's callback methods.
     */
    private void loadPedidoDetail(PedidoStatusVO pedido) {
        // The dialog opened here is closed by whichever callback answers: onSuccess with a body,
        // onFailure or onResponse.
        showLoadingDialog(getString(R.string.detail_pedido_dialog_msg));

        historicoRepository.fetchHistorico(
                PrefsStorage.getApiToken(this),
                pedido,
                true,
                this
        );
    }

    /**
     * Does nothing when the product list is empty. Otherwise it clears the container first, so a
     * second successful load replaces the rows instead of appending duplicates. Each product
     * becomes a horizontal row, followed by a vertical block of its sub-products if it has any.
     */
    private void fillProdutos(HistoricoPedidoVO pedidoVO) {
        if (!Checks.isEmptyCollection(pedidoVO.getProdutos())) {
            if (!Checks.isNullView(itemsContainer)) {
                itemsContainer.removeAllViews();
            }

            for (int i = 0;
                 i <= pedidoVO.getProdutos().size() - 1;
                 i++) {

                // Linha do produto: quantidade e nome à esquerda, preço à direita
                final TextView titulo = new TextView(this);
                titulo.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
                CalligraphyUtils.applyFontToTextView(this, titulo, "fonts/Montserrat-Regular.ttf");
                // A quantity of 2 and the name "Pizza Grande" render as "2X pizza grande";
                // lowercasing uses the default locale.
                titulo.setText((String.valueOf(pedidoVO.getProdutos().get(i).getQuantidade()) + "X "
                        + pedidoVO.getProdutos().get(i).getProdutoNome().toLowerCase()));
                // The name gets a fixed 200dp width, converted to pixels. The price below fills
                // the rest of the row with END gravity, so prices line up on the right.
                titulo.setLayoutParams(new LinearLayout.LayoutParams((int) DimensionUtils.dpToPx(this, 200), LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView preco = new TextView(this);
                preco.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                CalligraphyUtils.applyFontToTextView(this, preco, "fonts/Montserrat-Regular.ttf");
                preco.setText(MoneyFormatter.formatCurrency(pedidoVO.getProdutos().get(i).getPrecoVenda()));
                preco.setGravity(Gravity.END);
                preco.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(titulo);
                linearLayout.addView(preco);

                itemsContainer.addView(linearLayout);

                LinearLayout subProdutoLinearLayout = null;

                // The sub-product block is created only when the list has entries. Sub-products
                // show quantity and name but no price.
                if (!Checks.isEmptyCollection(pedidoVO.getProdutos().get(i).getSubProdutos())) {
                    subProdutoLinearLayout = new LinearLayout(this);
                    subProdutoLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    subProdutoLinearLayout.setOrientation(LinearLayout.VERTICAL);

                    for (int j = 0; j <= pedidoVO.getProdutos().get(i).getSubProdutos().size() - 1; j++) {
                        TextView subProduto = new TextView(this);
                        subProduto.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                        CalligraphyUtils.applyFontToTextView(this, subProduto, "fonts/Montserrat-Regular.ttf");
                        subProduto.setText((String.valueOf(pedidoVO.getProdutos().get(i).getSubProdutos().get(j).getQuantidade()) + "X "
                                + pedidoVO.getProdutos().get(i).getSubProdutos().get(j).getProdutoNome().toLowerCase()));

                        subProdutoLinearLayout.addView(subProduto);
                    }

                    itemsContainer.addView(subProdutoLinearLayout);
                }
            }
        }
    }

    /**
     * The title comes from a string resource formatted with the order's codigo.
     */
    private void setTitleForPedido(PedidoStatusVO pedido) {
        if (!Checks.isNull(pedido)) {
            this.setTitle(getString(R.string.detalhes_pedido_activity, pedido.getCodigo()));
        }
    }

    /**
     * The subtotal string from the server is formatted as given; a blank value leaves the view
     * unchanged.
     */
    private void fillSubTotal(HistoricoPedidoVO pedidoVO) {
        if (Checks.isNotBlank(pedidoVO.getSubTotal())) {
            subTotalView.setText(MoneyFormatter.formatCurrency(pedidoVO.getSubTotal()));
        }
    }

    /**
     * Uses the order passed in the intent, not the fetched history, so it can run before the
     * network answer. The date is shown only when both the raw and the formatted value are
     * non-blank.
     */
    private void fillStatus(PedidoStatusVO pedido) {
        if (Checks.isNotNull(pedido)) {
            numeroView.setText(getString(R.string.detail_pedido_numero_hash, pedido.getCodigo()));

            if (Checks.isNotBlank(pedido.getData())) {
                String data = DateFormatter.formatDate(pedido.getData());

                if (Checks.isNotBlank(data)) {
                    dataView.setText(data);
                }
            }

            // Status is set without a blank check, unlike the description below.
            statusView.setText(pedido.getStatus());

            if (Checks.isNotBlank(pedido.getDescricao())) {
                statusDescView.setText(pedido.getDescricao());
            }

            // The observation container is toggled so that an empty observation takes no screen
            // space.
            if (Checks.isNotBlank(pedido.getObservacao())) {
                observacaoView.setText(pedido.getObservacao());
                showObservacao();
            } else {
                hideObservacao();
            }

        }
    }

    /**
     * The amount is a string parsed with BigDecimal, and the row appears only for a positive
     * value. "0.00" has signum 0 and hides the row, while "5.50" shows "-" plus the formatted
     * value. A non-blank string that BigDecimal cannot parse throws NumberFormatException.
     */
    private void fillDesconto(HistoricoPedidoVO pedidoVO) {
        if (Checks.isNotBlank(pedidoVO.getTotalDesconto())
                && (new BigDecimal(pedidoVO.getTotalDesconto()).signum() > 0)) {

            showDesconto();

            String desconto = "-" + MoneyFormatter.formatCurrency(pedidoVO.getTotalDesconto());
            descontoView.setText(desconto);
        } else {
            hideDesconto();
        }
    }

    /**
     * Same rule as the discount: only a positive fee is shown, prefixed with "+", and zero or
     * blank hides the row.
     */
    private void fillTaxaDelivery(HistoricoPedidoVO pedidoVO) {
        if (Checks.isNotBlank(pedidoVO.getTaxaDelivery())
                && (new BigDecimal(pedidoVO.getTaxaDelivery()).signum() > 0)) {

            showTaxaDelivery();

            String taxaDelivery = "+" + MoneyFormatter.formatCurrency(pedidoVO.getTaxaDelivery());
            taxaDeliveryView.setText(taxaDelivery);
        } else {
            hideTaxaDelivery();
        }
    }

    /**
     * The total is the server's value as given; it is not recomputed from the subtotal, discount
     * and fee.
     */
    private void fillValorTotal(HistoricoPedidoVO pedidoVO) {
        if (Checks.isNotBlank(pedidoVO.getValorTotal())) {
            totalView.setText(MoneyFormatter.formatCurrency(pedidoVO.getValorTotal()));
        }
    }

    /**
     * The show and hide helpers switch between VISIBLE and GONE, so hidden rows also give up their
     * layout space.
     */
    private void showObservacao() {
        observacaoContainer.setVisibility(View.VISIBLE);
    }

    private void hideObservacao() {
        observacaoContainer.setVisibility(View.GONE);
    }

    private void showDesconto() {
        descontoContainer.setVisibility(View.VISIBLE);
    }

    private void hideDesconto() {
        descontoContainer.setVisibility(View.GONE);
    }

    private void showTaxaDelivery() {
        taxaDeliveryContainer.setVisibility(View.VISIBLE);
    }

    private void hideTaxaDelivery() {
        taxaDeliveryContainer.setVisibility(View.GONE);
    }

    /**
     * Called when the request itself fails. It closes the loading dialog and lets ErrorHandler
     * report the Throwable.
     */
    @Override
    public void onFailure(Call<HistoricoPedidoVO> call, Throwable t) {
        dismissLoadingDialog();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onResponse(Response<HistoricoPedidoVO> res, boolean showErrors) {
        dismissLoadingDialog();

        ErrorHandler.handleHttpError(this, res, showErrors);
    }

    @Override
    public void onSuccess(HistoricoPedidoVO pedidoVO) {
        if (!Checks.isNull(pedidoVO)) {
            dismissLoadingDialog();

            fillProdutos(pedidoVO);
            fillSubTotal(pedidoVO);
            fillDesconto(pedidoVO);
            fillTaxaDelivery(pedidoVO);
            fillValorTotal(pedidoVO);
        }
    }

    @Override
    protected void initViews() {
        // Every fill method uses these fields, so this must run after setContentView and before
        // loadData.
        unidadeImage = (SimpleDraweeView) findViewById(R.id.sdv_pedido_imagem_unidade);
        unidadeNome = (TextView) findViewById(R.id.tv_pedido_nome_unidade);
        unidadeEndereco = (TextView) findViewById(R.id.tv_pedido_endereco_unidade);
        unidadeTelefone = (TextView) findViewById(R.id.tv_pedido_telefone_unidade);
        numeroView = (TextView) findViewById(R.id.tv_pedido_numero);
        dataView = (TextView) findViewById(R.id.tv_pedido_data);
        statusView = (TextView) findViewById(R.id.tv_pedido_status);
        statusDescView = (TextView) findViewById(R.id.tv_pedido_status_desc);
        observacaoView = (TextView) findViewById(R.id.tv_pedido_observacao);
        subTotalView = (TextView) findViewById(R.id.tv_pedido_sub_total);
        descontoView = (TextView) findViewById(R.id.tv_pedido_desconto);
        taxaDeliveryView = (TextView) findViewById(R.id.tv_pedido_taxa_delivery);
        totalView = (TextView) findViewById(R.id.tv_pedido_total);
        descontoContainer = (RelativeLayout) findViewById(R.id.rl_pedido_desconto);
        taxaDeliveryContainer = (RelativeLayout) findViewById(R.id.rl_pedido_taxa_delivery);
        itemsContainer = (LinearLayout) findViewById(R.id.ll_container_pedido_items);
        observacaoContainer = (LinearLayout) findViewById(R.id.ll_container_observacao_pedido);
    }

    @Override
    protected void loadData() {
        // The first three steps are synchronous and use only intent data; the last one starts the
        // asynchronous history request.
        fillUnidade(findPedidoDia(pedidosDoDia));
        setTitleForPedido(pedido);
        fillStatus(pedido);
        loadPedidoDetail(pedido);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_detail);
        setupToolbar();
        initViews();

        // Created before loadData because loadPedidoDetail calls it straight away.
        historicoRepository = new HistoricoRepository();

        // Without extras, pedido and pedidosDoDia stay null.
        if (Checks.isNotNull(getIntent().getExtras())) {
            pedido = getIntent().getParcelableExtra("status_pedido");
            pedidosDoDia = getIntent().getParcelableArrayListExtra("pedidos_do_dia");
        }

        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as the back button. The method returns true for every
        // item, so all menu selections count as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }
}
