/*
 * Changes the user's password. It checks three fields and sends them as a JSON body through the
 * client API, built with the stored token. Checks run in order (current, new, confirmation) and
 * stop at the first failure, which marks its field and moves focus there. A successful response
 * with a body shows a confirmation dialog and clears the fields. HTTP and network errors go to the
 * shared error handler.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.domain.User;

/**
 * Calls the API directly through ServiceGenerator with a Retrofit callback, rather than through a
 * repository.
 */
public class AlterarSenhaActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = AlterarSenhaActivity.class.getSimpleName();

    private TextInputLayout layoutSenhaAntiga,layoutSenha,layoutConfirmarSenha;
    private TextInputEditText edtSenhaAntiga,edtSenha,edtConfirmarSenha;
    private Button btnConfirmar;

    @Override
    protected void initViews() {

        edtSenhaAntiga = (TextInputEditText) findViewById(R.id.edt_alterar_senha_antiga);
        // The no-suggestions flag and the password transformation make the keyboard offer no
        // suggestions and show the typed characters masked.
        edtSenhaAntiga.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtSenhaAntiga.setTransformationMethod(PasswordTransformationMethod.getInstance());

        edtSenha = (TextInputEditText) findViewById(R.id.edt_alterar_senha);
        edtSenha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtSenha.setTransformationMethod(PasswordTransformationMethod.getInstance());

        edtConfirmarSenha = (TextInputEditText) findViewById(R.id.edt_alterar_confirmar_senha);
        edtConfirmarSenha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtConfirmarSenha.setTransformationMethod(PasswordTransformationMethod.getInstance());

        layoutSenhaAntiga = (TextInputLayout) findViewById(R.id.til_alterar_senha_antiga);
        layoutSenha = (TextInputLayout) findViewById(R.id.til_alterar_senha);
        layoutConfirmarSenha = (TextInputLayout) findViewById(R.id.til_alterar_confirmar_senha);
        btnConfirmar = (Button) findViewById(R.id.btn_alterar_senha_confirmar);
        // The confirm button is the only view registered with this listener.
        btnConfirmar.setOnClickListener(AlterarSenhaActivity.this);
    }

    private void alterarSenha(){

        if (!validarSenhaAntiga())return;
        if (!validarNovaSenha())return;
        if (!validarConfirmacao())return;

        // The dialog opens only after all three checks pass, and every branch of the callback
        // below closes it.
        showLoadingDialog(getString(R.string.alterar_senha_dialog));

        // The body carries the current password and the new one under the three keys set below.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("senhaAtual",edtSenhaAntiga.getText().toString());
        jsonObject.addProperty("novaSenha",edtSenha.getText().toString());
        jsonObject.addProperty("confirmarNovaSenha",edtSenha.getText().toString());

        ClienteApi service = ServiceGenerator.createService(ClienteApi.class,PrefsStorage.getApiToken(AlterarSenhaActivity.this));
        service.alterarSenha(jsonObject).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A success with a null body closes the dialog but shows nothing and keeps the
                // fields.
                if (response.isSuccessful()){
                    dismissLoadingDialog();
                    User user = response.body();
                    if (!Checks.isNull(user)){
                        showErrorDialog(getString(R.string.alterar_senha_alert_title), getString(R.string.alterar_senha_alert_msg));
                        limparCampos();
                    }
                } else {
                    dismissLoadingDialog();
                    ErrorHandler.handleHttpError(AlterarSenhaActivity.this, response, true);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dismissLoadingDialog();
                // The error handler shows the failure to the user; the log line only records its
                // message.
                ErrorHandler.handleNetworkError(AlterarSenhaActivity.this, t);
                Log.d(TAG, "onFailure:callAlterarSenha" + t.getMessage());
            }
        });


    }

    @Override
    protected void loadData() {

    }

    private boolean validarNovaSenha(){
        // The check needs more than 5 characters, so at least 6: "abc123" passes and "abc12"
        // fails.
        if (edtSenha.getText().length() > 5){
            layoutSenha.setErrorEnabled(false);
            return true;
        }else{
            layoutSenha.setError(getString(R.string.alterar_senha_error_senha));
            requestFieldFocus(edtSenha);
            return false;
        }
    }

    private boolean validarConfirmacao(){
        // Exact, case-sensitive string match between the new password and its confirmation.
        if (edtSenha.getText().toString().equals(edtConfirmarSenha.getText().toString())){
            layoutConfirmarSenha.setErrorEnabled(false);
            return true;
        }else{
            layoutConfirmarSenha.setError(getString(R.string.alterar_senha_error_confirmar_senha));
            requestFieldFocus(edtConfirmarSenha);
            return false;
        }
    }

    private boolean validarSenhaAntiga(){
        // Same 6-character minimum as the new password.
        if (edtSenhaAntiga.getText().length() > 5){
            layoutSenhaAntiga.setErrorEnabled(false);
            return true;
        }else{
            layoutSenhaAntiga.setError(getString(R.string.alterar_senha_error_senha_antiga));
            requestFieldFocus(edtSenhaAntiga);
            return false;
        }
    }

    private void limparCampos(){
        // Runs only after a confirmed success, so a failed request leaves the typed values in
        // place for another try.
        edtSenhaAntiga.getText().clear();
        edtSenha.getText().clear();
        edtConfirmarSenha.getText().clear();
    }

    @Override
    public void onClick(View v) {
        alterarSenha();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha);
        setupToolbar();
        initViews();
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // Home acts like back, and the item is then passed on to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
