/*
 * Lists order status entries passed by the caller under status_extra, using HistoricoPedidoAdapter
 * in a vertical RecyclerView; no data is fetched here.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.ui.adapter.HistoricoPedidoAdapter;

public class HistoricoListPedidoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private HistoricoPedidoAdapter adapter;
    private List<PedidoStatusVO> pedidos;

    @Override
    protected void initViews() {
        this.recyclerView = (RecyclerView)findViewById(R.id.rv_historico_list_pedido);
    }

    @Override
    protected void loadData() {
        // The layout manager is set even when there are no orders. An absent or empty list leaves
        // the RecyclerView with no adapter, so it shows nothing.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (!Checks.isEmptyCollection(this.pedidos)) {
            this.adapter = new HistoricoPedidoAdapter(this.pedidos);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_list_pedido);

        setupToolbar();
        initViews();

        // Extras are checked for null first. Without them pedidos stays null, which loadData
        // treats as empty.
        if (!Checks.isNull(getIntent().getExtras())) {
            this.pedidos = getIntent().getParcelableArrayListExtra("status_extra");
        }
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar up arrow behaves like the back key, and the event still reaches super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
