/*
 * Loads the user's daily order history from HistoricoRepository and shows it in a RecyclerView,
 * with a loading view and an empty-state container. loadData attaches an adapter over an empty
 * list, shows the loading view and starts the fetch with the stored API token, passing this
 * activity as the PedidoDiaListCallback. Every callback path hides the loading view. Failures and
 * HTTP errors go to ErrorHandler, and onSuccess either appends the days to the adapter or swaps
 * the list for the empty container.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.callback.PedidoDiaListCallback;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.repository.HistoricoRepository;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.ui.adapter.HistoricoUnidadeAdapter;

import retrofit2.Call;

public class HistoricoPedidoActivity extends BaseActivity implements PedidoDiaListCallback {

    private List<PedidoDia> pedidos;
    private HistoricoUnidadeAdapter adapter;

    private HistoricoRepository historicoRepository;

    // VIEWS
    private View loadingView;
    private RecyclerView recyclerView;
    private LinearLayout emptyContainer;

    /**
     * Visibility helpers that the callbacks use to switch between the loading, list and empty
     * views.
     */
    private void hideRecyclerView() {this.recyclerView.setVisibility(View.GONE);}
    private void showRecyclerView() {this.recyclerView.setVisibility(View.VISIBLE);}

    private void hideEmptyContainer() {this.emptyContainer.setVisibility(View.GONE);}
    private void showEmptyContainer() {this.emptyContainer.setVisibility(View.VISIBLE);}

    private void showLoading() {this.loadingView.setVisibility(View.VISIBLE);}
    private void hideLoading() {this.loadingView.setVisibility(View.GONE);}

    @Override
    public void onFailure(Call<List<PedidoDia>> call, Throwable t) {
        hideLoading();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onResponse(Response<List<PedidoDia>> response, boolean showErrors) {
        hideLoading();
        ErrorHandler.handleHttpError(this, response, showErrors);
    }

    /**
     * A null or empty result shows the empty container instead of the list.
     */
    @Override
    public void onSuccess(List<PedidoDia> data) {
        if (!Checks.isEmptyCollection(data)) {
            hideLoading();
            hideEmptyContainer();
            showRecyclerView();
            // Items are appended through the adapter rather than replacing it, so the adapter
            // built in loadData must exist before the fetch returns.
            this.adapter.addItems(data);
        }else {
            hideLoading();
            hideRecyclerView();
            showEmptyContainer();
        }
    }

    @Override
    protected void initViews() {
        this.loadingView = findViewById(R.id.include_historico_loading);
        this.emptyContainer = (LinearLayout)findViewById(R.id.ll_container_sem_historico);
        this.recyclerView = (RecyclerView)findViewById(R.id.rv_historico_pedido);
    }

    @Override
    protected void loadData() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts from the empty list created in onCreate and is filled later by
        // onSuccess.
        adapter = new HistoricoUnidadeAdapter(pedidos);
        this.recyclerView.setAdapter(adapter);
        this.showLoading();

        historicoRepository.fetchPedidosDia(PrefsStorage.getApiToken(this), false, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_pedido);

        setupToolbar();

        // The repository and the empty list must exist before loadData, which uses both. initViews
        // must run first because loadData uses the views.
        historicoRepository = new HistoricoRepository();

        pedidos = new ArrayList<>();
        initViews();
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
