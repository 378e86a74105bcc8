/*
 * Shows the full detail of one past order in two stages. onCreate reads the order summary
 * parcelled under "status_extra", and loadData fills the header (number, date, status, note) from
 * it at once. loadData then opens a loading dialog and asks HistoricoRepository for the item
 * breakdown, passing this activity as the callback. The reply reaches onSuccess, which builds the
 * item rows and money lines, or onFailure or onResponse, which close the dialog and hand the error
 * to ErrorHandler. initViews and the repository must both exist before loadData runs, since it
 * writes to the views and calls the repository.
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

import retrofit2.Call;
import retrofit2.Response;

import java.math.BigDecimal;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.repository.HistoricoRepository;
import quatetor.com.br.pedidoonline.callback.HistoricoPedidoCallback;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DateFormatter;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoProdutoVO;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoSubProdutoVO;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class HistoricoPedidoDetailActivity extends BaseActivity implements HistoricoPedidoCallback {

    private HistoricoRepository historicoRepository;

    private LinearLayout itemsContainer;
    private RelativeLayout descontoLayout;
    private RelativeLayout taxaLayout;
    private LinearLayout observacaoContainer;

    private TextView subTotalText;
    private TextView descontoText;
    private TextView taxaText;
    private TextView totalText;
    private TextView codigoText;
    private TextView dataText;
    private TextView observacaoText;
    private TextView statusText;
    private TextView statusDescText;

    /**
     * Order summary from the launching intent; it stays null when the intent has no extras, and
     * then loadData does nothing and the screen keeps its layout defaults.
     */
    private PedidoStatusVO pedido;

    /**
     * Each product becomes a horizontal row with a 200dp-wide "quantity X name" label and a
     * right-aligned price filling the rest of the row. When the product has sub-products, a
     * vertical block follows with one secondary-coloured "quantity X name" line per sub-product.
     * For quantity 2 and name "Pizza Grande" the label reads "2X pizza grande". An empty product
     * list skips the whole method, including the clearing step.
     */
    private void populateItems(HistoricoPedidoVO historico) {
        if (!Checks.isEmptyCollection(historico.getProdutos())) {

            // Clearing first keeps a repeated callback from appending a second copy of every row.
            if (!Checks.isNull(itemsContainer)) {
                itemsContainer.removeAllViews();
            }

            for (int x = 0; x <= historico.getProdutos().size() - 1; x++) {

                TextView quantidadeNomeText = new TextView(this);
                quantidadeNomeText.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
                CalligraphyUtils.applyFontToTextView(this, quantidadeNomeText, "fonts/Montserrat-Regular.ttf");
                quantidadeNomeText.setText(String.valueOf(historico.getProdutos().get(x).getQuantidade()).concat("X ").concat(historico.getProdutos().get(x).getProdutoNome().toLowerCase()));
                quantidadeNomeText.setLayoutParams(new LinearLayout.LayoutParams((int) DimensionUtils.dpToPx(this, 200), LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView precoVenda = new TextView(this);
                precoVenda.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                CalligraphyUtils.applyFontToTextView(this, precoVenda, "fonts/Montserrat-Regular.ttf");
                precoVenda.setText(MoneyFormatter.formatCurrency(historico.getProdutos().get(x).getPrecoVenda()));
                precoVenda.setGravity(Gravity.END);
                precoVenda.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout parentLayout = new LinearLayout(this);
                parentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.addView(quantidadeNomeText);
                parentLayout.addView(precoVenda);
                // The product row is added before its sub-product block, so the block follows it
                // in the container.
                itemsContainer.addView(parentLayout);

                if (!Checks.isEmptyCollection(historico.getProdutos().get(x).getSubProdutos())) {

                    LinearLayout subItemsLayout = new LinearLayout(this);
                    subItemsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    subItemsLayout.setOrientation(LinearLayout.VERTICAL);

                    for (int i = 0; i <= historico.getProdutos().get(x).getSubProdutos().size() - 1; i++) {

                        TextView subProdutoQuantidadeNomeText = new TextView(this);
                        subProdutoQuantidadeNomeText.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                        CalligraphyUtils.applyFontToTextView(this, subProdutoQuantidadeNomeText, "fonts/Montserrat-Regular.ttf");
                        subProdutoQuantidadeNomeText.setText(String.valueOf(historico.getProdutos().get(x).getSubProdutos().get(i).getQuantidade()).concat("X ").concat(historico.getProdutos().get(x).getSubProdutos().get(i).getProdutoNome().toLowerCase()));
                        subItemsLayout.addView(subProdutoQuantidadeNomeText);
                    }

                    itemsContainer.addView(subItemsLayout);
                }
            }
        }
    }

    /**
     * A blank subtotal leaves whatever text the view already holds.
     */
    private void showSubTotal(HistoricoPedidoVO historico) {
        if (Checks.isNotBlank(historico.getSubTotal())) subTotalText.setText(MoneyFormatter.formatCurrency(historico.getSubTotal()));
    }

    /**
     * The discount row is shown only when totalDesconto parses to a value above zero, with "-"
     * before the formatted amount; a blank, zero or negative value hides it. For "5.00" the signum
     * is 1, so the row shows "-" followed by MoneyFormatter's text for 5.00. The string must be
     * one the BigDecimal constructor accepts, otherwise it throws NumberFormatException.
     */
    private void showDesconto(HistoricoPedidoVO historico) {
        if (Checks.isNotBlank(historico.getTotalDesconto())) {
            BigDecimal bd = new BigDecimal(historico.getTotalDesconto());
            if (bd.signum() > 0) {
                showDescontoLayout();
                String desconto = "-";
                desconto = desconto.concat(MoneyFormatter.formatCurrency(historico.getTotalDesconto()));
                descontoText.setText(desconto);
            } else {
                hideDescontoLayout();
            }
        } else {
            hideDescontoLayout();
        }
    }

    /**
     * Same rule as showDesconto for the delivery fee, with a "+" prefix: "0.00" has signum 0 and
     * hides the row, "7.50" shows it.
     */
    private void showTaxa(HistoricoPedidoVO historico) {
        if (Checks.isNotBlank(historico.getTaxaDelivery())) {
            BigDecimal bd = new BigDecimal(historico.getTaxaDelivery());
            if (bd.signum() > 0) {
                showTaxaLayout();
                String taxa = "+";
                taxa = taxa.concat(MoneyFormatter.formatCurrency(historico.getTaxaDelivery()));
                taxaText.setText(taxa);
            } else {
                hideTaxaLayout();
            }
        } else {
            hideTaxaLayout();
        }
    }

    /**
     * A blank total leaves the view's current text.
     */
    private void showTotal(HistoricoPedidoVO historico) {
        if (Checks.isNotBlank(historico.getValorTotal())) totalText.setText(MoneyFormatter.formatCurrency(historico.getValorTotal()));
    }

    private void showObservacao() {
        observacaoContainer.setVisibility(View.VISIBLE);
    }

    private void hideObservacao() {
        observacaoContainer.setVisibility(View.GONE);
    }

    private void showDescontoLayout() {
        descontoLayout.setVisibility(View.VISIBLE);
    }

    private void hideDescontoLayout() {
        descontoLayout.setVisibility(View.GONE);
    }

    private void showTaxaLayout() {
        taxaLayout.setVisibility(View.VISIBLE);
    }

    private void hideTaxaLayout() {
        taxaLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(HistoricoPedidoVO historico) {
        // The dialog is dismissed and the screen filled only for a non-null order history.
        if (!Checks.isNull(historico)) {
            dismissLoadingDialog();
            populateItems(historico);
            showSubTotal(historico);
            // Discount and fee each decide their row's visibility on every result, so a row shown
            // by an earlier result is hidden again when the new value is not positive.
            showDesconto(historico);
            showTaxa(historico);
            showTotal(historico);
        }
    }

    @Override
    public void onFailure(Call<HistoricoPedidoVO> call, Throwable t) {
        dismissLoadingDialog();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onResponse(Response<HistoricoPedidoVO> response, boolean showErrors) {
        dismissLoadingDialog();
        ErrorHandler.handleHttpError(this, response, showErrors);
    }

    @Override
    protected void initViews() {

        itemsContainer = findViewById(R.id.ll_historico_pedido_items);
        descontoLayout = findViewById(R.id.rl_historico_pedido_desconto);
        taxaLayout = findViewById(R.id.rl_historico_pedido_taxa_delivery);
        observacaoContainer = findViewById(R.id.ll_container_observacao_pedido);

        subTotalText = findViewById(R.id.tv_historico_pedido_sub_total);
        descontoText = findViewById(R.id.tv_historico_pedido_desconto);
        taxaText = findViewById(R.id.tv_historico_pedido_taxa_delivery);
        totalText = findViewById(R.id.tv_historico_pedido_total);
        codigoText = findViewById(R.id.tv_historico_pedido_codigo);
        dataText = findViewById(R.id.tv_historico_pedido_data);
        observacaoText = findViewById(R.id.tv_historico_pedido_observacao);
        statusText = findViewById(R.id.tv_historico_pedido_status);
        statusDescText = findViewById(R.id.tv_historico_pedido_status_desc);
    }

    @Override
    protected void loadData() {
        if (Checks.isNotNull(pedido)) {

            // The formatted string resource receives the order code as its argument.
            codigoText.setText(getString(R.string.detail_pedido_numero_hash, pedido.getCodigo()));

            if (Checks.isNotBlank(pedido.getData())) {
                // formatDate can return null; the date view then keeps its layout text.
                String date = DateFormatter.formatDate(pedido.getData());
                if (Checks.isNotNull(date)) dataText.setText(date);
            }

            statusText.setText(pedido.getStatus());
            statusDescText.setText(pedido.getDescricao());

            // The note container is hidden when the order has no note, so no empty note box is
            // shown.
            if (Checks.isNotBlank(pedido.getObservacao())) {
                observacaoText.setText(pedido.getObservacao());
                showObservacao();
            } else {
                hideObservacao();
            }

            // The header is already filled from the summary before this dialog opens; only the
            // item breakdown and totals wait on the network.
            showLoadingDialog(getString(R.string.historico_pedido_detail_dialog_msg));
            // This activity is the callback, so the result lands in onSuccess, onFailure or
            // onResponse.
            historicoRepository.fetchHistorico(PrefsStorage.getApiToken(this), pedido, true, this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_pedido_detail);
        setupToolbar();
        initViews();

        // getExtras is null for an intent started without extras, which this guard covers; extras
        // without a "status_extra" entry still leave pedido null.
        if (!Checks.isNull(getIntent().getExtras())) pedido = getIntent().getExtras().getParcelable("status_extra");
        // Created before loadData, which calls fetchHistorico on it.
        historicoRepository = new HistoricoRepository();

        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as the back button; the event still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
