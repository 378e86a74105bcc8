/*
 * Shows one product in a detail screen and turns the user's choices into a cart entry. onCreate
 * reads a product, a pizza type code and a list of categories from the launching intent. loadData
 * then fills the header views and seeds the price, and setupRecyclers builds two add-on lists, one
 * from the categories at indexes 1 and 0 and one from index 2. Both adapters report selections
 * through onSelectionChanged, which keeps unitPrice and totalPrice in step with the quantity
 * buttons and redraws the cart button label. Pressing the cart button gathers every listed item
 * with a positive quantity, posts the entry on the EventBus and closes the screen.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.event.FinishActivityEvent;
import quatetor.com.br.pedidoonline.event.CarrinhoProdutoEvent;
import quatetor.com.br.pedidoonline.ui.adapter.ProdutoExtraAdapter;
import quatetor.com.br.pedidoonline.ui.adapter.ProdutoExtraListAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.KeyboardHelper;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoPromocaoSubProduto;
import quatetor.com.br.pedidoonline.domain.ProdutoItemExtra;
import quatetor.com.br.pedidoonline.domain.ProdutoItemMassa;
import quatetor.com.br.pedidoonline.domain.ProdutoItemOpcional;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoria;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoriaProduto;
import quatetor.com.br.pedidoonline.domain.enums.TipoIngrediente;
import quatetor.com.br.pedidoonline.domain.enums.TipoPizza;

/**
 * A single onSelectionChanged override serves both adapter listener interfaces, so the two lists
 * share one price path.
 */
public class ProdutoDetailActivity extends BaseActivity implements View.OnClickListener,
        ProdutoExtraAdapter.ProdutoExtraSelectionListener, ProdutoExtraListAdapter.ProdutoExtraListSelectionListener {

    private final static String LOG_TAG = "ProdutoDetailActivity";

    /**
     * Shows the list from buildExtrasItems: category index 1 entries, then the product's remaining
     * opcionais, then category index 0 entries, each group under a String header.
     */
    private RecyclerView extrasRecyclerView;
    private RecyclerView turbineRecyclerView;

    private ProdutoExtraAdapter extrasAdapter;
    private ProdutoExtraListAdapter turbineAdapter;

    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private SimpleDraweeView productImage;
    private ImageButton plusButton;
    private ImageButton minusButton;
    private TextView nameText;
    private TextView sizeText;
    private TextView descriptionText;
    private TextView quantityText;
    private Button cartButton;
    private Button seeMoreButton;
    private EditText additionalInfoField;
    private LinearLayout infoContainer;
    private LinearLayout halfOptionsContainer;
    private CheckBox halfCheckBox;

    /**
     * Read from the intent extra "extra_produto". This screen changes its quantity and removes
     * entries from its opcionais list, and addToCart reads both back.
     */
    private ProdutoTipoGrupoCategoriaProduto product;
    /**
     * Read by fixed index: 1 and 0 feed the first list and 2 feeds the turbine list, so a
     * non-empty list must hold at least three entries.
     */
    private List<ProdutoTipoGrupoCategoria> categories;
    /**
     * Price of one unit with the current add-ons. It starts at precoVenda and moves by each added
     * or removed add-on price. It is assigned only in loadData when precoVenda is not blank, and
     * the price methods need it set.
     */
    private BigDecimal unitPrice;
    /**
     * Holds unitPrice times the product quantity, kept by increments rather than recomputed. For
     * example, a unit of 30.00 at quantity 2 gives 60.00, and a 5.00 add-on then adds 10.00 for a
     * total of 70.00.
     */
    private BigDecimal totalPrice;
    /**
     * Compared with TipoPizza SALGADA and DOCE to decide which category entries are listed. Taken
     * from "extra_codigo_categoria", with 0 when the key is absent.
     */
    private int pizzaType;

    private void showInfoContainer() {
        this.infoContainer.setVisibility(View.VISIBLE);
    }

    private void hideInfoContainer() {
        this.infoContainer.setVisibility(View.GONE);
    }

    private void showHalfOptions() {
        this.halfOptionsContainer.setVisibility(View.VISIBLE);
    }

    private void hideHalfOptions() {
        this.halfOptionsContainer.setVisibility(View.GONE);
    }

    /**
     * The result keeps the price's decimal places because a BigDecimal built from an int has scale
     * 0, so multiplyPrice(2, "5.00") returns "10.00". Throws NumberFormatException if price is not
     * a decimal number.
     */
    private String multiplyPrice(int quantidade, String price) {
        BigDecimal q = new BigDecimal(quantidade);
        return new BigDecimal(price).multiply(q).toString();
    }

    /**
     * Removes by equality from the product's own list, so the entry also drops out of what
     * buildExtrasItems later adds under the opcionais header.
     */
    private void removeOpcional(ProdutoItemOpcional opcional) {
        if (Checks.isNotNull(this.product)) {
            if (Checks.isNotEmptyCollection(this.product.getOpcionais())) {
                this.product.getOpcionais().remove(opcional);
            }
        }
    }

    /**
     * Finds the first opcional marked "M" whose product code equals the given entry's, removes it
     * and returns true. Returns false for a null entry, when there is no product, when there are
     * no opcionais, or when nothing matches.
     */
    private boolean removeOpcionalFor(ProdutoTipoGrupoCategoriaProduto categoriaProduto) {
        if (Checks.isNotNull(categoriaProduto)) {
            if (Checks.isNotNull(this.product)) {
                if (Checks.isNotEmptyCollection(this.product.getOpcionais())) {
                    for (ProdutoItemOpcional opcional : this.product.getOpcionais()) {
                        if ("M".equals(opcional.getIngredientes())) {
                            if (opcional.getProdutoCodigo() == categoriaProduto.getProdutoCodigo()) {
                                removeOpcional(opcional);
                                // Returning straight after the removal keeps the for-each loop
                                // from advancing over the list it has just changed.
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only one side is applied per call, and addedPrice wins if both are given. A non-null
     * price must parse as a decimal, since a blank string throws here before any check for blank
     * text runs.
     */
    private void adjustPrice(String addedPrice, String removedPrice) {
        if (addedPrice != null) {
            BigDecimal op = new BigDecimal(addedPrice);
            this.unitPrice = this.unitPrice.add(op);
            if (this.product != null) {
                // The button total moves by the add-on price times the quantity, while unitPrice
                // moves by the single price. For example, 5.00 at quantity 2 adds 10.00 to the
                // total and 5.00 to unitPrice.
                this.updateCartButtonPrice(this.multiplyPrice(this.product.getQuantidade(), addedPrice), null);
            }
        } else if (removedPrice != null) {
            BigDecimal op = new BigDecimal(removedPrice);
            this.unitPrice = this.unitPrice.subtract(op);
            if (this.product != null) {
                this.updateCartButtonPrice(null, this.multiplyPrice(this.product.getQuantidade(), removedPrice));
            }
        }
    }

    /**
     * Applies one amount to totalPrice, with the added amount winning over the removed one, then
     * redraws the label. Callers pass amounts already multiplied by the quantity. When both
     * amounts are null or blank, the price and the label stay unchanged.
     */
    private void updateCartButtonPrice(String addedPrice, String removedPrice) {
        if (Checks.isNotBlank(addedPrice)) {
            BigDecimal op = new BigDecimal(addedPrice);
            this.totalPrice = this.totalPrice.add(op);
            this.cartButton.setText(this.getString(R.string.produto_detail_adicionar_carrinho,
                    MoneyFormatter.formatCurrency(this.totalPrice.toString())));
        } else if (Checks.isNotBlank(removedPrice)) {
            BigDecimal op = new BigDecimal(removedPrice);
            this.totalPrice = this.totalPrice.subtract(op);
            this.cartButton.setText(this.getString(R.string.produto_detail_adicionar_carrinho,
                    MoneyFormatter.formatCurrency(this.totalPrice.toString())));
        }
    }

    /**
     * Must run after the intent extras are read and after loadData, because building the items
     * reads categories, pizzaType and the product's opcionais. Both adapters call back into this
     * activity.
     */
    private void setupRecyclers() {

        this.extrasRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.extrasRecyclerView.setNestedScrollingEnabled(false);
        this.extrasAdapter = new ProdutoExtraAdapter(this.buildExtrasItems());
        this.extrasAdapter.setListener(this);
        this.extrasRecyclerView.setAdapter(this.extrasAdapter);

        this.turbineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.turbineRecyclerView.setNestedScrollingEnabled(false);
        this.turbineAdapter = new ProdutoExtraListAdapter(this.buildTurbineItems());
        this.turbineAdapter.setListener(this);
        this.turbineRecyclerView.setAdapter(this.turbineAdapter);

    }

    /**
     * On API 21 and later, sets Drawee shared-element transitions for entering and returning,
     * fit-centered at both ends. Older versions get no shared-element transition.
     */
    private void setupTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.FIT_CENTER));
            getWindow().setSharedElementReturnTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.FIT_CENTER));
        }
    }

    /**
     * Returns one ordered list that mixes String headers with item objects: the index 1
     * description and its matching entries as ProdutoItemMassa, then "Acrescente ainda mais sabor"
     * with the product's remaining opcionais, then the index 0 description with its matching
     * entries as ProdutoItemExtra. The list is empty when categories has no entries.
     */
    private List<Object> buildExtrasItems() {
        final List<Object> items = new ArrayList<>();
        if (!Checks.isEmptyCollection(this.categories)) {
            // This header is added even when no index 1 entry passes the filter below.
            items.add(this.categories.get(1).getDescricao());
            for (final ProdutoTipoGrupoCategoriaProduto categoriaProduto : this.categories.get(1).getCategoriaProdutos()) {
                if (this.pizzaType == TipoPizza.SALGADA.getTipo()) {
                    if (TipoIngrediente.SALGADO.getTipo().equals(categoriaProduto.getIngredientes())
                            || TipoIngrediente.TODOS.getTipo().equals(categoriaProduto.getIngredientes())) {
                        final ProdutoItemMassa massa;
                        // When an entry matches an "M" opcional on the product, it is listed with
                        // both prices at "0.00" and its last argument set to true. That opcional
                        // is also taken off the product.
                        if (this.removeOpcionalFor(categoriaProduto)) {
                            massa = new ProdutoItemMassa(
                                    categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                    categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                    "0.00", "0.00", categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), true);
                        } else {
                            massa = new ProdutoItemMassa(
                                    categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                    categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                    categoriaProduto.getPrecoVenda(), categoriaProduto.getPreco(),
                                    categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), false);
                        }
                        items.add(massa);
                    }
                } else {
                    if (this.pizzaType == TipoPizza.DOCE.getTipo()) {
                        if (TipoIngrediente.DOCE.getTipo().equals(categoriaProduto.getIngredientes())
                                || TipoIngrediente.TODOS.getTipo().equals(categoriaProduto.getIngredientes())) {
                            final ProdutoItemMassa massa;
                            if (this.removeOpcionalFor(categoriaProduto)) {
                                massa = new ProdutoItemMassa(
                                        categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                        categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                        "0.00", "0.00", categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), true);
                            } else {
                                massa = new ProdutoItemMassa(
                                        categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                        categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                        categoriaProduto.getPrecoVenda(), categoriaProduto.getPreco(),
                                        categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), false);
                            }
                            items.add(massa);
                        }
                    }
                }
            }
            // This runs after the ProdutoItemMassa loop above, so opcionais matched there are
            // already removed and only the rest are added, each once.
            if (Checks.isNotNull(this.product)) {
                if (Checks.isNotEmptyCollection(this.product.getOpcionais())) {
                    items.add("Acrescente ainda mais sabor");
                    items.addAll(this.product.getOpcionais());
                }
            }
            for (final ProdutoTipoGrupoCategoriaProduto categoriaProduto : this.categories.get(0).getCategoriaProdutos()) {
                final ProdutoItemExtra extra;
                if (this.pizzaType == TipoPizza.SALGADA.getTipo()) {
                    if (TipoIngrediente.SALGADO.getTipo().equals(categoriaProduto.getIngredientes())
                            || TipoIngrediente.TODOS.getTipo().equals(categoriaProduto.getIngredientes())) {
                        // The header goes in just before the first matching entry, so a category
                        // with no matches gets no header. Because contains compares with equals,
                        // the header is also skipped if an earlier header has the same text.
                        if (!items.contains(this.categories.get(0).getDescricao())) {
                            items.add(this.categories.get(0).getDescricao());
                        }
                        extra = new ProdutoItemExtra(
                                categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                categoriaProduto.getPrecoVenda(), categoriaProduto.getPreco(),
                                categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), false);
                        items.add(extra);
                    }
                } else {
                    if (this.pizzaType == TipoPizza.DOCE.getTipo()) {
                        if (TipoIngrediente.DOCE.getTipo().equals(categoriaProduto.getIngredientes())
                                || TipoIngrediente.TODOS.getTipo().equals(categoriaProduto.getIngredientes())) {
                            if (!items.contains(this.categories.get(0).getDescricao())) {
                                items.add(this.categories.get(0).getDescricao());
                            }
                            extra = new ProdutoItemExtra(
                                    categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                    categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                    categoriaProduto.getPrecoVenda(), categoriaProduto.getPreco(),
                                    categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), false);
                            items.add(extra);
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Applies the same filter as the index 0 part of buildExtrasItems to category index 2,
     * producing ProdutoItemExtra entries under one header added before the first match. Empty when
     * categories has no entries.
     */
    private List<Object> buildTurbineItems() {
        final List<Object> items = new ArrayList<>();
        if (Checks.isNotEmptyCollection(this.categories)) {
            for (final ProdutoTipoGrupoCategoriaProduto categoriaProduto : this.categories.get(2).getCategoriaProdutos()) {
                final ProdutoItemExtra extra;
                if (this.pizzaType == TipoPizza.SALGADA.getTipo()) {
                    if (TipoIngrediente.SALGADO.getTipo().equals(categoriaProduto.getIngredientes())
                            || TipoIngrediente.TODOS.getTipo().equals(categoriaProduto.getIngredientes())) {
                        if (!items.contains(this.categories.get(2).getDescricao())) {
                            items.add(this.categories.get(2).getDescricao());
                        }
                        extra = new ProdutoItemExtra(
                                categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                categoriaProduto.getPrecoVenda(), categoriaProduto.getPreco(),
                                categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), false);
                        items.add(extra);
                    }
                } else {
                    if (this.pizzaType == TipoPizza.DOCE.getTipo()) {
                        if (TipoIngrediente.DOCE.getTipo().equals(categoriaProduto.getIngredientes())
                                || TipoIngrediente.TODOS.getTipo().equals(categoriaProduto.getIngredientes())) {
                            if (!items.contains(this.categories.get(2).getDescricao())) {
                                items.add(this.categories.get(2).getDescricao());
                            }
                            extra = new ProdutoItemExtra(
                                    categoriaProduto.getProdutoCodigo(), categoriaProduto.getTipoCodigo(),
                                    categoriaProduto.getNome(), categoriaProduto.getTamanho(), categoriaProduto.getEstoque(),
                                    categoriaProduto.getPrecoVenda(), categoriaProduto.getPreco(),
                                    categoriaProduto.getUrlImagem(), categoriaProduto.getIngredientes(), false);
                            items.add(extra);
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Turns every listed item with a quantity above zero into a sub-product holding its code, type
     * code and quantity. String headers fail every instanceof test and are skipped. With no
     * product, only an error toast is shown.
     */
    private void addToCart() {
        if (Checks.isNotNull(this.product)) {

            final List<CarrinhoPromocaoSubProduto> subProdutos = new ArrayList<>();

            // Items are read back from the adapter, so the quantities they carry at this moment
            // are the ones sent.
            final List<Object> massasExtrasOpcionais = this.extrasAdapter.getItems();
            if (Checks.isNotEmptyCollection(massasExtrasOpcionais)) {

                for (final Object o : massasExtrasOpcionais) {
                    if (o instanceof ProdutoItemMassa) {
                        final ProdutoItemMassa massa = (ProdutoItemMassa) o;
                        if (massa.getQuantidade() > 0) {
                            subProdutos.add(new CarrinhoPromocaoSubProduto(
                                    massa.getProdutoCodigo(), massa.getTipoCodigo(), massa.getQuantidade()
                            ));
                        }
                    }
                    if (o instanceof ProdutoItemOpcional) {
                        final ProdutoItemOpcional opcional = (ProdutoItemOpcional) o;
                        if (opcional.getQuantidade() > 0) {
                            subProdutos.add(new CarrinhoPromocaoSubProduto(
                                    opcional.getProdutoCodigo(), opcional.getTipoCodigo(), opcional.getQuantidade()
                            ));
                        }
                    }
                    if (o instanceof ProdutoItemExtra) {
                        final ProdutoItemExtra extra = (ProdutoItemExtra) o;
                        if (extra.getQuantidade() > 0) {
                            subProdutos.add(new CarrinhoPromocaoSubProduto(
                                    extra.getProdutoCodigo(), extra.getTipoCodigo(), extra.getQuantidade()
                            ));
                        }
                    }
                }

            }

            final List<Object> turbinados = this.turbineAdapter.getItems();
            if (Checks.isNotEmptyCollection(turbinados)) {

                for (final Object o : turbinados) {
                    if (o instanceof ProdutoItemExtra) {
                        final ProdutoItemExtra extra = (ProdutoItemExtra) o;
                        if (extra.getQuantidade() > 0) {
                            subProdutos.add(new CarrinhoPromocaoSubProduto(
                                    extra.getProdutoCodigo(), extra.getTipoCodigo(), extra.getQuantidade()
                            ));
                        }
                    }
                }

            }

            // For example, the text "no onions" with the box checked gives "no onions - " followed
            // by the half string. An empty field with the box checked gives " - " followed by that
            // string.
            final StringBuilder infoAdicionalBuilder = new StringBuilder();
            infoAdicionalBuilder.append(this.additionalInfoField.getText().toString());
            if (this.halfCheckBox.isChecked()) {
                infoAdicionalBuilder.append(" - ");
                infoAdicionalBuilder.append(this.getString(R.string.produto_detail_colocar_extra_metade));
            }

            // The main entry carries the quantity set with the plus and minus buttons, and each
            // sub-product keeps its own quantity.
            final CarrinhoPromocaoProduto pedido = new CarrinhoPromocaoProduto(
                    this.product.getProdutoCodigo(), this.product.getTipoCodigo(), this.product.getQuantidade(),
                    infoAdicionalBuilder.toString(), subProdutos);

            // Both events are handed to the default EventBus in this order, the cart entry first,
            // before the screen closes.
            EventBus.getDefault().post(new CarrinhoProdutoEvent(pedido));
            EventBus.getDefault().post(new FinishActivityEvent(true));
            this.finish();

        } else {
            this.showToast(this.getString(R.string.produto_detail_error_enviar_carrinho));
        }
    }

    private void showTurbineList() {
        this.turbineRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showSeeMoreButton() {
        this.seeMoreButton.setVisibility(View.VISIBLE);
    }

    private void hideSeeMoreButton() {
        this.seeMoreButton.setVisibility(View.GONE);
    }

    /**
     * Both lists report here. A call with a non-blank added price reveals the half option. Every
     * other call hides it, including a removal while other add-ons stay selected.
     */
    @Override
    public void onSelectionChanged(String addedPrice, String removedPrice) {
        this.adjustPrice(addedPrice, removedPrice);
        if (Checks.isNotBlank(addedPrice)) {
            this.showHalfOptions();
        } else {
            this.hideHalfOptions();
        }
    }

    /**
     * Only looks up views and wires plus, minus and cart to onClick. The see-more button gets its
     * own listener in loadData. onCreate calls this first because every later step uses these
     * fields.
     */
    @Override
    protected void initViews() {

        this.extrasRecyclerView = (RecyclerView) this.findViewById(R.id.rv_produto_detail_extras);
        this.turbineRecyclerView = (RecyclerView) this.findViewById(R.id.rv_produto_detail_extras_turbine);

        this.scrollView = (NestedScrollView) this.findViewById(R.id.scroll_produto_detail);
        this.appBarLayout = (AppBarLayout) this.findViewById(R.id.app_bar_layout);
        this.collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar_produto);

        this.productImage = (SimpleDraweeView) this.findViewById(R.id.drawee_produto_detail);
        this.nameText = (TextView) this.findViewById(R.id.tv_produto_detail_nome);
        this.quantityText = (TextView) this.findViewById(R.id.tv_item_produto_quantidade);
        this.sizeText = (TextView) this.findViewById(R.id.tv_produto_detail_tamanho);

        this.plusButton = (ImageButton) this.findViewById(R.id.imb_qtd_produto_mais);
        this.plusButton.setOnClickListener(this);
        this.minusButton = (ImageButton) this.findViewById(R.id.imb_qtd_produto_menos);
        this.minusButton.setOnClickListener(this);

        this.descriptionText = (TextView) this.findViewById(R.id.tv_produto_detail_descricao);

        this.cartButton = (Button) this.findViewById(R.id.btn_produto_detail_carrinho);
        this.cartButton.setOnClickListener(this);
        this.seeMoreButton = (Button) this.findViewById(R.id.btn_produto_detail_ver_mais);

        this.additionalInfoField = (EditText) this.findViewById(R.id.edt_produto_detail_info_adicional);

        this.infoContainer = (LinearLayout) this.findViewById(R.id.ll_produto_detail_container_info);

        this.halfOptionsContainer = (LinearLayout) this.findViewById(R.id.ll_produto_detail_container_opcionais_metade);
        this.halfCheckBox = (CheckBox) this.findViewById(R.id.chb_produto_detail_opcionais_metade);

    }

    /**
     * Fills the header from the product and resets the quantity to 1 on both the label and the
     * product model, so the prices start from one unit. See-more and the info container are shown
     * only when categories has entries.
     */
    @Override
    protected void loadData() {

        this.extrasRecyclerView.setFocusable(false);

        if (Checks.isNotEmptyCollection(this.categories)) {
            this.showSeeMoreButton();
            this.showInfoContainer();
        } else {
            this.hideSeeMoreButton();
            this.hideInfoContainer();
        }

        if (Checks.isNotNull(this.product)) {
            // The expanded title is drawn transparent, so no title text is visible while the bar
            // is expanded.
            this.collapsingToolbar.setExpandedTitleColor(
                    android.support.v4.content.ContextCompat.getColor(this.getApplicationContext(), android.R.color.transparent));

            this.nameText.setText(this.product.getNome());

            if (Checks.isNotBlank(this.product.getTamanho())) {
                this.sizeText.setVisibility(View.VISIBLE);
                this.sizeText.setText(this.product.getTamanho());
            } else {
                this.sizeText.setVisibility(View.GONE);
            }

            if (Checks.isNotBlank(this.product.getUrlImagem())) {
                this.productImage.setImageURI(this.product.getUrlImagem());
            } else {
                this.productImage.setImageURI("");
            }

            if (Checks.isNotBlank(this.product.getIngredientes())) {
                this.descriptionText.setText(this.product.getIngredientes().toLowerCase());
            } else {
                this.descriptionText.setVisibility(View.GONE);
            }

            // Setting the model as well as the label keeps onClick and the price math at the same
            // starting count.
            this.quantityText.setText("1");
            this.product.setQuantidade(1);

            // unitPrice and totalPrice both start at precoVenda, for example "30.00", which
            // matches quantity 1. If precoVenda is blank, both stay unset and the label keeps
            // whatever text it had.
            if (Checks.isNotBlank(this.product.getPrecoVenda())) {
                this.unitPrice = new BigDecimal(this.product.getPrecoVenda());
                this.totalPrice = new BigDecimal(this.product.getPrecoVenda());
                this.cartButton.setText(this.getString(R.string.produto_detail_adicionar_carrinho,
                        MoneyFormatter.formatCurrency(this.product.getPrecoVenda())));
            }
        }

        // Reveals the turbine list and hides the button, so a second tap is not possible.
        this.seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTurbineList();
                hideSeeMoreButton();
            }
        });

    }

    /**
     * Back and the up arrow both end through supportFinishAfterTransition, which lets the return
     * transition from setupTransitions play.
     */
    @Override
    public void onBackPressed() {
        this.finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With stock above zero, the count stops at the stock: stock 3 allows 1, 2 and 3 and
            // then nothing more. With zero or negative stock, the cap is 99.
            case R.id.imb_qtd_produto_mais:
                if (Checks.isNotNull(this.product)) {
                    if (this.product.getEstoque() > 0) {
                        if (this.product.getQuantidade() < this.product.getEstoque()) {
                            int quantidade = this.product.getQuantidade() + 1;
                            this.product.setQuantidade(quantidade);
                            this.quantityText.setText(String.valueOf(quantidade));
                            if (this.product.getQuantidade() > 1) {
                                // Each added unit adds one unitPrice, so 30.00 at quantity 1
                                // becomes 60.00 at quantity 2.
                                this.updateCartButtonPrice(this.unitPrice.toString(), null);
                            }
                        }
                    } else {
                        if (this.product.getQuantidade() < 99) {
                            int quantidade = this.product.getQuantidade() + 1;
                            this.product.setQuantidade(quantidade);
                            this.quantityText.setText(String.valueOf(quantidade));
                            if (this.product.getQuantidade() > 1) {
                                this.updateCartButtonPrice(this.unitPrice.toString(), null);
                            }
                        }
                    }
                }
                break;
            case R.id.imb_qtd_produto_menos:
                if (Checks.isNotNull(this.product)) {
                    // The quantity never drops below 1, and each step removes one unitPrice from
                    // the total, so 60.00 at 2 becomes 30.00 at 1.
                    if (this.product.getQuantidade() > 1) {
                        int quantidade = this.product.getQuantidade() - 1;
                        this.product.setQuantidade(quantidade);
                        this.quantityText.setText(String.valueOf(quantidade));
                        if (this.product.getQuantidade() > 0) {
                            this.updateCartButtonPrice(null, this.unitPrice.toString());
                        }
                    }
                }
                break;
            case R.id.btn_produto_detail_carrinho:
                if (Checks.isNotNull(this.product)) {
                    KeyboardHelper.hideKeyboard(this);
                    this.addToCart();
                }
                break;
        }
    }

    /**
     * Order matters here. Views must exist before loadData, and the extras must be read before
     * loadData and setupRecyclers, which both use product, categories and pizzaType. With no
     * extras bundle, those fields keep their defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_produto_detail);
        this.setupDetailToolbar();

        this.initViews();

        if (Checks.isNotNull(this.getIntent().getExtras())) {
            this.product = this.getIntent().getExtras().getParcelable("extra_produto");
            this.pizzaType = this.getIntent().getIntExtra("extra_codigo_categoria", 0);
            this.categories = this.getIntent().getParcelableArrayListExtra("extra_items_pizza");
        }

        this.loadData();
        this.setupRecyclers();

        this.setupTransitions();

    }

    /**
     * The up arrow starts the finishing transition but still falls through to super, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs the detail toolbar as the action bar with the up arrow shown, and does so only when
     * the toolbar view exists. It must run after setContentView so the lookup can find the view.
     */
    protected void setupDetailToolbar() {
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_produto_detail);
        if (Checks.isNotNullView(toolbar)) {
            this.setSupportActionBar(toolbar);
            if (Checks.isNotNull(this.getSupportActionBar())) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void finishActivity() {
        supportFinishAfterTransition();
    }
}
