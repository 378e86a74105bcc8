/*
 * Home screen for the selected unit. It shows the unit's photo, name, address and phone, the
 * user's delivery address, and a two-column grid of product categories loaded from an initial-data
 * request. loadData reads the unit and the address from SessionManager, fills the header and calls
 * loadCarga. loadCarga shows the loading view and asks CargaInicialRepository for the data,
 * passing this fragment as the CargaInicialCallback. Every callback first hides the loading view.
 * onSuccess fills the grid, saves the returned API token and posts a DicasEvent with the
 * promotions. onResponse shows dialogs according to the HTTP status, and onFailure offers a retry
 * dialog or the inline retry view. A UnidadeSelecionadaEvent repeats the whole load.
 */
package quatetor.com.br.pedidoonline.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.callback.CargaInicialCallback;
import quatetor.com.br.pedidoonline.domain.ProdutoFranquia;
import quatetor.com.br.pedidoonline.domain.ProdutoTipo;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupo;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoria;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.api.ApiError;
import quatetor.com.br.pedidoonline.domain.api.CargaInicial;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.domain.api.Error;
import quatetor.com.br.pedidoonline.domain.enums.TipoProduto;
import quatetor.com.br.pedidoonline.domain.vo.CargaVO;
import quatetor.com.br.pedidoonline.event.UnidadeSelecionadaEvent;
import quatetor.com.br.pedidoonline.event.DicasEvent;
import quatetor.com.br.pedidoonline.data.network.repository.CargaInicialRepository;
import quatetor.com.br.pedidoonline.ui.adapter.ProductCategoryAdapter;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarEnderecoActivity;
import quatetor.com.br.pedidoonline.ui.activities.UnidadeInfoActivity;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DialogHelper;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.util.SpacingItemDecoration;

public class HomeFragment extends BaseFragment implements CargaInicialCallback {

    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Created in onViewCreated, which runs before onActivityCreated calls loadData and so before
     * the first loadCarga.
     */
    private CargaInicialRepository cargaRepository;
    private ProductCategoryAdapter adapter;

    private RecyclerView recyclerView;
    private RelativeLayout trocarEnderecoLayout;

    private SimpleDraweeView unidadeImage;
    private TextView nomeText;
    private TextView enderecoText;
    private TextView telefoneText;
    private TextView enderecoUsuarioText;

    /**
     * Shown when loadCarga starts and hidden at the start of every callback.
     */
    private View loadingView;
    /**
     * Inline retry view. setupRetryButton shows it after a failure that is neither a cancellation
     * nor a timeout, and onSuccess hides it.
     */
    private View connView;

    /**
     * Collects the groups of each product type whose code matches PIZZA or AGREGADOS, in input
     * order, and skips every other type. A null franchise or an empty product list gives an empty
     * list.
     */
    private List<ProdutoTipoGrupo> filterGrupos(ProdutoFranquia franquia) {
        List<ProdutoTipoGrupo> grupos = new ArrayList<>();

        if (Checks.isNotNull(franquia)) {
            List<ProdutoTipo> tipoList = franquia.getProdutos();
            if (Checks.isNotEmptyCollection(tipoList)) {
                for (ProdutoTipo tipo : tipoList) {
                    if ((tipo.getTipoCodigo() == TipoProduto.PIZZA.getTipo()) ||
                            (tipo.getTipoCodigo() == TipoProduto.AGREGADOS.getTipo())) {
                        grupos.addAll(tipo.getGrupoTipos());
                    }
                }
            }
        }

        return grupos;
    }

    /**
     * Collects the categories of every group that belongs to a type coded COMPLEMENTOS_EXTRAS or
     * COMPLEMENTOS. The type test sits inside the group loop, so groups of other types are visited
     * but add nothing. A null franchise or an empty product list gives an empty list.
     */
    private List<ProdutoTipoGrupoCategoria> filterCategorias(ProdutoFranquia franquia) {
        List<ProdutoTipoGrupoCategoria> categorias = new ArrayList<>();

        if (Checks.isNotNull(franquia)) {
            List<ProdutoTipo> tipoList = franquia.getProdutos();

            if (Checks.isNotEmptyCollection(tipoList)) {
                for (ProdutoTipo tipo : tipoList) {
                    for (ProdutoTipoGrupo grupoTipo : tipo.getGrupoTipos()) {
                        if ((tipo.getTipoCodigo() == TipoProduto.COMPLEMENTOS_EXTRAS.getTipo())
                                || (tipo.getTipoCodigo() == TipoProduto.COMPLEMENTOS.getTipo())) {
                            categorias.addAll(grupoTipo.getGrupoCategorias());
                        }
                    }
                }
            }
        }

        return categorias;
    }

    /**
     * Each call adds one more spacing decoration, so it is called only from onActivityCreated.
     * Nothing is set up when the activity is not active.
     */
    private void setupGrid() {
        if (Checks.isActive(getActivity())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), R.dimen.padding_between_spacing_card));
        }
    }

    /**
     * Builds the request from the unit and address ids and sends it with the API token stored in
     * PrefsStorage. The result comes back through this fragment's CargaInicialCallback methods.
     */
    private void loadCarga(long unidadeId, long enderecoId) {
        showLoading();

        CargaVO cargaVO = new CargaVO(unidadeId, enderecoId);
        cargaRepository.fetchCargaInicial(cargaVO, PrefsStorage.getApiToken(getActivity()), true, this);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void hideConn() {
        connView.setVisibility(View.GONE);
    }

    private void showConn() {
        connView.setVisibility(View.VISIBLE);
    }

    private void showRecycler() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a dialog that cannot be cancelled and offers a retry button and an OK button. The
     * retry button reads the unit and address from SessionManager at click time, so a selection
     * made after the failure is the one used.
     */
    private void showRetryDialog(final Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("TENTAR NOVAMENTE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnidadeSelecionada selectedUnit = SessionManager.getSelectedUnit();

                EnderecoSelecionado selectedAddress = SessionManager.getSelectedAddress();

                // The retry only runs when the activity is active and both session values are
                // present. Otherwise the click does not start a new load.
                if (Checks.isActive(getActivity()) && !Checks.isNull(selectedUnit) && !Checks.isNull(selectedAddress)) {
                    loadCarga(selectedUnit.getCodigo(), selectedAddress.getIdEndereco());

                    dialog.dismiss();
                }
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

    /**
     * Shows the inline retry view and attaches the retry action to its button. The listener reads
     * the session unit and address when clicked and reloads only when the activity has not
     * finished and both values exist.
     */
    private void setupRetryButton() {
        showConn();

        Button btnRetry = (Button) connView.findViewById(R.id.btn_carrinho_conn_tentar_novamente);
        if (btnRetry != null) {
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnidadeSelecionada selectedUnit = SessionManager.getSelectedUnit();

                    EnderecoSelecionado selectedAddress = SessionManager.getSelectedAddress();

                    if (!Checks.isActivityFinished(getActivity()) && !Checks.isNull(selectedUnit) && !Checks.isNull(selectedAddress)) {
                        loadCarga(selectedUnit.getCodigo(), selectedAddress.getIdEndereco());
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_inicio, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enables onCreateOptionsMenu, which inflates menu_inicio.
        setHasOptionsMenu(true);

        bindViews(view);

        cargaRepository = new CargaInicialRepository();
    }

    /**
     * Nothing beyond hiding the loading view happens when the activity is inactive or the fragment
     * is not added. Otherwise the cases are tried in order. A cancelled call is only logged, a
     * socket timeout gets the retry dialog, and any other error shows the inline retry view.
     */
    @Override
    public void onFailure(retrofit2.Call<CargaInicial> call, Throwable t) {
        hideLoading();

        if (Checks.isActive(getActivity()) && isAdded()) {
            if (call.isCanceled()) {
                Log.d(TAG, "onFailure: REQUISICAO CANCELADA");
            } else if (t instanceof SocketTimeoutException) {
                showRetryDialog(getActivity(), getActivity().getString(R.string.label_conexao), getActivity().getString(R.string.err_request_timeout));
            } else {
                setupRetryButton();
            }
        }
    }

    @Override
    public void onResponse(retrofit2.Response<CargaInicial> response, boolean showErrors) {
        hideLoading();

        switch (response.code()) {
            // Only the 400 branch requires showErrors; the other codes show their dialog either
            // way. Codes not listed here do nothing beyond hiding the loading view.
            case 400:
                if (showErrors && Checks.isActive(getActivity()) && isAdded()) {
                    try {
                        if (Checks.isNotNull(response.errorBody())) {
                            ResponseBody errorBody = response.errorBody();

                            if (Checks.isNotNull(errorBody)) {
                                Gson gson = new Gson();

                                // Parses the error body as ApiError JSON. Malformed JSON or a read
                                // failure is only printed, and no dialog is shown.
                                ApiError apiError = gson.fromJson(errorBody.string(), ApiError.class);

                                if (Checks.isNotNull(apiError)) {
                                    // Shows one dialog per error entry. An entry whose property is
                                    // "Franquia" gets the user dialog with the redirect notice
                                    // appended to its message, and every other entry gets an info
                                    // dialog. Example: two entries, one of them "Franquia", open
                                    // two dialogs.
                                    for (Error error : apiError.getError()) {
                                        if (error.getProperty().equals("Franquia")) {
                                            String messageSession = error.getMessage().concat(". Você será redirecionado para o ínicio");
                                            DialogHelper.showUserDialog(getActivity(), error.getProperty(), messageSession);
                                        } else {
                                            DialogHelper.showInfoDialog(getActivity(), error.getProperty(), error.getMessage());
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
                if (Checks.isActive(getActivity()) && isAdded()) {
                    // A 401 opens the session dialog from DialogHelper.showHomeDialog and offers
                    // no retry.
                    DialogHelper.showHomeDialog(getActivity(), getActivity().getString(R.string.label_sessao), getActivity().getString(R.string.err_request_nao_autorizado));
                }
                break;
            case 404:
                if (Checks.isActive(getActivity()) && isAdded()) {
                    showRetryDialog(getActivity(), getActivity().getString(R.string.label_conexao), getActivity().getString(R.string.err_request_recurso_nao_encontrado));
                }
                break;
            case 500:
                if (Checks.isActive(getActivity()) && isAdded()) {
                    showRetryDialog(getActivity(), getActivity().getString(R.string.label_conexao), getActivity().getString(R.string.err_request_erro_no_servidor));
                }
                break;
            case 503:
                if (Checks.isActive(getActivity()) && isAdded()) {
                    showRetryDialog(getActivity(), getActivity().getString(R.string.label_conexao), getActivity().getString(R.string.err_request_servidor_indisponivel));
                }
                break;
        }
    }

    @Override
    public void onSuccess(CargaInicial cargaInicial) {
        hideLoading();
        hideConn();

        showRecycler();

        if (Checks.isNotNull(cargaInicial)) {
            // Published for any subscriber of DicasEvent, such as DicasFragment.onDicasEvent,
            // which builds the promotions list from it.
            EventBus.getDefault().post(new DicasEvent(cargaInicial.getPromocoesExibicao()));

            //guarda api token
            PrefsStorage.saveApiToken(getActivity(), cargaInicial.getFranquiaCargaDados().getToken());

            // Both filters read the same ProdutoFranquia. Pizza and aggregate groups fill the
            // adapter's first list, and complement categories fill the second.
            adapter = new ProductCategoryAdapter(filterGrupos(cargaInicial.getProdutoFranquia()), filterCategorias(cargaInicial.getProdutoFranquia()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item opens UnidadeInfoActivity. Every item is then passed on to super.
        if (item.getItemId() == R.id.action_info) {
            startActivity(new Intent(getActivity(), UnidadeInfoActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the header and starts the load only when both the unit and the address are in the
     * session. Each header field is set only when its source value is non-null. The click listener
     * for changing the address is attached in every case.
     */
    @Override
    protected void loadData() {
        UnidadeSelecionada selectedUnit = SessionManager.getSelectedUnit();
        EnderecoSelecionado selectedAddress = SessionManager.getSelectedAddress();

        if (Checks.isNotNull(selectedUnit) && Checks.isNotNull(selectedAddress)) {
            if (selectedUnit.getFotos() != null) {
                // Takes the first "|" entry of the photos field and splits it on ";", and its
                // first field becomes the image URI. Example: "u1;a|u2;b" loads "u1".
                String[] imagePrincipal = selectedUnit
                        .getFotos()
                        .split(Pattern.quote("|"))[0]
                        .split(Pattern.quote(";"));

                unidadeImage.setImageURI(imagePrincipal[0]);
            }

            if (selectedUnit.getPessoaModelNome() != null) {
                nomeText.setText(selectedUnit.getPessoaModelNome());
            }

            if (selectedUnit.getPessoaModelEndereco() != null) {
                String[] enderecoSimples = selectedUnit
                        .getPessoaModelEndereco()
                        .split(Pattern.quote("&"));
                // Only an address that splits on "&" into at least six fields is shown, its fourth
                // and sixth fields. Example: "a&b&c&Rua X&e&10" shows "Rua X, 10" before
                // formatting.
                if (enderecoSimples.length > 5) {
                    String address = enderecoSimples[3] + ", " + enderecoSimples[5];

                    enderecoText.setText(DimensionUtils.formatAddress(address));
                }
            }

            if (selectedUnit.getPessoaModelTelefone() != null) {
                String[] telefone = selectedUnit
                        .getPessoaModelTelefone()
                        .split(Pattern.quote("|"))[0] //pega apenas o telefone principal
                        .split(Pattern.quote(";"));

                // The first two ";" fields of the first "|" entry are shown joined by a space, or
                // the entry alone when it has one. Example: "11;5555-0000|21;4444-0000" shows
                // "11 5555-0000".
                telefoneText.setText(telefone.length > 1 ? telefone[0] + " " + telefone[1] : telefone[0]);
            }

            // The user's address is shown through the same formatter used for the unit address.
            enderecoUsuarioText.setText(DimensionUtils.formatAddress((selectedAddress.getEnderecoSimples())));

            // Only starts the request. The grid is filled later by onSuccess.
            loadCarga(selectedUnit.getCodigo(), selectedAddress.getIdEndereco());
        }

        trocarEnderecoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets SessionState.loggedIn to true before opening the address selection screen.
                SessionState.loggedIn = true;
                startActivity(new Intent(getActivity(), SelecionarEnderecoActivity.class));
            }
        });
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_produto_categoria);
        trocarEnderecoLayout = (RelativeLayout) view.findViewById(R.id.rl_home_trocar_endereco);
        unidadeImage = (SimpleDraweeView) view.findViewById(R.id.sdv_home_imagem_unidade);
        nomeText = (TextView) view.findViewById(R.id.tv_home_nome_unidade);
        enderecoText = (TextView) view.findViewById(R.id.tv_home_endereco_unidade);
        telefoneText = (TextView) view.findViewById(R.id.tv_home_telefone_unidade);
        enderecoUsuarioText = (TextView) view.findViewById(R.id.tv_home_endereco_usuario);
        loadingView = view.findViewById(R.id.include_home_loading);
        connView = view.findViewById(R.id.include_home_conn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData runs after onViewCreated has bound the views and created cargaRepository, both
        // of which it needs.
        loadData();
        setupGrid();
    }

    @Subscribe
    public void onUpdateUnidade(UnidadeSelecionadaEvent event) {
        // Reloads the header and refetches the data when a UnidadeSelecionadaEvent arrives, but only
        // when isAdded() is true.
        if (isAdded()) loadData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before calling super, matching the registration in onCreate(Bundle).
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
