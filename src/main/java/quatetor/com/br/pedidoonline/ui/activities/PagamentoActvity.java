/*
 * Runs the checkout payment screen. It takes the cart priced by the server, lets the user pick
 * pickup or delivery, a payment form, an optional CPF and a voucher, and submits the order. A
 * change of delivery mode or voucher builds a pricing request from the current checkout and sends
 * it through PedidoRepository. The CarrinhoCheckout callbacks then replace the checkout and
 * re-render the totals through loadData. Submitting maps the checkout into a PedidoRequest and
 * runs the validations; when a status comes back it posts a finish event and opens the tracking
 * screen. The listeners, request builders and validators all share the fields tipoEntrega,
 * tipoPagamento, voucher and checkout.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.repository.PedidoRepository;
import quatetor.com.br.pedidoonline.callback.CarrinhoCheckoutCallback;
import quatetor.com.br.pedidoonline.callback.PedidoStatusCallback;
import quatetor.com.br.pedidoonline.event.PedidoFinalizadoEvent;
import quatetor.com.br.pedidoonline.ui.dialog.VoucherDialog;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.CpfValidator;
import quatetor.com.br.pedidoonline.util.DialogHelper;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;
import quatetor.com.br.pedidoonline.util.TextMasks;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckout;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckoutProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckoutSubProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoSubProduto;
import quatetor.com.br.pedidoonline.domain.PedidoProduto;
import quatetor.com.br.pedidoonline.domain.PedidoRecebimento;
import quatetor.com.br.pedidoonline.domain.PedidoSubProduto;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.api.ApiError;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.domain.api.Error;
import quatetor.com.br.pedidoonline.domain.api.PedidoRequest;
import quatetor.com.br.pedidoonline.domain.enums.TipoEntrega;
import quatetor.com.br.pedidoonline.domain.enums.TipoPagamento;
import quatetor.com.br.pedidoonline.domain.vo.CalcularPromocaoVO;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.domain.vo.VoucherVO;

/**
 * Serves as the listener for the submit button, for the pricing callbacks typed on
 * CarrinhoCheckout, for the order-status callbacks typed on PedidoStatusVO and for the voucher
 * dialog result.
 */
public class PagamentoActvity extends BaseActivity implements View.OnClickListener, CarrinhoCheckoutCallback,
                                                              PedidoStatusCallback,
                                                              VoucherDialog.VoucherListener {
    public static final String TAG = "PagamentoActvity";
    private Button fazerPedidoButton;
    private RadioGroup formasGroup;
    private RadioButton deliveryRadio;
    private RadioGroup entregaGroup;
    private CardView enderecoCard;
    private CardView cpfCard;
    private CardView formaCard;
    private RadioGroup cpfGroup;
    private RelativeLayout descontoContainer;
    private TextView total;
    private EditText trocoEdit;
    private EditText cpfEdit;
    private EditText observacaoEdit;
    private TextView valorDelivery;
    private TextView subTotal;
    private TextView labelTaxaDelivery;
    private TextView taxaDelivery;
    private TextView descontoTotal;
    private CheckBox voucherCheckBox;
    private View separatorTaxaDelivery;
    //Domain
    private TipoEntrega tipoEntrega;
    /**
     * Read from SessionManager in onCreate. A null unit skips initRetirada, leaves the delivery
     * total and the fee line unrendered, and makes submitPedido return early.
     */
    private UnidadeSelecionada unidadeSelecionada;
    private EnderecoSelecionado enderecoSelecionado;
    /**
     * Replaced by each successful pricing response. It stays null when the screen opens without
     * extras; loadData then renders no prices and submitPedido does nothing.
     */
    private CarrinhoCheckout checkout;
    private TextView enderecoText;
    /**
     * One voucher object shared by the dialog, every pricing request and the order request.
     * Unchecking the box clears its code in place instead of replacing the object.
     */
    private VoucherVO voucher;
    /**
     * Starts as NENHUMA, so a pickup order submitted without a payment choice sends that type's
     * code and no value.
     */
    private TipoPagamento tipoPagamento = TipoPagamento.NENHUMA;
    //Service
    private PedidoRepository pedidoRepository;
    private TextView comboText;
    private TextView comboValor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento);
        setupToolbar();
        // Must run before anything below, since initRetirada, the cpfGroup check and loadData all
        // touch the views found here.
        initViews();

        pedidoRepository = new PedidoRepository();
        unidadeSelecionada = SessionManager.getSelectedUnit();
        enderecoSelecionado = SessionManager.getSelectedAddress();
        voucher = new VoucherVO();

        // The checkout comes only from the "checkout" parcelable extra; without extras it stays
        // null.
        if (!Checks.isNull(getIntent().getExtras())) {
            checkout = getIntent().getParcelableExtra("checkout");
        }

        // Runs before loadData attaches the delivery listener, so checking the pickup radio here
        // sends no pricing request.
        initRetirada();
        // Checked once, before the CPF listener exists, so a re-price keeps the choice and the
        // typed CPF.
        cpfGroup.check(R.id.rb_pagamento_cpf_nao);
        loadData();
    }

    @Override
    protected void initViews() {
        //Radio Groups
        entregaGroup = (RadioGroup) findViewById(R.id.rg_pagamento_entrega);
        formasGroup = (RadioGroup) findViewById(R.id.rg_pagamento_formas);
        cpfGroup = (RadioGroup) findViewById(R.id.rg_pagamento_cpf);
        //Radiobuttons
        deliveryRadio = (RadioButton) findViewById(R.id.rb_pagamento_delivery);
        //EditTexts
        trocoEdit = (EditText) findViewById(R.id.edt_pagamento_dinheiro_troco);
        observacaoEdit = (EditText) findViewById(R.id.edt_pagamento_pedido_obs);
        cpfEdit = (EditText) findViewById(R.id.edt_pagamento_cpf);
        // The watcher keeps the typed digits in the ###.###.###-## mask. validateCpf and
        // submitPedido strip the mask again before using the number.
        cpfEdit.addTextChangedListener(TextMasks.createMaskWatcher("###.###.###-##", cpfEdit));
        //CheckBoxes
        voucherCheckBox = (CheckBox) findViewById(R.id.chb_pagamento_pedido_voucher);
        //TextViews
        enderecoText = (TextView) findViewById(R.id.tv_pagamento_endereco);
        comboText = (TextView) findViewById(R.id.tv_pagamento_combo);
        comboValor = (TextView) findViewById(R.id.tv_pagamento_combo_valor);
        total = (TextView) findViewById(R.id.tv_pagamento_total);
        valorDelivery = (TextView) findViewById(R.id.tv_pagamento_valor_delivery);
        subTotal = (TextView) findViewById(R.id.tv_pagamento_sub_total);
        labelTaxaDelivery = (TextView) findViewById(R.id.tv_pagamento_label_taxa_delivery);
        taxaDelivery = (TextView) findViewById(R.id.tv_pagamento_taxa_delivery);
        descontoTotal = (TextView) findViewById(R.id.tv_pagamento_desconto_total);
        //CardViews
        enderecoCard = (CardView) findViewById(R.id.card_pagamento_endereco);
        cpfCard = (CardView) findViewById(R.id.card_pagamento_cpf);
        formaCard = (CardView) findViewById(R.id.card_pagamento_forma);
        //RelativeLayout
        descontoContainer = (RelativeLayout) findViewById(R.id.rl_container_pagamento_desconto);
        //View(Separators)
        separatorTaxaDelivery = findViewById(R.id.view_separator_taxa_delivery);
        //Buttons
        fazerPedidoButton = (Button) findViewById(R.id.btn_pagamento_fazer_pedido);
        fazerPedidoButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (!Checks.isNull(enderecoSelecionado)) {
            enderecoText.setText(DimensionUtils.formatEndereco(enderecoSelecionado.getEnderecoCompleto()));
        }

        if (!Checks.isNull(checkout)) {
            setDeliveryFee(checkout);
            showPromocoes(checkout);

            // The fee line, like the radio label set by setDeliveryFee, shows the fee the server
            // priced, the checkout's taxaDeliveryVenda.
            showTaxaDeliveryValue();
            showSubTotal(checkout);
            showTotal(checkout);
        }

        // Each branch shows or hides the delivery-only widgets and records the mode, then
        // reprices, because the fee sent by buildPromocaoRequest depends on the mode. An unknown
        // id returns before repricing.
        entregaGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pagamento_delivery:
                        showEnderecoCard();
                        showFormaCard();
                        showCpfCard();
                        tipoEntrega = TipoEntrega.DELIVERY;
                        showDeliveryValue();
                        showTaxaDelivery();
                        showSeparatorTaxa();
                        break;
                    case R.id.rb_pagamento_retirar_unidade:
                        hideEnderecoCard();
                        hideFormaCard();
                        hideCpfCard();
                        tipoEntrega = TipoEntrega.RETIRADA;
                        hideDeliveryValue();
                        hideTaxaDelivery();
                        hideSeparatorTaxa();
                        break;
                    default: return;
                }
                //Atualizando Total
                requestDeliveryCalculo(buildPromocaoRequest());
            }
        });

        //Seta a forma de Pagamento
        formasGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cash shows the change field. The card options hide it without clearing its text,
                // but submitPedido and validateTroco read that text only for cash, so leftover
                // text is not sent with a card payment.
                switch (checkedId) {
                    case R.id.rb_pagamento_dinheiro:
                        showTroco();
                        tipoPagamento = TipoPagamento.DINHEIRO;
                        break;
                    case R.id.rb_pagamento_cartao_debito:
                        hideTroco();
                         tipoPagamento = TipoPagamento.DEBITO;
                        break;
                    case R.id.rb_pagamento_cartao_credito:
                        hideTroco();
                        tipoPagamento = TipoPagamento.CREDITO;
                        break;
                    default: break;
                }
            }
        });

        cpfGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Answering "no" hides and empties the field, so validateCpf passes and
                // submitPedido sends an empty document.
                if (Checks.equalsInt(checkedId, R.id.rb_pagamento_cpf_sim)) {
                    cpfEdit.setVisibility(View.VISIBLE);
                } else {
                    cpfEdit.setVisibility(View.GONE);
                    cpfEdit.getText().clear();
                }
            }
        });

        voucherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box opens VoucherDialog on the shared voucher, and the result
                // arrives in onConfirmed. Unchecking clears the code and reprices without a
                // voucher. This branch also runs when onSuccess or onConfirmed uncheck the box in
                // code.
                if (isChecked) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    VoucherDialog voucherDialog = VoucherDialog.newInstance(voucher);
                    voucherDialog.setListener(PagamentoActvity.this);
                    voucherDialog.show(fragmentManager, "dialog_pagamento_voucher");
                } else {
                    voucher.setVoucher(null);
                    requestDeliveryCalculo(buildPromocaoRequest());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener (in initViews), so any click here submits
        // the order.
        submitPedido();
    }

    private void showDescontoContainer() {
        descontoContainer.setVisibility(View.VISIBLE);
    }

    private void hideDescontoContainer() {
        descontoContainer.setVisibility(View.GONE);
    }

    private void showTroco() {
        trocoEdit.setVisibility(View.VISIBLE);
    }

    private void hideTroco() {
        trocoEdit.setVisibility(View.GONE);
    }

    private void hideDeliveryRadio() {
        deliveryRadio.setVisibility(View.GONE);
    }

    private void showDeliveryValue() {
        valorDelivery.setVisibility(View.VISIBLE);
    }

    private void hideDeliveryValue() {
        valorDelivery.setVisibility(View.GONE);
    }

    private void showTaxaDelivery() {
        labelTaxaDelivery.setVisibility(View.VISIBLE);
        taxaDelivery.setVisibility(View.VISIBLE);
    }

    private void hideTaxaDelivery() {
        labelTaxaDelivery.setVisibility(View.GONE);
        taxaDelivery.setVisibility(View.GONE);
    }

    private void showSeparatorTaxa() {
        separatorTaxaDelivery.setVisibility(View.VISIBLE);
    }

    private void hideSeparatorTaxa() {
        // INVISIBLE rather than GONE, so the separator keeps its space in the layout while hidden.
        separatorTaxaDelivery.setVisibility(View.INVISIBLE);
    }

    private void showFormaCard() {
        formaCard.setVisibility(View.VISIBLE);
    }

    private void hideFormaCard() {
        formaCard.setVisibility(View.GONE);
    }

    private void showCpfCard() {
        cpfCard.setVisibility(View.VISIBLE);
    }

    private void hideCpfCard() {
        cpfCard.setVisibility(View.GONE);
    }

    /**
     * Non-cancelable alert used for pricing failures. The positive button rebuilds the pricing
     * request from the current state and sends it again; the negative button only closes the
     * dialog.
     */
    private void showErrorDialog(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("TENTAR NOVAMENTE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeliveryCalculo(buildPromocaoRequest());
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

    private void sendPedido(PedidoRequest request) {
        if (!validateEntrega()) return;
        if (!validatePagamento()) return;
        // Validation runs only after submitPedido has built the whole request, and any failed
        // check shows a toast and drops it. The change check compares against the amount due:
        // the total, plus the priced delivery fee for delivery.
        String valorDevido = tipoEntrega == TipoEntrega.DELIVERY
                ? MoneyFormatter.addDecimalStrings(checkout.getTotal(), checkout.getTaxaDeliveryVenda()).toString()
                : checkout.getTotal();
        if (!validateTroco(valorDevido)) return;
        if (!validateCpf()) return;

        // Whichever PedidoStatusCallback method answers dismisses this loading dialog first.
        showLoadingDialog(getString(R.string.pagamento_enviando_pedido));
        pedidoRepository.submitPedido(PrefsStorage.getApiToken(this), request, true, this);
    }

    private void requestDeliveryCalculo(CalcularPromocaoVO request) {
        // Every pricing callback (onSuccess, onFailure, onResponse) starts by dismissing this
        // dialog. When there is no checkout, buildPromocaoRequest returns null and that null is
        // passed on unchanged.
        showLoadingDialog(getString(R.string.pagamento_calculando_delivery));
        pedidoRepository.calcularPromocao(PrefsStorage.getApiToken(this), request, true, this);
    }

    private void setDeliveryFee(CarrinhoCheckout checkout) {
        // A null fee leaves the radio label as it was. Only the exact string "0" shows the free
        // label; any other value, for example "7.00", is formatted as currency into the label's
        // template.
        if (!Checks.isNull(checkout.getTaxaDeliveryVenda())) {
            if ("0".equals(checkout.getTaxaDeliveryVenda())) {
                valorDelivery.setText(getString(R.string.pagamento_taxa_delivery_gratis));
            } else {
                valorDelivery.setText(getString(R.string.pagamento_rb_delivery_valor,
                        MoneyFormatter.formatCurrency(checkout.getTaxaDeliveryVenda())));
            }
        }
    }

    private void navigateToStatus(PedidoStatusVO status) {
        // Posts the event on the default EventBus before the next screen starts. finishAffinity
        // then closes this activity and the ones beneath it in the task, so Back from the tracking
        // screen does not return to checkout.
        EventBus.getDefault().post(new PedidoFinalizadoEvent());

        Intent intent = new Intent(this, AcompanharPedidoActivity.class);
        intent.putExtra("status_pedido", status);
        startActivity(intent);
        finishAffinity();
    }

    private void showPromocoes(final CarrinhoCheckout checkout) {
        // Names and discounts are joined line by line into two TextViews, so row k of each belongs
        // to the same promotion. For example, two promotions give "combo a\ncombo b" beside their
        // two formatted discounts, with no trailing newline. Names are lower-cased, and with no
        // promotion applied the discount block is hidden.
        if (!Checks.isEmptyCollection(checkout.getPromocoesAplicadas())) {
            showDescontoContainer();

            StringBuilder nome = new StringBuilder();
            StringBuilder valor = new StringBuilder();

            for (int k = 0; k <= checkout.getPromocoesAplicadas().size() - 1; k++) {
                nome.append(checkout.getPromocoesAplicadas().get(k).getNome());
                valor.append(MoneyFormatter.formatCurrency(checkout.getPromocoesAplicadas().get(k).getDescontoAplicado()));
                if (k < checkout.getPromocoesAplicadas().size() - 1) {
                    nome.append("\n");
                    valor.append("\n");
                }
            }

            comboText.setText(nome.toString().toLowerCase());
            comboValor.setText(valor.toString());
            descontoTotal.setText("-" + MoneyFormatter.formatCurrency(checkout.getDescontoTotalAplicado()));
        } else {
            hideDescontoContainer();
        }
    }

    @Override
    public void onSuccess(CarrinhoCheckout checkoutResponse) {
        dismissLoadingDialog();
        // Assigned before the null check, so a null response leaves checkout null and skips
        // rendering; submitPedido then returns early until a later pricing succeeds.
        checkout = checkoutResponse;

        if (!Checks.isNull(checkout)) {
            VoucherVO voucherVO = checkout.getVoucherVO();

            if (!Checks.isNull(voucherVO)) {
                if (!Checks.isBlank(voucherVO.getDescricaoStatus())) {
                    showToast(voucherVO.getDescricaoStatus());
                }

                // A rejected voucher unchecks the box, which fires its listener: the code is
                // cleared and another pricing request goes out, and then loadData re-renders this
                // response.
                if (!voucherVO.isStatus()) {
                    voucherCheckBox.setChecked(false);
                }
            }

            loadData();
        }
    }

    @Override
    public void onFailure(Call<CarrinhoCheckout> call, Throwable t) {
        dismissLoadingDialog();

        // Errors show only while the activity is active. A timeout, an IllegalArgumentException
        // and any other throwable each get their own title and message, all inside the retry
        // dialog.
        if (Checks.isActive(this)) {
            String title;
            String msg;
            if (t instanceof SocketTimeoutException) {
                title = getString(R.string.label_conexao);
                msg = getString(R.string.err_request_timeout);
            } else if (t instanceof IllegalArgumentException) {
                title = getString(R.string.pagamento_alert_err_title);
                msg = getString(R.string.pagamento_alert_err_msg);
            } else {
                title = getString(R.string.label_conexao);
                msg = getString(R.string.err_request_connection);
            }

            showErrorDialog(this, title, msg);
        }
    }

    @Override
    public void onResponse(Response<CarrinhoCheckout> response, boolean showErrors) {
        dismissLoadingDialog();

        String title;
        String msg;
        // Only 400, 401, 404, 500 and 503 are handled; any other code just closes the loading
        // dialog. A 400 parses the error body as ApiError JSON and opens one dialog per error, and
        // a "Franquia" error gets the user dialog with a note that the user will be sent to the
        // start. A read or parse failure is printed and nothing is shown.
        switch (response.code()) {
            case 400:
                if (showErrors && !isFinishing()) {
                    try {
                        if (response.errorBody() != null) {
                            ResponseBody body = response.errorBody();
                            if (body != null) {
                                Gson gson = new Gson();
                                ApiError res = gson.fromJson(body.string(), ApiError.class);

                                if (res != null) {
                                    List<Error> errors = res.getError();

                                    for (Error error : errors) {
                                        if (error.getProperty().equals("Franquia")) {
                                            msg = error.getMessage().concat(". Voc\u00ea ser\u00e1 redirecionado para o \u00ednicio");
                                            DialogHelper.showUserDialog(this, error.getProperty(), msg);
                                        } else {
                                            DialogHelper.showInfoDialog(this, error.getProperty(), error.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException | IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 401:
                // A 401 offers the home dialog under the session title. A 404, 500 or 503 uses the
                // retry dialog with its own message.
                if (!isFinishing()) {
                    DialogHelper.showHomeDialog(this, getString(R.string.label_sessao),
                            getString(R.string.err_request_nao_autorizado));
                }
                break;
            case 404:
                if (!isFinishing()) {
                    title = getString(R.string.label_conexao);
                    msg = getString(R.string.err_request_recurso_nao_encontrado);
                    showErrorDialog(this, title, msg);
                }
                break;
            case 500:
                if (!isFinishing()) {
                    title = getString(R.string.label_conexao);
                    msg = getString(R.string.err_request_erro_no_servidor);
                    showErrorDialog(this, title, msg);
                }
                break;
            case 503:
                if (!isFinishing()) {
                    title = getString(R.string.label_conexao);
                    msg = getString(R.string.err_request_servidor_indisponivel);
                    showErrorDialog(this, title, msg);
                }
                break;
        }
    }

    private boolean validateTroco(String totalValor) {
        // Checks only cash payments with a non-blank change field; an empty field counts as exact
        // payment. With 52.00 due, a typed 50 shows the toast and fails, while a typed 60 passes.
        // The comparison uses the untrimmed text.
        if (tipoPagamento.getTipo() == TipoPagamento.DINHEIRO.getTipo() && !trocoEdit.getText().toString().trim().isEmpty()) {
            if (!MoneyFormatter.isGreaterOrEqual(trocoEdit.getText().toString(), totalValor)) {
                showToastRes(R.string.pagamento_validation_troco);
                return false;
            }
        }

        return true;
    }

    private void showSubTotal(CarrinhoCheckout checkout) {
        // Adds the discount back to the total, so a 45.00 total with a 5.00 discount shows a 50.00
        // subtotal; the delivery fee is left out.
        String valor = MoneyFormatter.addDecimals(checkout.getTotal(), checkout.getDescontoTotalAplicado()).toString();
        subTotal.setText(MoneyFormatter.formatCurrency(valor));
    }

    private void showTotal(CarrinhoCheckout checkout) {
        String valorTotal;

        // Delivery adds the fee the server priced to its total, e.g. 45.00 + 7.00 = 52.00, while
        // pickup shows the total unchanged. With delivery but no unit, the previous total text
        // stays.
        if (tipoEntrega == TipoEntrega.DELIVERY) {
            if (Checks.isNull(unidadeSelecionada)) return;
            valorTotal = MoneyFormatter.addDecimalStrings(checkout.getTotal(), checkout.getTaxaDeliveryVenda()).toString();
            total.setText(MoneyFormatter.formatCurrency(valorTotal));
        } else {
            total.setText(MoneyFormatter.formatCurrency(checkout.getTotal()));
        }
    }

    private void initRetirada() {
        // Without a unit nothing here runs, so tipoEntrega stays null and the delivery widgets
        // stay visible. Otherwise the screen starts in pickup mode. The delivery radio is hidden
        // unless the unit's delivery flag parses as true, which Boolean.parseBoolean grants only
        // to "true" in any letter case, never to null.
        if (Checks.isNotNull(unidadeSelecionada)) {
            if (!Boolean.parseBoolean(unidadeSelecionada.getDelivery())) {
                hideDeliveryRadio();
            }

            hideDeliveryValue();
            hideEnderecoCard();
            hideFormaCard();
            hideCpfCard();
            hideSeparatorTaxa();
            hideTaxaDelivery();

            entregaGroup.check(R.id.rb_pagamento_retirar_unidade);
            tipoEntrega = TipoEntrega.RETIRADA;
        }
    }

    private CalcularPromocaoVO buildPromocaoRequest() {
        // Returns null without a checkout. The shared voucher object itself is attached. Delivery
        // sends the unit's fee and pickup sends "0"; delivery without a unit leaves the fee unset.
        if (!Checks.isNull(checkout)) {
            CalcularPromocaoVO request = new CalcularPromocaoVO();
            request.setVoucher(voucher);

            if (tipoEntrega == TipoEntrega.DELIVERY) {
                if (!Checks.isNull(unidadeSelecionada)) {
                    request.setTaxaDelivery(unidadeSelecionada.getTaxaDelivery());
                }
            } else {
                request.setTaxaDelivery("0");
            }

            // Each cart product and its subproducts are copied with code, type and quantity. The
            // type strings go through Integer.valueOf, which throws NumberFormatException for a
            // null or non-numeric value.
            List<CarrinhoPromocaoProduto> produtos = new ArrayList<>();
            if (!Checks.isEmptyCollection(checkout.getProdutos())) {
                for (CarrinhoCheckoutProduto produto : checkout.getProdutos()) {
                    List<CarrinhoPromocaoSubProduto> subProdutos = new ArrayList<>();
                    if (!Checks.isEmptyCollection(produto.getSubProdutos())) {
                        for (CarrinhoCheckoutSubProduto subProduto : produto.getSubProdutos()) {
                            subProdutos.add(new CarrinhoPromocaoSubProduto(subProduto.getProdutoCodigo(),
                                    Integer.valueOf(subProduto.getProdutoTipo()), subProduto.getQuantidade()));
                        }
                    }

                    produtos.add(new CarrinhoPromocaoProduto(produto.getProdutoCodigo(),
                            Integer.valueOf(produto.getProdutoTipo()), produto.getQuantidade(),
                            produto.getObservacao(), subProdutos));
                }
            }
            request.setProdutos(produtos);
            return request;
        } else {
            return null;
        }
    }

    private void submitPedido() {
        // These guards return silently with no message. Passing the unit check also means
        // initRetirada has set tipoEntrega, so tipoEntrega.getTipo below has a value.
        if (Checks.isNull(checkout))
            return;

        if (Checks.isNull(unidadeSelecionada))
            return;

        if (Checks.isEmptyCollection(checkout.getProdutos())) return;

        PedidoRequest request = new PedidoRequest();
        request.setVoucher(voucher);

        // The origin code is the same fixed value for every order sent from this screen.
        request.setOrigemCodigo(2);
        request.setTipoCodigo(tipoEntrega.getTipo());

        String observacao = observacaoEdit.getText().toString();
        // Adiciona a observacao
        request.setObservacao(observacao);

        String cpf = cpfEdit.getText().toString();
        // The stripped CPF is set even when empty; its check happens later, in sendPedido.
        String strippedCPF = TextMasks.stripMask(cpf);
        request.setDocFiscal(strippedCPF);

        PedidoRecebimento recebimento = new PedidoRecebimento();

        // Switching to pickup does not reset tipoPagamento, so a form picked while delivery was
        // selected is still sent.
        recebimento.setCodigo(tipoPagamento.getTipo());

        String trocoValue;
        // Amount sent with the payment. For cash it is the typed change amount when one was
        // entered. Otherwise it is the amount due: the checkout total plus the priced fee for
        // delivery (e.g. 45.00 + 7.00 = 52.00), or the bare total for pickup. With NENHUMA no
        // branch runs and the value is left unset.
        switch (tipoPagamento) {
            case DINHEIRO:
                if (!trocoEdit.getText().toString().isEmpty()) {
                    trocoValue = trocoEdit.getText().toString();
                    recebimento.setValor(trocoValue);
                } else {
                    if (tipoEntrega == TipoEntrega.DELIVERY) {
                        if (!Checks.isNull(unidadeSelecionada)) {
                            trocoValue = MoneyFormatter.addDecimalStrings(checkout.getTotal(), checkout.getTaxaDeliveryVenda()).toString();
                            recebimento.setValor(trocoValue);
                        }
                    } else {
                        trocoValue = checkout.getTotal();
                        recebimento.setValor(trocoValue);
                    }
                }
                break;
            case DEBITO:
                if (tipoEntrega == TipoEntrega.DELIVERY) {
                    if (!Checks.isNull(unidadeSelecionada)) {
                        trocoValue = MoneyFormatter.addDecimalStrings(checkout.getTotal(), checkout.getTaxaDeliveryVenda()).toString();
                        recebimento.setValor(trocoValue);
                    }
                } else {
                    trocoValue = checkout.getTotal();
                    recebimento.setValor(trocoValue);
                }
                break;
            case CREDITO:
                if (tipoEntrega == TipoEntrega.DELIVERY) {
                    if (!Checks.isNull(unidadeSelecionada)) {
                        trocoValue = MoneyFormatter.addDecimalStrings(checkout.getTotal(), checkout.getTaxaDeliveryVenda()).toString();
                        recebimento.setValor(trocoValue);
                    }
                } else {
                    trocoValue = checkout.getTotal();
                    recebimento.setValor(trocoValue);
                }
                break;
        }

        Log.d(TAG, "prepareToSendPedido: RECEBIMENTO VALOR: " + recebimento.getValor());
        // The order carries exactly one payment entry.
        List<PedidoRecebimento> listRecebimentos = new ArrayList<>();
        listRecebimentos.add(recebimento);
        request.setRecebimentos(listRecebimentos);

        List<PedidoProduto> listProdutos = new ArrayList<>();
        // Unlike the pricing request, product types are passed as the original strings. Subproduct
        // lists and notes are set only when non-empty and otherwise left unset.
        for (CarrinhoCheckoutProduto carrinhoCheckoutProduto : checkout.getProdutos()) {
            PedidoProduto produtoRequest = new PedidoProduto();
            produtoRequest.setProdutoCodigo(carrinhoCheckoutProduto.getProdutoCodigo());
            produtoRequest.setTipoProduto(carrinhoCheckoutProduto.getProdutoTipo());
            produtoRequest.setQuantidade(carrinhoCheckoutProduto.getQuantidade());

            if (carrinhoCheckoutProduto.getSubProdutos() != null &&
                    !carrinhoCheckoutProduto.getSubProdutos().isEmpty()) {
                List<PedidoSubProduto> subProdutos = new ArrayList<>();

                for (CarrinhoCheckoutSubProduto carrinhoCheckoutSubProduto : carrinhoCheckoutProduto.getSubProdutos()) {
                    PedidoSubProduto pedidoSubProduto = new PedidoSubProduto();
                    pedidoSubProduto.setProdutoCodigo(carrinhoCheckoutSubProduto.getProdutoCodigo());
                    pedidoSubProduto.setQuantidade(carrinhoCheckoutSubProduto.getQuantidade());
                    pedidoSubProduto.setProdutoTipo(carrinhoCheckoutSubProduto.getProdutoTipo());
                    subProdutos.add(pedidoSubProduto);
                }
                produtoRequest.setSubProdutos(subProdutos);
            }

            if (carrinhoCheckoutProduto.getObservacao() != null &&
                    !carrinhoCheckoutProduto.getObservacao().isEmpty()) {
                produtoRequest.setObservacao(carrinhoCheckoutProduto.getObservacao());
            }

            listProdutos.add(produtoRequest);
        }

        request.setProdutos(listProdutos);
        sendPedido(request);
    }

    private void showTaxaDeliveryValue() {
        // Reads checkout directly, so it runs only from loadData's non-null checkout branch. The
        // "+" shows the fee as an addition to the total.
        if (Checks.isNotNull(unidadeSelecionada)) {
            String taxa = "+" + MoneyFormatter.formatCurrency(checkout.getTaxaDeliveryVenda());
            taxaDelivery.setText(taxa);
        }
    }

    private boolean validateEntrega() {
        // -1 is RadioGroup's value for no selection.
        if (entregaGroup.getCheckedRadioButtonId() == -1) {
            showToastRes(R.string.pagamento_validation_check_entrega);
            return false;
        }
        return true;
    }

    private boolean validatePagamento() {
        // Only delivery requires a payment choice, since pickup hides the form card.
        if (tipoEntrega.getTipo() != TipoEntrega.RETIRADA.getTipo()) {
            if (formasGroup.getCheckedRadioButtonId() == -1) {
                showToastRes(R.string.pagamento_validation_check_pagamento);
                return false;
            }
        }
        return true;
    }

    private boolean validateCpf() {
        // CPF is optional: an empty field passes. Otherwise the digits without the mask must pass
        // CpfValidator, and on failure the keyboard is hidden as the toast appears.
        if (!cpfEdit.getText().toString().trim().isEmpty()) {
            if (!CpfValidator.isValidCpf(TextMasks.stripMask(cpfEdit.getText().toString()))) {
                showToastRes(R.string.pagamento_validation_cpf);
                hideKeyboard(cpfEdit);
                return false;
            }
        }
        return true;
    }

    private void showEnderecoCard() {
        enderecoCard.setVisibility(View.VISIBLE);
    }

    private void hideEnderecoCard() {
        enderecoCard.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(PedidoStatusVO statusVO) {
        dismissLoadingDialog();
        if (Checks.isNotNull(statusVO)) {
            navigateToStatus(statusVO);
        }
    }

    @Override
    public void onRequestFailure(Call<PedidoStatusVO> call, Throwable t) {
        dismissLoadingDialog();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onRequestResponse(Response<PedidoStatusVO> response, boolean showErrors) {
        dismissLoadingDialog();
        ErrorHandler.handleHttpError(this, response, true);
    }

    @Override
    public void onConfirmed(boolean confirmation) {
        if (!confirmation) {
            voucherCheckBox.setChecked(false);
            return;
        }
        requestDeliveryCalculo(buildPromocaoRequest());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen with RESULT_CANCELED, and the item still goes
        // on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            setResult(RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(item);
    }
}
