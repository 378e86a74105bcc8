/*
 * Lets the user register or pick a delivery address and then hands it on to the unit selection
 * screen. onCreate chooses the path. When an "extra_endereco" bundle arrives, it reads the
 * suggested address, the informed address and the franchise list from it. With a non-blank stored
 * API token it posts the address and forwards it with the code the server returns; without a token
 * it forwards the address with code 0 and makes no network call. Without the bundle it fetches the
 * user's saved addresses and shows them in a list. The three address and franchise fields are set
 * only in onCreate and are read later by the builder and the network callbacks.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.EnderecoSugerido;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.SelecionarEndereco;
import quatetor.com.br.pedidoonline.ui.adapter.EnderecoAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

public class SelecionarEnderecoActivity extends BaseActivity {

    private static final String TAG = SelecionarEnderecoActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private Button inserirNovoButton;
    private EnderecoAdapter enderecoAdapter;
    /**
     * Suggested address from the incoming bundle; it is used only when enderecoInformado is null.
     */
    private EnderecoSugerido enderecoSugerido;
    /**
     * Informed address from the incoming bundle; when present it wins over the suggested one both
     * in the posted body and in the forwarded result.
     */
    private EnderecoInformado enderecoInformado;
    /**
     * Franchise list read from the bundle and passed unchanged to the next screen.
     */
    private List<Franquia> franquias;

    /**
     * Returns the address to forward, with the given code set. An informed address is changed in
     * place and returned itself. Otherwise a new object copies each field of the suggested
     * address. With neither present, a new object is returned and the code is not set. Example:
     * only the suggested address is present and the code is 57, so the result is a new object with
     * codigo 57 and the suggested CEP, street and location.
     */
    private EnderecoInformado buildEnderecoInformado(long enderecoCodigo) {
        EnderecoInformado enderecoInformado = new EnderecoInformado();

        if(!Checks.isNull(this.enderecoInformado)) {
            // This writes to the field itself, so later reads of enderecoInformado also see the
            // new code.
            this.enderecoInformado.setCodigo(enderecoCodigo);
            return this.enderecoInformado;
        }

        if(!Checks.isNull(enderecoSugerido)) {
            enderecoInformado.setCodigo(enderecoCodigo);
            enderecoInformado.setCidadeCodigo(enderecoSugerido.getCidadeCodigo());
            enderecoInformado.setPessoaCodigo(enderecoSugerido.getPessoaCodigo());
            enderecoInformado.setCep(enderecoSugerido.getCep());
            enderecoInformado.setCidade(enderecoSugerido.getCidade());
            enderecoInformado.setLogradouro(enderecoSugerido.getLogradouro());
            enderecoInformado.setBairro(enderecoSugerido.getBairro());
            enderecoInformado.setNumero(enderecoSugerido.getNumero());
            enderecoInformado.setUf(enderecoSugerido.getUf());
            enderecoInformado.setComplemento(enderecoSugerido.getComplemento());
            enderecoInformado.setLocalizacao(enderecoSugerido.getLocalizacao());
        }

        return enderecoInformado;
    }

    /**
     * Nests the address and the franchises in a bundle under "extra_info_bundle", then finishes
     * this screen so that going back does not return here.
     */
    private void openSelecionarUnidade(EnderecoInformado enderecoInformado) {
        Intent intent = new Intent(this, SelecionarUnidadeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("endereco_informado", enderecoInformado);
        // franquias holds the list read with getParcelableArrayList in onCreate, so it is cast
        // back to ArrayList for the bundle.
        bundle.putParcelableArrayList("franquias", (ArrayList<? extends Parcelable>) franquias);
        intent.putExtra("extra_info_bundle", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Must run before loadMeusEnderecos, because its success callback sets the adapter on
     * recyclerView.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_selecionar_endereco);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Only with connectivity does it show a loading dialog and enqueue listarEnderecos with the
     * stored token. Every callback branch dismisses the dialog. Without connectivity only an error
     * dialog is shown.
     */
    private void loadMeusEnderecos() {
        if(isConnected()) {
            showLoadingDialog(getString(R.string.selecionar_endereco_dialog_endereco_msg));
            ClienteApi clienteApi = ServiceGenerator.createService(ClienteApi.class, PrefsStorage.getApiToken(this));
            Call<SelecionarEndereco> callSelecionarEndereco = clienteApi.listarEnderecos();
            callSelecionarEndereco.enqueue(new Callback<SelecionarEndereco>() {
                @Override
                public void onResponse(Call<SelecionarEndereco> call, Response<SelecionarEndereco> response) {
                    if (response.isSuccessful()) {
                        dismissLoadingDialog();
                        SelecionarEndereco selecionarEndereco = response.body();
                        // A successful response without a body leaves the list with no adapter, so
                        // nothing is shown.
                        if (selecionarEndereco != null) {
                            enderecoAdapter = new EnderecoAdapter(selecionarEndereco.getEndereco());
                            recyclerView.setAdapter(enderecoAdapter);
                        }
                    } else {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(SelecionarEnderecoActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(Call<SelecionarEndereco> call, Throwable t) {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(SelecionarEnderecoActivity.this, t);
                    Log.d(TAG, "onFailure:callMeusEnderecos" + t.getMessage());
                }
            });

        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    /**
     * Sends the address as a JSON body, the informed one when both are present, as
     * buildEnderecoInformado forwards it. If neither address is present, an empty object is posted.
     */
    private void postCadastroEndereco() {
        if(isConnected()) {
            showLoadingDialog(getString(R.string.selecionar_endereco_dialog_cadastro_msg));
            // The body keeps the same keys for both address sources, so the server gets one shape
            // whichever source was used.
            JsonObject jsonObject = new JsonObject();

            if (!Checks.isNull(enderecoInformado)) {
                jsonObject.addProperty("cep", enderecoInformado.getCep());
                jsonObject.addProperty("cidadeCodigo", enderecoInformado.getCidadeCodigo());
                jsonObject.addProperty("cidade", enderecoInformado.getCidade());
                jsonObject.addProperty("uf", enderecoInformado.getUf());
                jsonObject.addProperty("logradouro", enderecoInformado.getLogradouro());
                jsonObject.addProperty("numero", enderecoInformado.getNumero());
                jsonObject.addProperty("bairro", enderecoInformado.getBairro());
                jsonObject.addProperty("complemento", enderecoInformado.getComplemento());
                // Coordinates go as a nested object with latitude and longitude. When there is no
                // location, the key holds an empty string instead.
                if (!Checks.isNull(enderecoInformado.getLocalizacao())) {
                    JsonObject jsonCoordenadas = new JsonObject();
                    jsonCoordenadas.addProperty("latitude", enderecoInformado.getLocalizacao().getLatitude());
                    jsonCoordenadas.addProperty("longitude", enderecoInformado.getLocalizacao().getLongitude());
                    jsonObject.add("localizacao", jsonCoordenadas);
                } else {
                    jsonObject.addProperty("localizacao", "");
                }
            }

            // The suggested address is posted only when there is no informed one.
            if (Checks.isNull(enderecoInformado) && !Checks.isNull(enderecoSugerido)) {
                jsonObject.addProperty("cep", enderecoSugerido.getCep());
                jsonObject.addProperty("cidadeCodigo", enderecoSugerido.getCidadeCodigo());
                jsonObject.addProperty("cidade", enderecoSugerido.getCidade());
                jsonObject.addProperty("uf", enderecoSugerido.getUf());
                jsonObject.addProperty("logradouro", enderecoSugerido.getLogradouro());
                jsonObject.addProperty("numero", enderecoSugerido.getNumero());
                jsonObject.addProperty("bairro", enderecoSugerido.getBairro());
                jsonObject.addProperty("complemento", enderecoSugerido.getComplemento());
                if (!Checks.isNull(enderecoSugerido.getLocalizacao())) {
                    JsonObject jsonCoordenadas = new JsonObject();
                    jsonCoordenadas.addProperty("latitude", enderecoSugerido.getLocalizacao().getLatitude());
                    jsonCoordenadas.addProperty("longitude", enderecoSugerido.getLocalizacao().getLongitude());
                    jsonObject.add("localizacao", jsonCoordenadas);
                } else {
                    jsonObject.addProperty("localizacao", "");
                }
            }

            // Uses the same stored token that onCreate checked was not blank before calling this
            // method.
            ClienteApi clienteApi = ServiceGenerator.createService(ClienteApi.class, PrefsStorage.getApiToken(this));
            Call<EnderecoInformado> callEnderecoInformado = clienteApi.novoEndereco(jsonObject);
            callEnderecoInformado.enqueue(new Callback<EnderecoInformado>() {
                @Override
                public void onResponse(Call<EnderecoInformado> call, Response<EnderecoInformado> response) {
                    if (response.isSuccessful()) {
                        dismissLoadingDialog();
                        EnderecoInformado enderecoInformado = response.body();
                        // The response is read only for its code. The address forwarded is the
                        // local one built by buildEnderecoInformado, not the response body.
                        if (enderecoInformado != null) {
                            openSelecionarUnidade(buildEnderecoInformado(enderecoInformado.getCodigo()));
                        }
                    } else {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(SelecionarEnderecoActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(Call<EnderecoInformado> call, Throwable t) {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(SelecionarEnderecoActivity.this, t);
                    Log.d(TAG, "onFailure:callMeusEnderecos" + t.getMessage());
                }
            });
        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    @Override
    protected void initViews() {
        // Must run before loadData, which sets the click listener on this button.
        inserirNovoButton = (Button) findViewById(R.id.btn_meus_enderecos_inserir_novo);
    }

    @Override
    protected void loadData() {
        // Only wires the button. The address data itself is loaded from onCreate.
        inserirNovoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves for the CEP entry screen and finishes this one, dropping it from the back
                // stack.
                Intent intent = new Intent(SelecionarEnderecoActivity.this, InserirCepActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_endereco);

        setupToolbar();
        initViews();
        initRecyclerView();
        // Whether this bundle is present decides the path: register and forward, or list the saved
        // addresses.
        Bundle bundle = getIntent().getBundleExtra("extra_endereco");
        if(Checks.isNotNull(bundle)) {
            enderecoSugerido = bundle.getParcelable("endereco_sugerido");
            enderecoInformado = bundle.getParcelable("endereco_informado");
            franquias = bundle.getParcelableArrayList("franquias");
            // A non-blank stored API token leads to registering the address on the server before
            // forwarding it.
            if(!Checks.isBlank(PrefsStorage.getApiToken(this))) {
                postCadastroEndereco();
            } else {
                // No server call is made here, so 0 is passed as the address code.
                openSelecionarUnidade(buildEnderecoInformado(0));
            }
        } else {
            loadMeusEnderecos();
        }
        // Runs on every path, even after openSelecionarUnidade has already called finish.
        loadData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case calls onBackPressed and then still returns the result of super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
