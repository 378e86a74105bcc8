/*
 * Collects a street address, posts it to FranquiaApi.pesquisarFranquiaPorEndereco and hands the
 * suggested address, the entered address and the returned franquias list to
 * EnderecoEncontradoActivity. It runs in one of two modes chosen in onCreate. When the launching
 * intent carries a CepEndereco, the state and city spinners are locked, the street and bairro it
 * has are filled and disabled, and only the address token for its state is fetched. Otherwise the
 * user picks a state, and that loads the state's cities into the city spinner. On success both
 * city requests store a token in PrefsStorage, which the franchise search then sends, and cidades
 * and cepEndereco decide whether a search may start.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.EnderecoApi;
import quatetor.com.br.pedidoonline.api.FranquiaApi;
import quatetor.com.br.pedidoonline.domain.CepEndereco;
import quatetor.com.br.pedidoonline.domain.Cidade;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.FranquiaPorEndereco;
import quatetor.com.br.pedidoonline.domain.UnidadeEndereco;
import quatetor.com.br.pedidoonline.domain.api.CidadeResponse;
import quatetor.com.br.pedidoonline.ui.adapter.CidadeAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

public class InserirEnderecoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = InserirEnderecoActivity.class.getSimpleName();

    private Spinner estadoSpinner;
    private Spinner cidadeSpinner;
    private EditText enderecoInput, numeroInput, bairroInput, complementoInput;
    private TextInputLayout enderecoLayout, numeroLayout, bairroLayout, complementoLayout;
    private Button buscarButton, sabeCepButton;
    /**
     * Non-null only when the intent bundle carried one. It selects the prefilled mode in loadData,
     * onItemSelected, onClick and buscarEndereco.
     */
    private CepEndereco cepEndereco;
    /**
     * Null until carregarCidades gets a successful body for the current state. onClick refuses to
     * search while both this and cepEndereco are null.
     */
    private List<Cidade> cidades;
    /**
     * Read from the bundle, so it is false when the screen opens without one or from
     * InserirCepActivity, which puts no such key. When true, back does not reopen
     * InserirCepActivity, and the value is forwarded to the next screen.
     */
    private boolean isComingHome;

    private void populateCidades(List<Cidade> cidades) {
        CidadeAdapter cidadeAdapter = new CidadeAdapter(InserirEnderecoActivity.this, cidades);
        cidadeSpinner.setAdapter(cidadeAdapter);
    }

    private void openEnderecoEncontrado(FranquiaPorEndereco enderecoEncontrado, List<Franquia> franquias) {
        Intent intent = new Intent(InserirEnderecoActivity.this, EnderecoEncontradoActivity.class);
        intent.putExtra("endereco_sugerido", enderecoEncontrado.getEnderecoSugerido());
        intent.putExtra("endereco_informado", enderecoEncontrado.getEnderecoInformado());
        // The cast needs the list from FranquiaPorEndereco to be an ArrayList at runtime, since
        // putParcelableArrayListExtra takes only that type.
        intent.putParcelableArrayListExtra("franquias", (ArrayList<? extends Parcelable>) franquias);
        intent.putExtra("is_coming_home_activity", isComingHome);
        startActivity(intent);
        finish();
    }

    private void setSabeCepVisible(boolean visible) {
        sabeCepButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void carregarCidades(String uf) {
        // The previous state's cities are dropped, so a search waits for this state's list.
        cidades = null;
        if (isConnected()) {
            showLoadingDialog(getString(R.string.endereco_dialog_loading_msg_cidade));

            final JsonObject body = new JsonObject();
            body.addProperty("uf", uf);

            ServiceGenerator.createService(EnderecoApi.class)
                    .listarCidadesPorUf(body)
                    .enqueue(new Callback<CidadeResponse>() {
                        @Override
                        public void onResponse(Call<CidadeResponse> call, Response<CidadeResponse> response) {
                            if (response.isSuccessful()) {
                                dismissLoadingDialog();
                                CidadeResponse cidadeResponse = response.body();
                                // If the request fails or the body is null, cidades stays null, so
                                // tapping search keeps showing the retry dialog.
                                if (!Checks.isNull(cidadeResponse)) {
                                    // The token is stored before the cities are shown;
                                    // buscarEndereco reads it back from PrefsStorage for the
                                    // franchise request.
                                    PrefsStorage.saveAddressToken(InserirEnderecoActivity.this,
                                            cidadeResponse.getToken().getToken());
                                    cidades = cidadeResponse.getCidades();
                                    populateCidades(cidades);
                                }
                            } else {
                                dismissLoadingDialog();
                                ErrorHandler.handleHttpError(InserirEnderecoActivity.this, response, true);
                            }
                        }

                        @Override
                        public void onFailure(Call<CidadeResponse> call, Throwable t) {
                            dismissLoadingDialog();
                            ErrorHandler.handleNetworkError(InserirEnderecoActivity.this, t);
                            Log.d(TAG, "onFailure:callCidades" + t.getMessage());
                        }
                    });
        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    /**
     * Sends the same request as carregarCidades but is used in prefilled mode. Only the token is
     * kept: the city list is ignored and cidades stays null, because the city spinner there shows
     * the single city name from cepEndereco.
     */
    private void fetchCidadesToken(String uf) {
        if (isConnected()) {
            showLoadingDialog(getString(R.string.endereco_dialog_loading_msg_cidade));

            final JsonObject body = new JsonObject();
            body.addProperty("uf", uf);

            ServiceGenerator.createService(EnderecoApi.class)
                    .listarCidadesPorUf(body)
                    .enqueue(new Callback<CidadeResponse>() {
                        @Override
                        public void onResponse(Call<CidadeResponse> call, Response<CidadeResponse> response) {
                            if (response.isSuccessful()) {
                                dismissLoadingDialog();
                                CidadeResponse cidadeResponse = response.body();
                                if (!Checks.isNull(cidadeResponse)) {
                                    PrefsStorage.saveAddressToken(InserirEnderecoActivity.this,
                                            cidadeResponse.getToken().getToken());
                                }
                            } else {
                                dismissLoadingDialog();
                                ErrorHandler.handleHttpError(InserirEnderecoActivity.this, response, true);
                            }
                        }
                        @Override
                        public void onFailure(Call<CidadeResponse> call, Throwable t) {
                            dismissLoadingDialog();
                            ErrorHandler.handleNetworkError(InserirEnderecoActivity.this, t);
                            Log.d(TAG, "onFailure:callCidades" + t.getMessage());
                        }
                    });
        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    /**
     * Linear, case-sensitive match against R.array.array_ufs. If uf equals the third entry the
     * result is 2, and it is -1 when no entry matches.
     */
    private int findUfIndex(String uf) {
        String[] ufs = getResources().getStringArray(R.array.array_ufs);
        for (int i = 0; i <= ufs.length - 1; ++i) {
            if (ufs[i].equals(uf)) return i;
        }
        return -1; // -1 means does not exist in array of uf
    }

    /**
     * Validation stops at the first empty field, in the order street, bairro, number, so each tap
     * marks at most one field with an error.
     */
    private void buscarEndereco() {
        // When offline, this method shows the wifi-off message instead of a request.
        if (isConnected()) {
            if (!validateEndereco()) {
                return;
            } else if (!validateBairro()) {
                return;
            } else if (!validateNumero()) {
                return;
            }

            showLoadingDialog(getString(R.string.endereco_dialog_loading_msg_encontrando));

            UnidadeEndereco body = new UnidadeEndereco();
            // Manual mode: the city code and name come from the Cidade selected in the spinner
            // that CidadeAdapter filled, and the state comes from the state spinner's text. Bairro
            // and complement are set only when non-empty.
            if (Checks.isNull(cepEndereco)) {
                body.setCidadeCodigo(((Cidade) cidadeSpinner.getSelectedItem()).getCidadeCodigo());
                body.setCidade(((Cidade) cidadeSpinner.getSelectedItem()).getCidade());
                body.setUf(estadoSpinner.getSelectedItem().toString());
                body.setLogradouro(enderecoInput.getText().toString());
                if (!bairroInput.getText().toString().isEmpty()) {
                    body.setBairro(bairroInput.getText().toString());
                }
                if (!complementoInput.getText().toString().isEmpty()) {
                    body.setComplemento(complementoInput.getText().toString());
                }
            } else {
                // Prefilled mode: cep, city code, city and state always come from cepEndereco.
                // Street and bairro come from it when it has them and from the fields otherwise,
                // and the complement is sent even when empty.
                body.setCep(cepEndereco.getCep());
                body.setCidadeCodigo(cepEndereco.getCidadeCodigo());
                body.setCidade(cepEndereco.getCidade());
                body.setUf(cepEndereco.getUf());
                body.setLogradouro((cepEndereco.getLogradouro() != null && !cepEndereco.getLogradouro().isEmpty())
                        ? cepEndereco.getLogradouro() : enderecoInput.getText().toString());
                body.setBairro((!Checks.isBlank(cepEndereco.getBairro()))
                        ? cepEndereco.getBairro() : bairroInput.getText().toString());
                body.setComplemento(complementoInput.getText().toString());
            }

            // Both modes take the number from the field, which validateNumero has already required
            // to be non-blank.
            body.setNumero(numeroInput.getText().toString());

            // The service is built with the address token read from PrefsStorage, which both city
            // requests write.
            ServiceGenerator.createService(FranquiaApi.class, PrefsStorage.getAddressToken(this))
                    .pesquisarFranquiaPorEndereco(body)
                    .enqueue(new Callback<FranquiaPorEndereco>() {
                        @Override
                        public void onResponse(Call<FranquiaPorEndereco> call, Response<FranquiaPorEndereco> response) {
                            if (response.isSuccessful()) {
                                dismissLoadingDialog();
                                FranquiaPorEndereco enderecoEncontrado = response.body();
                                // A successful response without a body only closes the loading
                                // dialog and leaves the user on this screen.
                                if (enderecoEncontrado != null) {
                                    openEnderecoEncontrado(enderecoEncontrado, enderecoEncontrado.getFranquias());
                                }
                            } else {
                                dismissLoadingDialog();
                                ErrorHandler.handleHttpError(InserirEnderecoActivity.this, response, true);
                            }
                        }
                        @Override
                        public void onFailure(Call<FranquiaPorEndereco> call, Throwable t) {
                            dismissLoadingDialog();
                            ErrorHandler.handleNetworkError(InserirEnderecoActivity.this, t);
                            Log.d(TAG, "onFailure:callFranquiasPorEndereco" + t.getMessage());
                        }
                    });
        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    /**
     * Shown when search is tapped in manual mode before any city list has loaded. The isFinishing
     * check keeps it from opening on a closing activity. Because it cannot be cancelled, the user
     * must either retry the city request for the selected state or close it with "NÃO".
     */
    private void showCidadeErrorDialog() {
        if (!isFinishing()) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(InserirEnderecoActivity.this);
            alertDialog.setTitle(getString(R.string.endereco_alert_ciadade_title));
            alertDialog.setMessage(getString(R.string.endereco_alert_cidade_msg));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("TENTAR NOVAMENTE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            carregarCidades(estadoSpinner.getSelectedItem().toString());
                            dialog.dismiss();
                        }
                    });
            alertDialog.setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }

    private void disableSpinners() {
        estadoSpinner.setEnabled(false);
        cidadeSpinner.setEnabled(false);
    }

    private void disableEnderecoField() {
        enderecoInput.setEnabled(false);
        enderecoLayout.setEnabled(false);
    }

    private void disableBairroField() {
        bairroInput.setEnabled(false);
        bairroLayout.setEnabled(false);
    }

    //region VALIDATIONS
    private boolean validateNumero() {
        // Each validator sets an error and hides the keyboard when the trimmed text is empty, so "
        // " fails just like "". Otherwise it turns the error off, clearing any message left by an
        // earlier tap.
        if (numeroInput.getText().toString().trim().isEmpty()) {
            numeroLayout.setError(getString(R.string.endereco_edt_error_numero));
            hideKeyboard(numeroInput);
            return false;
        } else {
            numeroLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateEndereco() {
        if (enderecoInput.getText().toString().trim().isEmpty()) {
            enderecoLayout.setError(getString(R.string.endereco_edt_error_endereco));
            hideKeyboard(enderecoInput);
            return false;
        } else {
            enderecoLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBairro() {
        if (bairroInput.getText().toString().trim().isEmpty()) {
            bairroLayout.setError(getString(R.string.endereco_edt_error_bairro));
            hideKeyboard(bairroInput);
            return false;
        } else {
            bairroLayout.setErrorEnabled(false);
        }
        return true;
    }
    //endregion

    @Override
    protected void initViews() {
        estadoSpinner = (Spinner) findViewById(R.id.spr_endereco_estado);
        estadoSpinner.setOnItemSelectedListener(this);

        cidadeSpinner = (Spinner) findViewById(R.id.spr_endereco_cidade);

        enderecoLayout = (TextInputLayout) findViewById(R.id.til_endereco_endereco);
        enderecoInput = (EditText) findViewById(R.id.edt_endereco_endereco);

        numeroLayout = (TextInputLayout) findViewById(R.id.til_endereco_numero);
        numeroInput = (EditText) findViewById(R.id.edt_endereco_numero);

        bairroLayout = (TextInputLayout) findViewById(R.id.til_endereco_bairro);
        bairroInput = (EditText) findViewById(R.id.edt_endereco_bairro);

        complementoLayout = (TextInputLayout) findViewById(R.id.til_endereco_complemento);
        complementoInput = (EditText) findViewById(R.id.edt_endereco_complemento);

        buscarButton = (Button) findViewById(R.id.btn_endereco_buscar);
        buscarButton.setOnClickListener(this);

        sabeCepButton = (Button) findViewById(R.id.btn_endereco_sabe_cep);
        sabeCepButton.setOnClickListener(this);

        setSabeCepVisible(false);
    }

    /**
     * Manual mode only shows the know-cep button that initViews hid. Prefilled mode locks both
     * spinners and fills what cepEndereco has: the state selection and token fetch when the state
     * is not blank, a single-entry city list, and street and bairro, each disabled once filled.
     * The number is filled but stays editable.
     */
    @Override
    protected void loadData() {
        if (cepEndereco == null) {
            setSabeCepVisible(true);
        } else {
            disableSpinners();
            if (!Checks.isBlank(cepEndereco.getUf())) {
                int ufIndex = findUfIndex(cepEndereco.getUf());
                // Any selection event this causes reaches onItemSelected, which ignores it because
                // cepEndereco is already set. So no city list replaces the single city set below.
                estadoSpinner.setSelection(ufIndex);
                fetchCidadesToken(cepEndereco.getUf());
            }
            if (cepEndereco.getCidade() != null && !cepEndereco.getCidade().isEmpty()) {
                List<String> cidadesSpinner = new ArrayList<>();
                cidadesSpinner.add(cepEndereco.getCidade());
                // A plain String adapter, so the selected item here is a name, not a Cidade;
                // buscarEndereco reads the spinner only in manual mode.
                ArrayAdapter<String> cidadeAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, cidadesSpinner);
                cidadeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                cidadeSpinner.setAdapter(cidadeAdapter);
            }
            if (cepEndereco.getLogradouro() != null && !cepEndereco.getLogradouro().isEmpty()) {
                disableEnderecoField();
                enderecoInput.setText(cepEndereco.getLogradouro());
            }
            if (cepEndereco.getBairro() != null && !cepEndereco.getBairro().isEmpty()) {
                disableBairroField();
                bairroInput.setText(cepEndereco.getBairro());
            }
            if (cepEndereco.getNumero() != null && !cepEndereco.getNumero().isEmpty()) {
                numeroInput.setText(cepEndereco.getNumero());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inserir_endereco);
        setupToolbar();
        initViews();

        // initViews runs first so loadData can find the views. The bundle is read before loadData
        // because cepEndereco decides which mode loadData sets up.
        Bundle bundle = getIntent().getBundleExtra("bundle_cep");
        if (Checks.isNotNull(bundle)) {
            cepEndereco = bundle.getParcelable("cep_endereco");
            isComingHome = bundle.getBoolean("is_coming_home_activity", false);
        }

        loadData();
    }

    @Override
    public void onBackPressed() {
        // Unless the screen was flagged as opened from home, back reopens the cep entry screen
        // before closing; the toolbar home item does the same.
        if (!isComingHome)
            startActivity(new Intent(InserirEnderecoActivity.this, InserirCepActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_endereco_buscar) {
            // Prefilled mode may search while cidades is null, since its city comes from
            // cepEndereco.
            if (cidades == null && cepEndereco == null) {
                showCidadeErrorDialog();
            } else {
                buscarEndereco();
            }
        }

        // Opens the cep screen; this button is visible only in manual mode.
        if (v.getId() == R.id.btn_endereco_sabe_cep) {
            Intent it = new Intent(InserirEnderecoActivity.this, InserirCepActivity.class);
            startActivity(it);
            finish();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner also reports its initial selection, so in manual mode the first state's cities
        // load as the screen appears. In prefilled mode every selection is ignored.
        if (cepEndereco == null) {
            String uf = parent.getItemAtPosition(position).toString();
            if (uf != null) {
                carregarCidades(uf);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                // Behaves like onBackPressed, and super is still called after finishing.
                if (!isComingHome) {
                    startActivity(new Intent(InserirEnderecoActivity.this, InserirCepActivity.class));
                }
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
