/*
 * Shows the products of one or more categories as one list in which category headers and products
 * are interleaved. It also offers a horizontal category bar for jumping to a category and a search
 * box that filters by name and ingredients. onCreate reads the categories, pizza items and title
 * from the intent and builds the flat items list. loadData then binds produtoAdapter over that
 * list, and filterProdutos rewrites the list and notifies the adapter. Tapping a product opens
 * either a tutorial or the detail screen, depending on a first-time preference and the first
 * category's complement flag. EventBus registration spans onCreate to onDestroy, and a true
 * FinishActivityEvent closes the screen.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.event.FinishActivityEvent;
import quatetor.com.br.pedidoonline.domain.ProdutoCategoriaHeader;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoria;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoriaProduto;
import quatetor.com.br.pedidoonline.ui.adapter.ProductAdapter;
import quatetor.com.br.pedidoonline.ui.adapter.ProdutoCategoriaAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

public class SelecionarProdutoActivity extends BaseActivity {

    public static final String TAG = "SelecionarProdutoActivity";

    private MaterialSearchView searchView;
    private RecyclerView produtosRecycler;
    private RecyclerView navRecycler;
    private ProductAdapter produtoAdapter;
    private ProdutoCategoriaAdapter navAdapter;
    private FrameLayout navContainer;

    private View notFoundView;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * Rows shown by produtoAdapter: ProdutoCategoriaHeader and ProdutoTipoGrupoCategoriaProduto
     * objects mixed together. It is cleared and refilled in place, never reassigned after
     * onCreate.
     */
    private List<Object> items;
    /**
     * Source categories from the intent; both buildItems and filterProdutos rebuild rows from
     * them.
     */
    private List<ProdutoTipoGrupoCategoria> categorias;
    /**
     * Pizza items from the intent, only forwarded to the tutorial or detail screen.
     */
    private List<ProdutoTipoGrupoCategoria> itensPizza;

    private void hideNavContainer() {
        navContainer.setVisibility(View.GONE);
    }

    private void showNavContainer() {
        navContainer.setVisibility(View.VISIBLE);
    }

    private void showNotFound() { notFoundView.setVisibility(View.VISIBLE); }

    private void hideNotFound() { notFoundView.setVisibility(View.GONE); }

    /**
     * Forwards the product, the first category's code and the pizza items. It is started plainly,
     * not for a result as the detail screen is.
     */
    private void openCarrinhoTutorial(ProdutoTipoGrupoCategoriaProduto produto) {
        Intent intent = new Intent(this, CarrinhoTutorialActivity.class);
        intent.putExtra("extra_produto", produto);
        intent.putExtra("extra_codigo_categoria", getFirstCategoriaCodigo());
        intent.putParcelableArrayListExtra("extra_items_pizza", (ArrayList<? extends Parcelable>) itensPizza);
        startActivity(intent);
    }

    /**
     * The category code and pizza items are passed only when the first category allows
     * complements. The tapped view animates as the shared element "produto_transition", and the
     * request code is 1.
     */
    @SuppressLint("RestrictedApi")
    private void openProdutoDetail(ProdutoTipoGrupoCategoriaProduto produto, View view) {
        Intent intent = new Intent(this, ProdutoDetailActivity.class);
        intent.putExtra("extra_produto", produto);
        if(isFirstPermiteComplemento()) {
            intent.putExtra("extra_codigo_categoria", getFirstCategoriaCodigo());
            intent.putParcelableArrayListExtra("extra_items_pizza", (ArrayList<? extends Parcelable>) itensPizza);
        }
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "produto_transition");
        startActivityForResult(intent, 1, compat.toBundle());
    }

    /**
     * Runs two passes per category: one on product names, then one on ingredients that skips
     * products already added by name. A category header goes in once, before its first match.
     * Example: query "cal" on Pizzas containing Calabresa, and Portuguesa whose ingredients
     * mention calabresa, gives [Pizzas header, Calabresa, Portuguesa]. An empty query matches
     * every name, so all products come back, with headers whose position is null.
     */
    private void filterProdutos(String query) {
        items.clear();
        // Lowercasing both the query and each text makes the match case-insensitive.
        query = query.toLowerCase();

        if(!Checks.isEmptyCollection(this.categorias)) {
            for(ProdutoTipoGrupoCategoria categoria : this.categorias) {
                for(ProdutoTipoGrupoCategoriaProduto produto : categoria.getCategoriaProdutos()) {
                    final String text = produto.getNome().toLowerCase();
                    if(text.startsWith(query) || text.contains(query)) {
                        ProdutoCategoriaHeader header = new ProdutoCategoriaHeader(categoria.getCategoria(), null);
                        // The duplicate check relies on ProdutoCategoriaHeader equality, because a
                        // new header object is built for each match.
                        if(!items.contains(header)) {
                            items.add(header);
                        }
                        // Any single match hides the not-found view.
                        hideNotFound();
                        items.add(produto);
                    }
                }

                for(ProdutoTipoGrupoCategoriaProduto produto : categoria.getCategoriaProdutos()) {
                    final String text = produto.getIngredientes().toLowerCase();
                    if(text.contains(query)) {
                        if (!items.contains(produto)) {
                            ProdutoCategoriaHeader header = new ProdutoCategoriaHeader(categoria.getCategoria(), null);
                            if (!items.contains(header)) {
                                items.add(header);
                            }
                            hideNotFound();
                            items.add(produto);
                        }
                    }
                }
            }

            // The not-found view is shown only when no product matched either pass.
            if(Checks.isEmptyCollection(items)) {
                showNotFound();
            }

            produtoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loop returns on its first element, so the result is the first category's code, or 0 when
     * there are no categories.
     */
    private int getFirstCategoriaCodigo() {
        if(!Checks.isEmptyCollection(categorias)) {
            for(ProdutoTipoGrupoCategoria categoria: categorias) {
                return categoria.getCategoriaCodigo();
            }
        }
        return 0;
    }

    /**
     * Like getFirstCategoriaCodigo, it checks only the first category and gives false when there
     * are none.
     */
    private boolean isFirstPermiteComplemento() {
        if(!Checks.isEmptyCollection(categorias)) {
            for(ProdutoTipoGrupoCategoria categoria: categorias) {
                return categoria.isPermiteComplemento();
            }
        }
        return false;
    }

    private ProductAdapter.ProductClickListener createProdutoClickListener() {
        return new ProductAdapter.ProductClickListener() {
            @Override
            public void onProductClick(View view, ProdutoTipoGrupoCategoriaProduto produto) {
                // The tutorial is shown only while the first-time preference holds and the first
                // category allows complements; every other tap opens the detail screen.
                if(PrefsStorage.isFirstTime(SelecionarProdutoActivity.this)
                        && isFirstPermiteComplemento()) {
                    openCarrinhoTutorial(produto);
                } else {
                    openProdutoDetail(produto, view);
                }
            }
        };
    }

    /**
     * Scrolls the product list to the header's position. These clicks come only from the nav
     * adapter, which loadData creates together with smoothScroller.
     */
    private ProdutoCategoriaAdapter.CategoriaClickListener createHeaderClickListener() {
        return new ProdutoCategoriaAdapter.CategoriaClickListener() {
            @Override
            public void onCategoriaClick(ProdutoCategoriaHeader header) {
                if(Checks.isNotNull(header)) {
                    smoothScroller.setTargetPosition(header.getPosition());
                    linearLayoutManager.startSmoothScroll(smoothScroller);
                }
            }
        };
    }

    /**
     * Adds a header holding the category index, then all of that category's products. Example:
     * Pizzas with 3 products and Bebidas with 2 give [H(Pizzas,0), p, p, p, H(Bebidas,1), b, b].
     */
    private List<Object> buildItems() {
        List<Object> items = new ArrayList<>();
        if(Checks.isNotEmptyCollection(categorias)) {
            for(int position = 0; position < categorias.size(); position++) {
                ProdutoCategoriaHeader header = new ProdutoCategoriaHeader(categorias.get(position).getCategoria(), position);
                if(!items.contains(header)) {
                    items.add(header);
                }
                items.addAll(categorias.get(position).getCategoriaProdutos());
            }
        }
        return items;
    }

    /**
     * Recomputes the flat list on each call and stores each header's index in that list, not the
     * category index. With the buildItems example this gives H(Pizzas,0) and H(Bebidas,4), which
     * become the scroll targets. More than one header means more than one category.
     */
    private List<ProdutoCategoriaHeader> buildHeaders() {
        List<ProdutoCategoriaHeader> headers = new ArrayList<>();
        if(Checks.isNotEmptyCollection(buildItems())) {
           for(int position = 0; position < buildItems().size(); position++) {
               if(buildItems().get(position) instanceof ProdutoCategoriaHeader) {
                   ProdutoCategoriaHeader header = (ProdutoCategoriaHeader) buildItems().get(position);
                   headers.add(new ProdutoCategoriaHeader(header.getNome(), position));
               }
           }
        }
        return headers;
    }

    /**
     * Closes this screen when any poster sends a FinishActivityEvent whose flag is true. It receives
     * events only between register in onCreate and unregister in onDestroy.
     */
    @Subscribe
    public void finishActivity(FinishActivityEvent event) {
        if(event.getFlag()) {
            this.finish();
        }
    }

    @Override
    protected void initViews() {
        notFoundView = findViewById(R.id.include_search_not_found);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        produtosRecycler = (RecyclerView) findViewById(R.id.rv_selecionar_produto);
        navRecycler = (RecyclerView) findViewById(R.id.rv_selecionar_produto_nav);
        navContainer = (FrameLayout) findViewById(R.id.ll_container_selecionar_produto_nav);
    }

    @Override
    protected void loadData() {

        searchView.setHint(getString(R.string.selecionar_produto_buscar));
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);

        // Each text change filters again. Returning false on submit leaves submit handling to the
        // search view.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterProdutos(newText);
                return true;
            }
        });

        // The category bar is hidden while searching. On close it returns only when there is more
        // than one category, the same rule loadData uses.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                hideNavContainer();
            }

            @Override
            public void onSearchViewClosed() {
                if (buildHeaders().size() > 1) {
                    showNavContainer();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        produtosRecycler.setLayoutManager(linearLayoutManager);
        // Must come after items is created in onCreate. filterProdutos edits items and then
        // notifies this adapter.
        produtoAdapter = new ProductAdapter(items, createProdutoClickListener());
        produtosRecycler.setAdapter(produtoAdapter);

        // The category bar, its adapter and smoothScroller are built only when there is more than
        // one category. With a single category the bar stays hidden.
        if(buildHeaders().size() > 1) {
            showNavContainer();
            navRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            navAdapter = new ProdutoCategoriaAdapter(buildHeaders(), createHeaderClickListener());
            navRecycler.setAdapter(navAdapter);

            // Snaps the chosen category header to the top of the product list
            smoothScroller = new LinearSmoothScroller(this) {
                @Override
                protected int getVerticalSnapPreference() { return LinearSmoothScroller.SNAP_TO_START; }
            };
        } else {
            hideNavContainer();
        }
    }

    /**
     * Uses this screen's own toolbar id and enables the up arrow that onOptionsItemSelected
     * handles.
     */
    @Override
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_selecionar_produto);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search, and the next one finishes the screen.
        if(searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_produto);
        // Registering here is paired with unregistering in onDestroy, and only that span receives
        // FinishActivityEvent.
        EventBus.getDefault().register(this);

        setupToolbar();
        initViews();
        // Created before loadData passes it to the adapter. Without intent extras it stays empty.
        items = new ArrayList<>();

        if(Checks.isNotNull(getIntent().getExtras())) {
            this.categorias = getIntent().getParcelableArrayListExtra("extra_categoria");
            this.itensPizza = getIntent().getParcelableArrayListExtra("extra_items_pizza");

            final String categoriaNome = getIntent().getStringExtra("extra_categoria_nome");
            if(Checks.isNotBlank(categoriaNome)) {
                setTitle(categoriaNome);
            }

            items.addAll(buildItems());
        }

        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selecionar_produto, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar's search action so that tapping it opens the
        // search.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home case calls onBackPressed, which closes the search or finishes, and then
            // still returns the result of super.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
