/*
 * Displays the progress of one order passed in through the launching Intent and keeps it
 * refreshable. loadData starts two repository requests. The day-order request fills the store
 * header and the status block, and the history request fills the item list and the money rows.
 * Only the day-order request runs again later, from the update button or a swipe. That is why its
 * callbacks stop the swipe spinner, while the history callbacks close the loading dialog. Back and
 * the toolbar home both lead to a confirmation that ends the session and returns to the user home
 * screen.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Response;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.repository.HistoricoRepository;
import quatetor.com.br.pedidoonline.callback.HistoricoPedidoCallback;
import quatetor.com.br.pedidoonline.callback.PedidoDiaCallback;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DateFormatter;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.vo.HistoricoPedidoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Shows one order's status, items and totals. It implements two callback interfaces: the PedidoDia
 * request reports through onRequestFailure/onRequestResponse/onSuccess, and the HistoricoPedidoVO
 * request reports through onFailure/onResponse and its own onSuccess overload.
 */
public class AcompanharPedidoActivity  extends BaseActivity implements HistoricoPedidoCallback,PedidoDiaCallback{

    public static final String TAG = AcompanharPedidoActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Rebuilt by showProdutos with one row per product, plus a sub-product block under a row when
     * that product has any.
     */
    private LinearLayout llItems;
    private SimpleDraweeView imagemUnidade;
    private TextView nomeUnidade,enderecoUnidade,telefoneUnidade,numeroPedido,
            dataPedido,status,statusDesc,observacao,total,subTotal,statusAtualizado,taxaDelivery,descontos;
    private LinearLayout llObservacao;
    private RelativeLayout rlTaxaDelivery,rlDescontos;

    private Button btnAtualizar;

    private HistoricoRepository historicoRepository;
    /**
     * Order read from the Intent extra "status_pedido" and used as the key for both requests. It
     * stays null when the Intent has no extras, and then loadData starts no request.
     */
    private PedidoStatusVO pedidoStatus;

    @Override
    public void onRequestFailure(Call<PedidoDia> call, Throwable t) {
        // The day-order request is the one a swipe starts, so its failure stops the spinner before
        // the error handler reports it.
        stopRefreshing();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onRequestResponse(Response<PedidoDia> response, boolean showErrors) {
        stopRefreshing();
        // HTTP errors of this request are always reported, because true is passed rather than the
        // showErrors argument.
        ErrorHandler.handleHttpError(this,response,true);
    }

    @Override
    public void onSuccess(PedidoDia pedidoDia) {
        stopRefreshing();
        // A null result only stops the spinner and leaves the screen as it was.
        if (Checks.isNotNull(pedidoDia)){
            showUnidade(pedidoDia);
            // Only the first order of the day-order list is shown, so that list must hold at least
            // one entry.
            showStatus(pedidoDia.getPedidos().get(0));

            showToast(getString(R.string.detail_pedido_status_atualizado));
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
        ErrorHandler.handleHttpError(this,response,showErrors);
    }

    @Override
    public void onSuccess(HistoricoPedidoVO historicoPedidoVO) {
        // Only a non-null result closes the loading dialog and fills the money rows. Each show
        // method skips blank fields on its own, so a blank subtotal or total keeps its earlier
        // text.
        if (!Checks.isNull(historicoPedidoVO)){
            dismissLoadingDialog();
            showProdutos(historicoPedidoVO);
            showSubTotal(historicoPedidoVO);

            // The discount and delivery-fee rows are hidden unless their amount is positive.
            showDesconto(historicoPedidoVO);

            showTaxaDelivery(historicoPedidoVO);

            showTotal(historicoPedidoVO);
        }
    }

    @Override
    protected void initViews() {
        // Must run after setContentView, because every lookup searches that layout. loadData and
        // setupRefresh use the fields set here.
        imagemUnidade = (SimpleDraweeView) findViewById(R.id.sdv_acompanhar_pedido_imagem_unidade);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_acompanhar_pedido);
        nomeUnidade = (TextView) findViewById(R.id.tv_acompanhar_pedido_nome_unidade);
        enderecoUnidade = (TextView) findViewById(R.id.tv_acompanhar_pedido_endereco_unidade);
        telefoneUnidade = (TextView) findViewById(R.id.tv_acompanhar_pedido_telefone_unidade);
        numeroPedido = (TextView) findViewById(R.id.tv_acompanhar_pedido_numero);
        dataPedido = (TextView) findViewById(R.id.tv_acompanhar_pedido_data);
        status = (TextView) findViewById(R.id.tv_acompanhar_pedido_status);
        statusDesc = (TextView) findViewById(R.id.tv_acompanhar_pedido_status_desc);
        observacao = (TextView) findViewById(R.id.tv_acompanhar_pedido_observacao);
        total = (TextView) findViewById(R.id.tv_acompanhar_pedido_total);
        subTotal = (TextView) findViewById(R.id.tv_acompanhar_pedido_sub_total);
        taxaDelivery = (TextView) findViewById(R.id.tv_acompanhar_pedido_taxa_delivery);
        descontos = (TextView) findViewById(R.id.tv_acompanhar_pedido_descontos);
        statusAtualizado = (TextView) findViewById(R.id.tv_acompanhar_pedido_status_atualizado);


        rlTaxaDelivery = (RelativeLayout) findViewById(R.id.rl_container_acompanhar_taxa_delivery);
        rlDescontos = (RelativeLayout) findViewById(R.id.rl_container_acompanhar_descontos);

        btnAtualizar = (Button)findViewById(R.id.btn_acompanhar_pedido_atualizar);
        llObservacao = (LinearLayout)findViewById(R.id.ll_container_observacao_pedido);
        llItems = (LinearLayout) findViewById(R.id.ll_container_acompanhar_pedido_items);
    }

    @Override
    protected void loadData() {
        // Both requests are keyed by the order from the Intent. Without it nothing loads, but the
        // update button is still wired below.
        if (Checks.isNotNull(pedidoStatus)){
            loadPedidoDia(pedidoStatus);

            loadHistorico(pedidoStatus);
        }

        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is written before the request is sent, so it records when the user
                // asked, not when the answer arrived.
                statusAtualizado.setText(DateFormatter.now());
                loadPedidoDia(pedidoStatus);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it goes through the confirmation dialog.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acompanhar_pedido);
        setupToolbar();
        initViews();

        // The repository must exist before loadData, which uses it for both requests.
        historicoRepository = new HistoricoRepository();
        if (Checks.isNotNull(getIntent().getExtras())){
            pedidoStatus = getIntent().getParcelableExtra("status_pedido");
        }
        // Runs after initViews because it attaches a listener to btnAtualizar, and after the extra
        // is read because it checks pedidoStatus.
        loadData();
        setupRefresh();

    }

    private void loadPedidoDia(PedidoStatusVO pedidoStatusVO){
        // The API token is read from PrefsStorage on every call, so each refresh uses the token
        // stored at that moment.
        historicoRepository.fetchPedidoDia(PrefsStorage.getApiToken(this),pedidoStatusVO,true,this);
    }

    private void showUnidade(PedidoDia pedidoDia){
        if (!Checks.isNull(pedidoDia)){
            if (!Checks.isNull(pedidoDia.getFoto())){
                imagemUnidade.setImageURI(pedidoDia.getFoto());
            }
            if (!Checks.isNull(pedidoDia.getNomeFranquia())){
                nomeUnidade.setText(pedidoDia.getNomeFranquia());
            }

            // Address parts are joined only when not blank. For example, street "Rua A", number
            // "10", district "Centro" and a blank complement give "Rua A, 10 - Centro".
            StringBuilder endereco = new StringBuilder();

            if (!Checks.isBlank(pedidoDia.getLogradouro())){
                endereco.append(pedidoDia.getLogradouro());
            }
            if (!Checks.isBlank(pedidoDia.getNumero())){
                endereco.append(", ").append(pedidoDia.getNumero());
            }
            if (!Checks.isBlank(pedidoDia.getBairro())){
                endereco.append(" - ").append(pedidoDia.getBairro());
            }
            if (!Checks.isBlank(pedidoDia.getComplemento())){
                endereco.append(" - ").append(pedidoDia.getComplemento());
            }

            enderecoUnidade.setText(endereco.toString());

            // The text comes from pedidoDia.telefone() and is set only when the phone list has
            // entries; otherwise the view keeps its earlier text.
            if (!Checks.isEmptyCollection(pedidoDia.getTelefones())){
                telefoneUnidade.setText(pedidoDia.telefone());
            }

        }
    }

    private void showProdutos(HistoricoPedidoVO historicoPedidoVO){
        // With an empty product list nothing is cleared, so rows from an earlier response stay on
        // screen.
        if (!Checks.isEmptyCollection(historicoPedidoVO.getProdutos())){
            if (!Checks.isNullView(llItems)){
                // Clearing first keeps a repeated response from stacking duplicate rows.
                llItems.removeAllViews();
            }
            // Each product becomes a horizontal row: the name sits in a column 200 units wide,
            // converted by DimensionUtils, and the price is right-aligned across the remaining
            // width.
            for (int i = 0; i <= historicoPedidoVO.getProdutos().size()-1; i++){

                TextView nomeProduto = new TextView(this);
                nomeProduto.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
                CalligraphyUtils.applyFontToTextView(this, nomeProduto, "fonts/Montserrat-Regular.ttf");
                // Quantity 2 with name "Pizza Grande" renders as "2X pizza grande". getProdutoNome
                // must not be null, because toLowerCase is called on it.
                nomeProduto.setText(String.valueOf(historicoPedidoVO.getProdutos().get(i).getQuantidade())+"X "+historicoPedidoVO.getProdutos().get(i).getProdutoNome().toLowerCase());
                LinearLayout.LayoutParams nomeLayout = new LinearLayout.LayoutParams((int)DimensionUtils.toPixels(this, 200.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                nomeProduto.setLayoutParams(nomeLayout);

                TextView precoProduto = new TextView(this);
                precoProduto.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                CalligraphyUtils.applyFontToTextView(this, precoProduto, "fonts/Montserrat-Regular.ttf");
                precoProduto.setText(MoneyFormatter.formatCurrency(historicoPedidoVO.getProdutos().get(i).getPrecoVenda()));
                precoProduto.setGravity(Gravity.END);
                LinearLayout.LayoutParams precoLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                precoProduto.setLayoutParams(precoLayout);

                LinearLayout llProdutos = new LinearLayout(this);
                llProdutos.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                llProdutos.setOrientation(LinearLayout.HORIZONTAL);
                llProdutos.addView(nomeProduto);
                llProdutos.addView(precoProduto);

                llItems.addView(llProdutos);

                // Sub-products go in a vertical block added right below their parent's row. They
                // use the same quantity-and-lowercase-name format but show no price.
                if (!Checks.isEmptyCollection(historicoPedidoVO.getProdutos().get(i).getSubProdutos())){
                    LinearLayout llSubProdutos = new LinearLayout(this);
                    llSubProdutos.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                    llSubProdutos.setOrientation(LinearLayout.VERTICAL);

                    for (int ii = 0; ii <= historicoPedidoVO.getProdutos().get(i).getSubProdutos().size()-1; ii++){
                        TextView subProduto = new TextView(this);
                        subProduto.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                        CalligraphyUtils.applyFontToTextView(this, subProduto, "fonts/Montserrat-Regular.ttf");
                        subProduto.setText(String.valueOf(historicoPedidoVO.getProdutos().get(i).getSubProdutos().get(ii).getQuantidade())+"X "+historicoPedidoVO.getProdutos().get(i).getSubProdutos().get(ii).getProdutoNome().toLowerCase());

                        llSubProdutos.addView(subProduto);
                    }

                    llItems.addView(llSubProdutos);
                }
            }
        }
    }

    private void loadHistorico(PedidoStatusVO pedidoStatusVO){
        // The loading dialog opened here is closed by the history callbacks.
        showLoadingDialog(getString(R.string.detail_pedido_dialog_msg));
        historicoRepository.fetchHistorico(PrefsStorage.getApiToken(this),pedidoStatusVO,true,this);
    }

    private void showSubTotal(HistoricoPedidoVO historicoPedidoVO){
        // A blank subtotal leaves the previous text in place.
        if (Checks.isNotBlank(historicoPedidoVO.getSubTotal())){
            subTotal.setText(MoneyFormatter.formatCurrency(historicoPedidoVO.getSubTotal()));
        }
    }

    private void showStatus(PedidoStatusVO pedidoStatusVO){
        if (!Checks.isNull(pedidoStatusVO)){
            numeroPedido.setText(getString(R.string.detail_pedido_numero_hash, pedidoStatusVO.getCodigo()));
            if (!Checks.isBlank(pedidoStatusVO.getData())){
                String formattedDate = DateFormatter.formatDate(pedidoStatusVO.getData());
                // A null from formatDate leaves the date view unchanged.
                if (!Checks.isNull(formattedDate)){
                    dataPedido.setText(formattedDate);
                }
            }
            status.setText(pedidoStatusVO.getStatus());

            if (!Checks.isBlank(pedidoStatusVO.getDescricao())){
                statusDesc.setText(pedidoStatusVO.getDescricao());
            }

            // The observation block is shown only for a non-blank note and hidden otherwise, so an
            // update that drops the note also hides the block.
            if (!Checks.isBlank(pedidoStatusVO.getObservacao())){
                observacao.setText(pedidoStatusVO.getObservacao());
                showObservacao();
            }else{
                hideObservacao();
            }
        }
    }

    private void showDesconto(HistoricoPedidoVO historicoPedidoVO){
        // The amount must be a decimal string the BigDecimal constructor accepts. For example,
        // "5.00" has signum 1 and shows as "-" plus the formatted value, while "0.00" or a blank
        // value hides the row.
        if (Checks.isNotBlank(historicoPedidoVO.getTotalDesconto())
                && (new BigDecimal(historicoPedidoVO.getTotalDesconto())).signum() > 0){
            showDescontoContainer();
            String desconto = "-"+MoneyFormatter.formatCurrency(historicoPedidoVO.getTotalDesconto());
            descontos.setText(desconto);
        }else{
            hideDescontoContainer();
        }
    }

    private void showTaxaDelivery(HistoricoPedidoVO historicoPedidoVO){
        // Same rule as showDesconto but with a "+" prefix: "3.50" shows as "+" plus the formatted
        // value, and "0" hides the row.
        if (Checks.isNotBlank(historicoPedidoVO.getTaxaDelivery())
                && (new BigDecimal(historicoPedidoVO.getTaxaDelivery())).signum() > 0){
            showTaxaContainer();
            String taxa = "+"+MoneyFormatter.formatCurrency(historicoPedidoVO.getTaxaDelivery());
            taxaDelivery.setText(taxa);
        }else{
            hideTaxaContainer();
        }
    }

    private void showTotal(HistoricoPedidoVO historicoPedidoVO){
        if (Checks.isNotBlank(historicoPedidoVO.getValorTotal())){
            total.setText(MoneyFormatter.formatCurrency(historicoPedidoVO.getValorTotal()));
        }
    }

    private void setupRefresh(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner stops at once and a dialog reports that there is no
                // connection. Online, only the day-order request runs again, and its callbacks
                // stop the spinner.
                if (isConnected()){
                    if(Checks.isNotNull(pedidoStatus)){
                        statusAtualizado.setText(DateFormatter.now());
                        loadPedidoDia(pedidoStatus);
                    }
                }else{
                    stopRefreshing();
                    showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
                }
            }
        });
    }

    private void showExitDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.detail_pedido_alert_title));
        alert.setMessage(getString(R.string.detail_pedido_alert_msg));
        // Not cancelable, so only the two buttons close the dialog.
        alert.setCancelable(false);
        alert.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears the logged-in flag, opens the user home and finishes every activity
                // in this task's affinity, so back cannot return here.
                SessionState.loggedIn = false;
                startActivity(new Intent(AcompanharPedidoActivity.this, HomeUsuarioActivity.class));
                finishAffinity();
            }
        });
        alert.setNegativeButton("N\u00c3O", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home uses the same confirmation as back. Returning true consumes every menu item
        // without calling super.
        if (item.getItemId() == android.R.id.home){
            showExitDialog();
        }
        return true;
    }

    private void stopRefreshing(){
        // Callbacks call this whether or not a swipe started the request; it only acts while the
        // spinner is showing.
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }


    private void showObservacao(){llObservacao.setVisibility(View.VISIBLE);}
    private void hideObservacao(){llObservacao.setVisibility(View.GONE);}

    private void showTaxaContainer(){rlTaxaDelivery.setVisibility(View.VISIBLE);}
    private void hideTaxaContainer(){rlTaxaDelivery.setVisibility(View.GONE);}

    private void showDescontoContainer(){rlDescontos.setVisibility(View.VISIBLE);}
    private void hideDescontoContainer(){rlDescontos.setVisibility(View.GONE);}

}
