/*
 * Home screen for the user loaded from UserDao: it greets them by name over a blurred background
 * and lists pending orders. The orders come either from the "pedidos_do_dia" list in the launching
 * intent or, when the intent has no extras, from PedidoApi.listarPedidosPendentes called with the
 * stored API token. The refresh button repeats that request. Both sources go through showPedidos,
 * which flattens the per-day groups into one list for OrderStatusAdapter and switches between the
 * list and the empty-state text. One button starts a new order; the other logs out and returns to
 * HomeActivity.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.api.PedidoApi;
import quatetor.com.br.pedidoonline.util.BlurHelper;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.ui.adapter.OrderStatusAdapter;

public class HomeUsuarioActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = HomeUsuarioActivity.class.getSimpleName();

    private TextView nomeText;
    private TextView semPedidosText;
    private TextView pendentesText;
    private Button novoPedidoButton;
    private Button naoSouEuButton;
    private ImageView blurImage;
    private ImageButton atualizarButton;

    private View progressView;
    private RecyclerView recyclerView;
    private OrderStatusAdapter orderAdapter;
    /**
     * Set only from the intent extra; the network path hands its result straight to showPedidos
     * without storing it here.
     */
    private List<PedidoDia> pedidosDoDia;

    /**
     * Flattens the groups: two days holding 2 and 3 orders give a five-item list, and the adapter
     * also receives the original grouping. The progress view is hidden on every path, and days
     * that hold no orders at all get the same empty state as an empty input list.
     */
    private void showPedidos(List<PedidoDia> pedidosDoDia) {
        if (!Checks.isEmptyCollection(pedidosDoDia)) {

            List<PedidoStatusVO> pedidos = new ArrayList<>();

            for (PedidoDia pedidoDia : pedidosDoDia) {
                pedidos.addAll(pedidoDia.getPedidos());
            }

            if (!pedidos.isEmpty()) {
                orderAdapter = new OrderStatusAdapter(pedidos, pedidosDoDia);
                recyclerView.setAdapter(orderAdapter);

                hideProgress();
                showPedidosList();
            } else {
                hideProgress();
                showEmptyState();
            }
        } else {
            hideProgress();
            showEmptyState();
        }
    }

    /**
     * Runs in onCreate before any adapter is set, because a RecyclerView without a layout manager
     * lays out no items.
     */
    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Decodes the same home_1 drawable HomeActivity cycles through and shows a blurred copy; if
     * decoding or blurring gives null, the image view keeps its layout content.
     */
    private void applyBlurBackground() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_1);
        if (!Checks.isNull(bitmap)) {
            bitmap = BlurHelper.blurBitmap(HomeUsuarioActivity.this, bitmap);
            if (!Checks.isNull(bitmap)) blurImage.setImageBitmap(bitmap);
        }
    }

    /**
     * A successful reply goes to showPedidos. An HTTP error shows the empty state and passes false
     * as showErrors to ErrorHandler. A network failure only hides the progress view, leaving the
     * list or empty state as it was.
     */
    private void loadPedidosPendentes() {
        showProgress();
        PedidoApi servico = ServiceGenerator.createService(PedidoApi.class, PrefsStorage.getApiToken(this));
        servico.listarPedidosPendentes().enqueue(new Callback<List<PedidoDia>>() {
            @Override
            public void onResponse(Call<List<PedidoDia>> call, Response<List<PedidoDia>> response) {
                if (response.isSuccessful()) {
                    List<PedidoDia> pedidosPorDia = response.body();
                    showPedidos(pedidosPorDia);
                } else {
                    hideProgress();
                    showEmptyState();
                    ErrorHandler.handleHttpError(HomeUsuarioActivity.this, response, false);
                }
            }

            @Override
            public void onFailure(Call<List<PedidoDia>> call, Throwable t) {
                hideProgress();
                ErrorHandler.handleNetworkError(HomeUsuarioActivity.this, t);
                Log.d(TAG, "onFailure: callHistoricoPedido" + t.getMessage());
            }
        });
    }

    private void showPedidosList() {
        recyclerView.setVisibility(View.VISIBLE);
        pendentesText.setVisibility(View.VISIBLE);
        semPedidosText.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        pendentesText.setVisibility(View.GONE);
        semPedidosText.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        atualizarButton = findViewById(R.id.imb_home_atualizar_pedidos);
        progressView = findViewById(R.id.include_progress_home_usuario);
        blurImage = findViewById(R.id.imv_home_usuario_blur_image);
        nomeText = findViewById(R.id.tv_label_usuario);
        semPedidosText = findViewById(R.id.tv_home_usuario_sem_pedidos_pendentes);
        pendentesText = findViewById(R.id.tv_home_usuario_pendentes);
        novoPedidoButton = findViewById(R.id.btn_home_usuario_novo_pedido);
        novoPedidoButton.setOnClickListener(this);
        naoSouEuButton = findViewById(R.id.btn_home_usuario_nao_sou_eu);
        naoSouEuButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_home_usuario_pedidos_pedentes);
    }

    @Override
    protected void loadData() {
        // Cleared every time loadData runs, before the rest of the screen is filled.
        SessionState.loggedIn = false;

        // Works from the field: the intent's list, or null while the orders are being fetched over
        // the network.
        showPedidos(pedidosDoDia);

        User user =  new UserDao().load();
        if (!Checks.isNull(user)) {
            nomeText.setText(DimensionUtils.formatName(user.getNome()));
            naoSouEuButton.setText(getString(R.string.home_usuario_nao_sou, user.getNome()));
        }

        applyBlurBackground();

        // The refresh listener is attached here rather than in initViews, so the button does
        // nothing until loadData has run.
        atualizarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPedidosPendentes();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_usuario);
        initViews();
        setupLayoutManager();

        // With extras, the list is used as given and no request is made. Without extras, the
        // request is enqueued before loadData, and Retrofit delivers the reply on the main thread
        // only after onCreate returns.
        if (!Checks.isNull(getIntent().getExtras())) {
            pedidosDoDia = getIntent().getParcelableArrayListExtra("pedidos_do_dia");
        } else {
            loadPedidosPendentes();
        }

        loadData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_home_usuario_novo_pedido) {
            Intent intent = new Intent(HomeUsuarioActivity.this, SelecionarEnderecoActivity.class);
            startActivity(intent);
        } else {
            SessionManager.logout(HomeUsuarioActivity.this);
            Intent intent = new Intent(HomeUsuarioActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
