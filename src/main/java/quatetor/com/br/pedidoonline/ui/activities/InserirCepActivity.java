/*
 * Lets the user type a code into a field masked as "#####-###" and enables the search button only
 * once nine characters are present. The search posts the code as {"cep": value} through
 * EnderecoApi.consultarCep. A successful response with a body opens InserirEnderecoActivity with
 * that CepEndereco in a bundle and finishes this screen; the other button opens the same screen
 * with no bundle. Back and the toolbar home item both clear SessionState.registrationPhone and
 * finish. onCreate must call initViews before loadData, because loadData attaches a watcher to the
 * field that initViews looks up.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.EnderecoApi;
import quatetor.com.br.pedidoonline.domain.CepEndereco;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.util.TextMasks;

public class InserirCepActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = InserirCepActivity.class.getSimpleName();

    private EditText cepInput;
    private TextInputLayout cepLayout;
    private Button buscarButton;
    private Button naoSabeButton;

    /**
     * A null body does nothing, so the user stays here with the loading dialog already dismissed.
     * The keys "bundle_cep" and "cep_endereco" are the ones InserirEnderecoActivity.onCreate reads
     * to enter its prefilled mode.
     */
    private void openEnderecoActivity(CepEndereco cepEndereco) {
        if (cepEndereco != null) {
            Intent it = new Intent(InserirCepActivity.this, InserirEnderecoActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("cep_endereco", cepEndereco);
            it.putExtra("bundle_cep", b);
            startActivity(it);
            finish();
        }
    }

    private void setBuscarEnabled(boolean enabled) {
        buscarButton.setEnabled(enabled);
    }

    /**
     * When offline, no request is made and an error dialog shows instead. Every response path
     * dismisses the loading dialog before acting, and HTTP and network failures go to
     * ErrorHandler.
     */
    private void buscarCep(String cep) {
        if (isConnected()) {
            showLoadingDialog(getString(R.string.inserir_cep_dialog_loading_msg));

            final JsonObject body = new JsonObject();
            body.addProperty("cep", cep);

            ServiceGenerator.createService(EnderecoApi.class)
                    .consultarCep(body)
                    .enqueue(new Callback<CepEndereco>() {
                        @Override
                        public void onResponse(Call<CepEndereco> call, Response<CepEndereco> response) {
                            if (response.isSuccessful()) {
                                dismissLoadingDialog();
                                CepEndereco cepEndereco = response.body();
                                openEnderecoActivity(cepEndereco);
                            } else {
                                dismissLoadingDialog();
                                ErrorHandler.handleHttpError(InserirCepActivity.this, response, true);
                            }
                        }

                        @Override
                        public void onFailure(Call<CepEndereco> call, Throwable t) {
                            dismissLoadingDialog();
                            ErrorHandler.handleNetworkError(InserirCepActivity.this, t);
                            Log.d(TAG, "onFailure:callVerificarCep" + t.getMessage());
                        }
                    });
        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    @Override
    protected void initViews() {
        cepInput = (EditText) findViewById(R.id.edt_inserir_cep);
        cepInput.addTextChangedListener(TextMasks.createMaskWatcher("#####-###", cepInput));

        cepLayout = (TextInputLayout) findViewById(R.id.til_inserir_cep);

        buscarButton = (Button) findViewById(R.id.btn_inserir_cep_buscar);
        // The button starts disabled, and only the length watcher added in loadData turns it on.
        buscarButton.setEnabled(false);
        buscarButton.setOnClickListener(this);

        naoSabeButton = (Button) findViewById(R.id.btn_inserir_cep_nao_sabe);
        naoSabeButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        cepInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nine is the length of the "#####-###" pattern, so an entry such as "01234-567"
                // enables the button and any shorter or longer text disables it again.
                if (s.length() == 9) {
                    setBuscarEnabled(true);
                } else {
                    setBuscarEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inserir_cep);
        setupToolbar();
        initViews();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen through back clears the registration phone, as the toolbar home item
        // does.
        SessionState.registrationPhone = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons register this listener, so any other click is the second button.
        // It opens the address screen without a bundle, so that screen starts in manual entry
        // mode.
        if (v.getId() == R.id.btn_inserir_cep_buscar) {
            buscarCep(cepInput.getText().toString());
        } else {
            Intent it = new Intent(InserirCepActivity.this, InserirEnderecoActivity.class);
            startActivity(it);
            finish();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                // Same as back: drop the stored registration phone and close. super still runs
                // after the switch.
                SessionState.registrationPhone = null;
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
