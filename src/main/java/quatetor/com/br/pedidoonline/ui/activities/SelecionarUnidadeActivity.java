/*
 * Lets the user pick a franchise unit to order from, given an address passed in by the caller. The
 * unit list either arrives ready in the launching intent's bundle or is fetched from the franchise
 * API by address. montarItens turns that list into header strings and Franquia objects for
 * UnidadeAdapter. On entry the given address is stored through SelectedAddressDao, and on a tap
 * the chosen unit is flattened into delimited strings and stored through SelectedUnitDao, each
 * replacing any earlier record. The tap handler then routes by API token, the unit's
 * online-ordering flag and SessionState.loggedIn to login, a notify-me screen, the main screen, or
 * back to the caller with an event.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.FranquiaApi;
import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.event.UnidadeSelecionadaEvent;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.util.SpacingItemDecoration;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.FranquiaCartao;
import quatetor.com.br.pedidoonline.domain.FranquiaEnderecoPessoaModel;
import quatetor.com.br.pedidoonline.domain.FranquiaFoto;
import quatetor.com.br.pedidoonline.domain.FranquiaHorarioFunc;
import quatetor.com.br.pedidoonline.domain.FranquiaHorarioFuncDelivery;
import quatetor.com.br.pedidoonline.domain.FranquiaPorEndereco;
import quatetor.com.br.pedidoonline.domain.FranquiaTelefonePessoaModel;
import quatetor.com.br.pedidoonline.domain.UnidadeEndereco;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.ui.adapter.UnidadeAdapter;

public class SelecionarUnidadeActivity extends BaseActivity {

    private static final String TAG = SelecionarUnidadeActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private UnidadeAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Address supplied by the caller; stays null when the intent carries no bundle, in which case
     * the search is sent with an empty UnidadeEndereco and taps fall back to the highest delivery
     * fee.
     */
    private EnderecoInformado enderecoInformado;
    /**
     * Units handed over by the caller; when null or empty, loadData fetches them from the API
     * instead.
     */
    private List<Franquia> franquias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_unidade);
        setupToolbar();
        // initViews must run before configurarLista and loadData, both of which dereference
        // recyclerView and swipeRefresh.
        initViews();

        Bundle enderecoExtra =
                getIntent().getBundleExtra("extra_info_bundle");
        if (Checks.isNotNull(enderecoExtra)){
            enderecoInformado =
                    enderecoExtra.getParcelable("endereco_informado");
            franquias =
                    enderecoExtra.getParcelableArrayList("franquias");
            // The address is persisted only when the bundle exists, and it replaces whatever
            // address SelectedAddressDao held.
            salvarEnderecoSelecionado();
        }

        configurarLista();
        loadData();
    }

    // agrupa as unidades sob cabeçalhos de seção
    private List<Object> montarItens(List<Franquia> franquiaList){
        // Headers are plain strings, each inserted at most once, at the first unit that falls in
        // its group, and units keep the input order, so the grouping only reads right if the input
        // is already ordered by group. Example: [A with online ordering and in area, B without
        // online ordering] gives ["UNIDADE EM SUA ÁREA", A, "UNIDADES SOMENTE RETIRADA", B]. A
        // null or empty list yields an empty list.
        List<Object> itens = new ArrayList<>();

        if (!Checks.isEmptyCollection(franquiaList)){
            for (Franquia franquia : franquiaList){
                // A unit with online ordering goes under the area header if it is flagged as in
                // the client's area or has a positive distance; a distance of 0 with the area flag
                // off does not qualify.
                if (((franquia.isAreaCliente() && franquia.isPedidoOnline()) || (franquia.getDistanciaEmKm() > 0
                        && franquia.isPedidoOnline()))){
                    if (!itens.contains("UNIDADE EM SUA \u00c1REA"))
                        itens.add("UNIDADE EM SUA \u00c1REA");
                } else if (franquia.isAreaCliente() && (!franquia.isAreaCliente() || franquia.isPedidoOnline())){
                    continue;
                } else if (!itens.contains("UNIDADES SOMENTE RETIRADA"))
                    itens.add("UNIDADES SOMENTE RETIRADA");

                itens.add(franquia);
            }
        }

        return itens;
    }

    /**
     * Copies the tapped unit into a flat UnidadeSelecionada, turning the booleans and the distance
     * into strings with String.valueOf and each nested list into one delimited string.
     */
    private void salvarUnidadeSelecionada(Franquia franquia){
        UnidadeSelecionada unidadeSelecionada = new UnidadeSelecionada();
        unidadeSelecionada.setCodigo(franquia.getCodigo());
        unidadeSelecionada.setPessoaCodigo(franquia.getPessoaCodigo());
        unidadeSelecionada.setValorPizza(franquia.getValorPizza());
        unidadeSelecionada.setDelivery(String.valueOf(franquia.isDelivery()));
        unidadeSelecionada.setFuncionamento(franquia.getFuncionamento());
        unidadeSelecionada.setPedidoOnline(String.valueOf(franquia.isPedidoOnline()));
        unidadeSelecionada.setDistanciaEmKm(String.valueOf(franquia.getDistanciaEmKm()));
        unidadeSelecionada.setTaxaDelivery(franquia.getTaxaDelivery().toString());
        unidadeSelecionada.setAreaCliente(String.valueOf(franquia.isAreaCliente()));

        // Phones and addresses are read only when the person model exists; otherwise those fields
        // are left unset.
        if (franquia.getPessoaModel() != null){
            unidadeSelecionada.setCodigoPessoaModel(franquia.getPessoaModel().getCodigo());
            unidadeSelecionada.setPessoaModelNome(franquia.getPessoaModel().getNome());

            // telefones no formato ddd;telefone;tipo|
            if (franquia.getPessoaModel().getTelefone() != null){
                StringBuilder telefonesBuilder = new StringBuilder();
                for (FranquiaTelefonePessoaModel telefone : franquia.getPessoaModel().getTelefone()){
                    // Each phone ends with |, so two phones give
                    // "ddd;telefone;tipo|ddd;telefone;tipo|" with a trailing separator.
                    telefonesBuilder.append(telefone.getDdd())
                            .append(";")
                            .append(telefone.getTelefone())
                            .append(";")
                            .append(telefone.getTipo())
                            .append("|");
                }
                unidadeSelecionada.setPessoaModelTelefone(telefonesBuilder.toString());
            }

            // campos do endereço separados por &
            if (franquia.getPessoaModel().getEndereco() != null){
                StringBuilder enderecoBuilder = new StringBuilder();
                for (FranquiaEnderecoPessoaModel endereco : franquia.getPessoaModel().getEndereco()){
                    // The three codes are always written; each optional field after them is
                    // skipped entirely when null, so a field's position in the string shifts with
                    // which earlier fields are present, and uf is the only one written without a
                    // trailing &.
                    enderecoBuilder.append(endereco.getCodigo())
                            .append("&")
                            .append(endereco.getCidadeCodigo())
                            .append("&")
                            .append(endereco.getPessoaCodigo())
                            .append("&");

                    if (endereco.getLogradouro() != null){
                        enderecoBuilder.append(endereco.getLogradouro())
                                .append("&");
                    }

                    if (endereco.getComplemento() != null){
                        enderecoBuilder.append(endereco.getComplemento())
                                .append("&");
                    }

                    if (endereco.getNumero() != null){
                        enderecoBuilder.append(endereco.getNumero())
                                .append("&");
                    }

                    if (endereco.getBairro() != null){
                        enderecoBuilder.append(endereco.getBairro())
                                .append("&");
                    }

                    if (endereco.getReferencia() != null){
                        enderecoBuilder.append(endereco.getReferencia())
                                .append("&");
                    }

                    if (endereco.getCep() != null){
                        enderecoBuilder.append(endereco.getCep())
                                .append("&");
                    }

                    if (endereco.getCidade() != null){
                        enderecoBuilder.append(endereco.getCidade())
                                .append("&");
                    }

                    if (endereco.getUf() != null){
                        enderecoBuilder.append(endereco.getUf());
                    }
                }
                unidadeSelecionada.setPessoaModelEndereco(enderecoBuilder.toString());
            }
        }

        // Photos, cards and both schedules are stored only when at least one piece was appended,
        // so a list holding only null entries leaves the field unset rather than empty.
        if (franquia.getFotos() != null){
            StringBuilder fotos = new StringBuilder();
            for (FranquiaFoto foto : franquia.getFotos()){
                if (foto.getImagem() != null){
                    fotos.append(foto.getImagem())
                            .append(";");
                }
            }

            if (!fotos.toString().isEmpty()) {
                unidadeSelecionada.setFotos(fotos.toString());
            }
        }

        if (franquia.getCartoes() != null){
            StringBuilder cartoes = new StringBuilder();
            for (FranquiaCartao cartao : franquia.getCartoes()){
                if (cartao.getCartao() != null){
                    // Each card writes "cartao;" and then "imagem|"; when either is null, only
                    // that part is omitted.
                    cartoes.append(cartao.getCartao())
                            .append(";");
                }

                if (cartao.getImagem() != null){
                    cartoes.append(cartao.getImagem())
                            .append("|");
                }
            }

            if (!cartoes.toString().isEmpty()) {
                unidadeSelecionada.setCartoes(cartoes.toString());
            }
        }

        if (franquia.getHorarioFuncionamento() != null){
            StringBuilder horarios = new StringBuilder();
            // Each entry becomes "abertura;fechamento;dia|", with null parts dropped; the delivery
            // schedule below uses the same layout.
            for (FranquiaHorarioFunc funcionamento : franquia.getHorarioFuncionamento()){
                if (funcionamento.getAbertura() != null){
                    horarios.append(funcionamento.getAbertura())
                            .append(";");
                }

                if (funcionamento.getFechamento() != null){
                    horarios.append(funcionamento.getFechamento())
                            .append(";");
                }

                if (funcionamento.getDia() != null){
                    horarios.append(funcionamento.getDia())
                            .append("|");
                }
            }

            if (!horarios.toString().isEmpty()) {
                unidadeSelecionada.setHorarioFuncionamento(horarios.toString());
            }
        }

        if (franquia.getHorarioFuncionamentoDelivery() != null){
            StringBuilder horarios = new StringBuilder();
            for (FranquiaHorarioFuncDelivery funcionamento : franquia.getHorarioFuncionamentoDelivery()){
                if (funcionamento.getAbertura() != null){
                    horarios.append(funcionamento.getAbertura())
                            .append(";");
                }

                if (funcionamento.getFechamento() != null){
                    horarios.append(funcionamento.getFechamento())
                            .append(";");
                }

                if (funcionamento.getDia() != null){
                    horarios.append(funcionamento.getDia())
                            .append("|");
                }
            }

            if (!horarios.toString().isEmpty()) {
                unidadeSelecionada.setHorarioFuncionamentoDelivery(horarios.toString());
            }
        }

        if (franquia.getLocalizacao() != null){
            // Stored as "latitude;longitude" in one string.
            unidadeSelecionada.setLocalizacao(franquia.getLocalizacao().getLatitude()
                    + ";" + franquia.getLocalizacao().getLongitude());
        }

        SelectedUnitDao dao = new SelectedUnitDao();
        // Clearing first means only the most recently tapped unit remains stored.
        dao.deleteAll();
        dao.save(unidadeSelecionada);
    }

    private void abrirAviseMe(Franquia unidadeSelecionada){
        // The full Franquia goes as a Parcelable inside a nested bundle, so AviseMeActivity must
        // read it with these same two keys.
        Intent intent = new Intent(this, AviseMeActivity.class);
        Bundle unidadeExtra = new Bundle();
        unidadeExtra.putParcelable("unidade_extra", unidadeSelecionada);
        intent.putExtra("extra_bundle_unidade", unidadeExtra);
        startActivity(intent);
    }

    private void configurarLista(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Called once from onCreate; calling it again would stack a second spacing decoration.
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(this, R.dimen.padding_between_spacing_card)
        );
    }

    private void configurarRefresh(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped right away and an error dialog shown, because
                // carregarUnidades would return without clearing it.
                if (isConnected()) {
                    carregarUnidades();
                } else {
                    pararRefresh();
                    showErrorDialog(getString(R.string.err_label_wifi_off),
                            getString(R.string.err_wifi_off));
                }
            }
        });
    }

    private void carregarUnidades(){
        // Offline this does nothing at all, so a first load without a network leaves the list
        // empty with no message.
        if (isConnected()) {
            // During a pull-to-refresh the swipe spinner already shows progress, so the modal
            // dialog is skipped.
            if (!isRefreshing()) showLoadingDialog(getString(R.string.selecionar_unidade_dialog));
            UnidadeEndereco unidadeEndereco = new UnidadeEndereco();

            // Without an address the request still goes out with an empty UnidadeEndereco.
            if (!Checks.isNull(enderecoInformado)){
                unidadeEndereco.setCep(enderecoInformado.getCep());
                unidadeEndereco.setCidadeCodigo(enderecoInformado.getCidadeCodigo());
                unidadeEndereco.setCidade(enderecoInformado.getCidade());
                unidadeEndereco.setLogradouro(enderecoInformado.getLogradouro());
                unidadeEndereco.setBairro(enderecoInformado.getBairro());
                unidadeEndereco.setNumero(enderecoInformado.getNumero());
                unidadeEndereco.setUf(enderecoInformado.getUf());
                unidadeEndereco.setComplemento(enderecoInformado.getComplemento());
                unidadeEndereco.setLocalizacao(enderecoInformado.getLocalizacao());
            }

            FranquiaApi franquiaService = ServiceGenerator.createService(FranquiaApi.class);
            Call<FranquiaPorEndereco> callFranquiasPorEndereco =
                    franquiaService.pesquisarFranquiaPorEndereco(unidadeEndereco);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so views can be touched inside them.
            callFranquiasPorEndereco.enqueue(new Callback<FranquiaPorEndereco>() {

                @Override
                public void onResponse(Call<FranquiaPorEndereco> call,
                                       Response<FranquiaPorEndereco> response) {
                    if (response.isSuccessful()) {
                        // Both the spinner and the dialog are cleared on every outcome, since
                        // either may be showing depending on how the load started.
                        pararRefresh();
                        dismissLoadingDialog();
                        FranquiaPorEndereco franquiaPorEndereco = response.body();
                        // A null body leaves the current adapter in place.
                        if (!Checks.isNull(franquiaPorEndereco)) {
                            // A new adapter replaces the old one on each successful load rather
                            // than updating it.
                            adapter = new UnidadeAdapter(montarItens(franquiaPorEndereco.getFranquias()),
                                    criarListener());
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        pararRefresh();
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(SelecionarUnidadeActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(Call<FranquiaPorEndereco> call, Throwable t) {
                    pararRefresh();
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(SelecionarUnidadeActivity.this, t);
                    Log.d(TAG, "onFailure:callFranquiasPorEndereco" + t.getMessage());
                }
            });
        }
    }

    /**
     * Builds the tap handler used by both list sources; it reads enderecoInformado at tap time,
     * not when created.
     */
    private UnidadeAdapter.UnidadeClickListener criarListener(){
        return new UnidadeAdapter.UnidadeClickListener() {

            @Override
            public void onUnidadeClick(View view, final Franquia unidadeSelecionada) {
                if (!Checks.isNull(unidadeSelecionada)){
                    // A missing address and an address without a location both count as an unknown
                    // location.
                    if (Checks.isNull(enderecoInformado) || Checks.isNull(enderecoInformado.getLocalizacao())){
                        // sem localização, usa a maior taxa de entrega
                        unidadeSelecionada.setTaxaDelivery(Collections.max(unidadeSelecionada.getTaxasDelivery())
                                .getValor());
                    }

                    // Saving happens before any routing, so the unit is stored even when login or
                    // the notify-me screen opens, and the fee set just above is the one saved.
                    salvarUnidadeSelecionada(unidadeSelecionada);

                    // A blank API token sends the user to login, carrying the unit and address as
                    // extras only when an address exists, and this screen then finishes.
                    if (Checks.isBlank(PrefsStorage.getApiToken(SelecionarUnidadeActivity.this))){
                        Intent intent = new Intent(SelecionarUnidadeActivity.this, LoginActivity.class);
                        if (Checks.isNotNull(enderecoInformado)){
                            intent.putExtra("unidade_extra", unidadeSelecionada);
                            intent.putExtra("endereco_informado", enderecoInformado);
                        }
                        startActivity(intent);
                    } else {
                        // A unit without online ordering opens the notify-me screen and returns
                        // early, so this screen stays on the back stack.
                        if (!unidadeSelecionada.isPedidoOnline()) {
                            abrirAviseMe(unidadeSelecionada);
                            return;
                        } else {
                            // With a token but no live session, the app restarts at MainActivity
                            // and finishAffinity closes this task's activities, returning before
                            // the finish below.
                            if (!SessionState.loggedIn){
                                startActivity(new Intent(SelecionarUnidadeActivity.this, MainActivity.class));
                                finishAffinity();
                                return;
                            } else {
                                // Otherwise a UnidadeSelecionadaEvent, built with no arguments, is
                                // posted to the default EventBus before this screen finishes.
                                EventBus.getDefault().post(new UnidadeSelecionadaEvent());
                            }
                        }
                    }

                    finish();
                }
            }
        };
    }

    /**
     * Builds two display strings from the address and stores them with its code, replacing any
     * stored address. Example: logradouro "Rua A", numero "10", complemento "Ap 2", cidade "X", uf
     * "SP" gives short "Rua A, 10 - Ap 2" and full "Rua A, 10 - X - SP - Ap 2". A blank part is
     * skipped along with its separator, but a blank logradouro still leaves the next part's
     * leading ", ".
     */
    private void salvarEnderecoSelecionado(){

        StringBuilder enderecoCurto = new StringBuilder();
        StringBuilder enderecoCompleto = new StringBuilder();
        // Without an address nothing is saved and the stored address is left as it was.
        if (!Checks.isNull(enderecoInformado)) {
            if (!Checks.isBlank(enderecoInformado.getLogradouro())) {
                enderecoCurto.append(enderecoInformado.getLogradouro());
            }

            if (!Checks.isBlank(enderecoInformado.getNumero())) {
                enderecoCurto
                        .append(", ")
                        .append(enderecoInformado.getNumero());
            }

            if (!Checks.isBlank(enderecoInformado.getComplemento())) {
                enderecoCurto
                        .append(" - ")
                        .append(enderecoInformado.getComplemento());
            }

            if (!Checks.isBlank(enderecoInformado.getLogradouro())) {
                enderecoCompleto.append(enderecoInformado.getLogradouro());
            }

            if (!Checks.isBlank(enderecoInformado.getNumero())) {
                enderecoCompleto
                        .append(", ")
                        .append(enderecoInformado.getNumero());
            }

            if (!Checks.isBlank(enderecoInformado.getCidade())) {
                enderecoCompleto
                        .append(" - ")
                        .append(enderecoInformado.getCidade());
            }

            if (!Checks.isBlank(enderecoInformado.getUf())) {
                enderecoCompleto
                        .append(" - ")
                        .append(enderecoInformado.getUf());
            }

            if (!Checks.isBlank(enderecoInformado.getComplemento())) {
                enderecoCompleto
                        .append(" - ")
                        .append(enderecoInformado.getComplemento());
            }

            SelectedAddressDao dao = new SelectedAddressDao();
            dao.deleteAll();

            dao.save(new EnderecoSelecionado(
                    enderecoInformado.getCodigo(), enderecoCurto.toString(),
                    enderecoCompleto.toString())
            );
        }
    }

    private void pararRefresh(){
        // Only touches the layout when a refresh is actually running.
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean isRefreshing(){
        return swipeRefresh.isRefreshing();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_selecionar_unidade);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_selecionar_unidade);
    }

    @Override
    protected void loadData() {
        // Units from the intent are shown without a network call; otherwise they are fetched.
        if (!Checks.isEmptyCollection(franquias)){
            adapter = new UnidadeAdapter(montarItens(franquias),
                    criarListener());
            recyclerView.setAdapter(adapter);
        } else {
            carregarUnidades();
        }

        // The refresh listener is set in both cases, so pulling down always queries the API, even
        // when the list came from the intent.
        configurarRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back and toolbar home both clear registrationPhone before leaving.
        SessionState.registrationPhone = null;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled; super still runs for every item, home included.
        switch (item.getItemId()){
            case android.R.id.home:
                SessionState.registrationPhone = null;
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
