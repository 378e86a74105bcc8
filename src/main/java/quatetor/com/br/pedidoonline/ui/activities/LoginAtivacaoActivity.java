/*
 * Runs the activation-code step of sign-in for a user passed in the launching intent. When the
 * screen opens with extras, it asks the server to send a code to the user's phone. The continue
 * button checks the typed code against the server using the user's token, and the other button
 * asks for a new code. A successful check replaces the stored profile and API token. It then
 * routes on the session's chosen address and unit and on the franquia from the intent: to address
 * selection, to the notify-me screen, or to the main screen. Leaving by back or toolbar home logs
 * the session out.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;

public class LoginAtivacaoActivity extends BaseActivity implements View.OnClickListener {

    private EditText codigoEditText;
    private Button continuarButton;
    private Button reenviarButton;
    /**
     * Read from the intent's "user" extra in onCreate. Its phone number goes into both requests
     * and its token builds the service. While it is null, neither request is sent.
     */
    private User user;
    /**
     * Read from the intent's "unidade_extra" in onCreate. Only proceedAfterActivation reads it, so
     * the unit from the intent decides the final screen.
     */
    private Franquia franquia;

    private static final String TAG =LoginAtivacaoActivity.class.getSimpleName();

    /**
     * The unit goes in a Bundle under "unidade_extra", and that Bundle goes in the intent as
     * "extra_bundle_unidade", so the receiving screen must unwrap two levels. This screen is not
     * finished, so back returns here.
     */
    private void openAviseMe(Franquia franquia){
        Intent intent = new Intent(this, AviseMeActivity.class);
        Bundle unidadeExtra = new Bundle();
        unidadeExtra.putParcelable("unidade_extra", franquia);
        intent.putExtra("extra_bundle_unidade", unidadeExtra);
        startActivity(intent);
    }

    /**
     * Acts only when the intent carried a franquia; otherwise this screen stays open after
     * activation. A unit whose isPedidoOnline is false goes to the notify-me screen and returns
     * early, so the main screen is not started as well.
     */
    private void proceedAfterActivation(User user){

        if(!Checks.isNull(franquia)){

            if(!franquia.isPedidoOnline()){
                openAviseMe(franquia);
                return;
            }

            goToMain();
        }
    }

    /**
     * Sends the code only with a connection, a user and a code that passes isCodeValid. Each
     * failed guard returns before any request. Offline shows an error dialog, a short code shows a
     * toast, and a null user returns silently.
     */
    private void validateActivationCode(){

        if(isConnected()){

            if(Checks.isNull(user)){
                return;
            }

            if(!isCodeValid()){
                return;
            }

            showLoadingDialog(getString(R.string.login_ativacao_dialog_validar_codigo));

            JsonObject jsonBody = new JsonObject();
            jsonBody.addProperty("celular", user.getCelular());
            jsonBody.addProperty("codigoAtivacao", codigoEditText.getText().toString());

            Call<User> callValidarCodigoAtivacao = ServiceGenerator.createService(ClienteApi.class, user.getToken()).validarCodigoAtivacao(jsonBody);
            callValidarCodigoAtivacao.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    if(response.isSuccessful()){

                        dismissLoadingDialog();

                        User mUser = response.body();

                        // A successful status with an empty body only closes the dialog and leaves
                        // the user on this screen.
                        if(!Checks.isNull(mUser))
                        {
                            UserDao userDao = new UserDao();
                            // The local profile store is cleared before saving, so only the user
                            // returned by the server remains stored. Its token also replaces the
                            // stored API token below.
                            boolean isRemoved = userDao.deleteAll();
                            Log.d(TAG, "onResponse: DELETE PROFILE USER: " +isRemoved);

                            boolean isSaved = userDao.save(mUser);
                            Log.d(TAG, "onResponse: SAVE PROFILE USER: "+isSaved);

                            PrefsStorage.saveApiToken(LoginAtivacaoActivity.this, mUser.getToken());

                            // An address and a unit must both already be in the session to skip
                            // address selection. With either one missing, the user goes to
                            // SelecionarEnderecoActivity first.
                            if(!Checks.isNull(SessionManager.getSelectedAddress()) && !Checks.isNull(SessionManager.getSelectedUnit())){
                                proceedAfterActivation(mUser);
                            } else {
                                goToSelecionarEndereco();
                            }

                        }

                    } else {

                        dismissLoadingDialog();

                        ErrorHandler.handleHttpError(LoginAtivacaoActivity.this, response, true);
                    }

                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {

                    dismissLoadingDialog();

                    ErrorHandler.handleNetworkError(LoginAtivacaoActivity.this, t);

                    Log.d(TAG, "onFailure:callValidarCodigoAtivacao" + t.getMessage());
                }
            });


        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }

    }

    /**
     * Also runs from onCreate when the intent has extras. Unlike validation, no code length is
     * checked, and a null user returns silently.
     */
    private void resendActivationCode(){

        if(isConnected()){

            if(user == null){
                return;
            }

            showLoadingDialog(getString(R.string.login_ativacao_dialog_recuperar_codigo));

            JsonObject jsonBody = new JsonObject();
            jsonBody.addProperty("celular", user.getCelular());

            Call<User> callRecuperarCodigoAtivacao = ServiceGenerator.createService(ClienteApi.class, user.getToken()).recuperarCodigoAtivacao(jsonBody);
            callRecuperarCodigoAtivacao.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    if(response.isSuccessful()){

                        dismissLoadingDialog();

                        User mUser = response.body();

                        if(!Checks.isNull(mUser))
                        {
                            String msg = "";

                            // The HTTP status was already successful, so success versus failure is
                            // judged by whether the returned user has a non-blank phone number.
                            if(!Checks.isBlank(mUser.getCelular())){
                                msg = getString(R.string.login_ativacao_codigo_enviado_sucess);
                            } else {
                                msg = getString(R.string.login_ativacao_codigo_enviado_error);
                            }

                            showToast(msg);
                        }

                    } else {

                        dismissLoadingDialog();

                        ErrorHandler.handleHttpError(LoginAtivacaoActivity.this, response, true);
                    }

                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {

                    dismissLoadingDialog();

                    ErrorHandler.handleNetworkError(LoginAtivacaoActivity.this, t);

                    Log.d(TAG, "onFailure:callRecuperarCodigoAtivacao" + t.getMessage());
                }
            });


        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }

    }

    private void goToMain(){
        startActivity(new Intent(LoginAtivacaoActivity.this, MainActivity.class));
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so back from the main screen does not return to the login flow.
        finishAffinity();
    }

    private void goToSelecionarEndereco(){
        // This screen is not finished, so it stays below address selection on the back stack.
        startActivity(new Intent(LoginAtivacaoActivity.this, SelecionarEnderecoActivity.class));
    }

    private boolean isCodeValid(){

        // Only a minimum length is enforced. "123" is rejected with a toast and the keyboard is
        // closed, while "1234" or any longer code passes and the server decides.
        if(codigoEditText.getText().length() < 4){
            showToast(getString(R.string.login_ativacao_error_codigo));
            hideKeyboard(codigoEditText);
            return  false;
        }

        return true;
    }

    @Override
    protected void initViews() {

        codigoEditText = (EditText) findViewById(R.id.edt_login_ativacao_codigo);

        continuarButton = (Button) findViewById(R.id.btn_login_ativacao_continuar);
        continuarButton.setOnClickListener(this);

        reenviarButton = (Button) findViewById(R.id.btn_login_reenviar_codigo);
        reenviarButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        Drawable rightIcon = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_white);
        if(!Checks.isNull(rightIcon)){
            continuarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        }

    }

    @Override
    public void onBackPressed() {
        // Back logs the session out before closing, and the toolbar home button does the same.
        SessionManager.logout(this);
        finish();
    }

    @Override
    public void onClick(View view) {

        // Only the continue and resend buttons register this listener, so any other id means
        // resend.
        if(view.getId() == R.id.btn_login_ativacao_continuar){
            validateActivationCode();
        } else {
            resendActivationCode();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_codigo_ativacao);

        setupToolbar();

        initViews();

        // The code request goes out as soon as the screen opens, but only when extras exist.
        // Without them user stays null, and both buttons do nothing past the connection check.
        if(getIntent().getExtras() != null){
            user = getIntent().getParcelableExtra("user");
            franquia = getIntent().getParcelableExtra("unidade_extra");

            resendActivationCode();
        }
        // Runs after initViews because it sets the icon on continuarButton, which initViews looks
        // up.
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            SessionManager.logout(this);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
