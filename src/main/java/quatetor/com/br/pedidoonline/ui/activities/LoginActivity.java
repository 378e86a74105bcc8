/*
 * Runs a phone-based sign-in screen: the number is checked through ClienteRepository, then the
 * screen slides to a password step for a known user or a registration step for an unknown one,
 * with a separate password recovery path. Steps are LinearLayout containers switched between GONE
 * and VISIBLE, and each button starts one request under a loading dialog that its callback
 * dismisses. Successful login, registration or password change replace the stored user and API
 * token before navigating, and submitAddress reads that token back. SessionState.registrationPhone
 * carries an unregistered number across screens and is cleared on back, on home and after
 * registration succeeds.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.ClienteApi;
import quatetor.com.br.pedidoonline.callback.UserCallback;
import quatetor.com.br.pedidoonline.data.network.repository.ClienteRepository;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.ApiError;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.domain.api.LoginRequest;
import quatetor.com.br.pedidoonline.domain.api.ValidaCelularRequest;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DialogHelper;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.PhoneMaskWatcher;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionState;

/**
 * Serves as the click listener for every button and as the UserCallback for the phone check, so
 * onSuccess, onResponse and onFailure below receive the result that validateCellPhone starts.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UserCallback
{
    private Button                 loginButton;
    private Button                 forgotPasswordButton;
    private Button                 nextCellButton;
    private Button                 recoverPasswordButton;
    private Button                 resendCodeButton;
    private Button                 registerNextButton;
    private EditText               celularInput;
    /**
     * The four containers are the steps of the flow; the show*Step methods move between them by
     * changing visibility, not by opening other activities.
     */
    private LinearLayout           loginContainer;
    private LinearLayout           cellContainer;
    private LinearLayout           registerContainer;
    private LinearLayout           recoveryContainer;
    private TextInputLayout        nomeLayout;
    private TextInputLayout        passwordLayout;
    private TextInputLayout        registerPasswordLayout;
    private TextInputLayout        registerConfirmPasswordLayout;
    private TextInputLayout        recoveryConfirmPasswordLayout;
    private TextInputLayout        recoveryPasswordLayout;
    private TextInputLayout        recoveryCodeLayout;
    private TextInputEditText      nomeInput;
    private TextInputEditText      passwordInput;
    private TextInputEditText      registerPasswordInput;
    private TextInputEditText      registerConfirmPasswordInput;
    private TextInputEditText      recoveryPasswordInput;
    private TextInputEditText      recoveryConfirmPasswordInput;
    private TextInputEditText      recoveryCodeInput;
    /**
     * Filled by requestPasswordRecovery from the returned user's token. updatePassword returns
     * without doing anything while it is null, and resendActivationCode builds its client with it
     * in whatever state it is.
     */
    private String                 recoveryToken;
    private TextView               nomeUsuarioText;
    /**
     * Unit from the "unidade_extra" extra, null when absent. login sends users of a unit without
     * online ordering to AviseMe, and openActivation forwards it.
     */
    private Franquia               franquia;
    /**
     * Performs the phone validation; its result returns to this activity through the UserCallback
     * methods.
     */
    private ClienteRepository      cellValidator;
    /**
     * Address from "endereco_informado". When present, registerUser adds its fields and login
     * posts it through submitAddress instead of opening address selection.
     */
    private EnderecoInformado      endereco;
    /**
     * Decides how onResponse handles an unknown number: true saves the number in SessionState and
     * leaves for InserirCepActivity, false shows the registration step on this screen. Stays false
     * when the extra is missing.
     */
    private boolean                openedByEntrarClick;
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Does not call super. Clearing registrationPhone before finishing keeps a later LoginActivity
     * from opening straight at the registration step in loadData.
     */
    @Override
    public void onBackPressed()
    {
        SessionState.registrationPhone = null;
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupToolbar();
        // initViews must run before loadData, which attaches drawables and watchers to the views
        // looked up here.
        initViews();

        // Created before loadData so it exists before any click can reach validateCellPhone.
        cellValidator = new ClienteRepository();

        // Extras are read only when a Bundle exists; otherwise franquia and endereco stay null and
        // openedByEntrarClick stays false, which login and onResponse treat as no unit, no address
        // and register on this screen.
        if(Checks.isNotNull(getIntent().getExtras()))
        {
            franquia = getIntent().getParcelableExtra("unidade_extra");
            endereco = getIntent().getParcelableExtra("endereco_informado");
            openedByEntrarClick = getIntent().getBooleanExtra(
                "click_button_entrar", false);
        }

        loadData();
    }

    @Override
    protected void initViews()
    {
        recoveryContainer = findViewById(R.id.ll_container_recuperar_senha);
        cellContainer = findViewById(R.id.ll_container_celular);
        registerContainer = findViewById(R.id.ll_container_registrar);
        loginContainer = findViewById(R.id.ll_container_logar);
        nomeUsuarioText = findViewById(R.id.tv_login_nome_usuario);
        recoveryCodeLayout = findViewById(R.id.til_login_codigo_recuperacao);
        recoveryPasswordLayout = findViewById(R.id.til_login_recuperacao_senha);
        recoveryConfirmPasswordLayout = findViewById(
            R.id.til_login_recuperacao_confirmar_senha);
        nomeLayout = findViewById(R.id.til_login_nome);
        passwordLayout = findViewById(R.id.til_login_senha);
        registerPasswordLayout = findViewById(R.id.til_login_registrar_senha);
        registerConfirmPasswordLayout = findViewById(
            R.id.til_login_registrar_confirmar_senha);

        recoveryCodeInput = findViewById(R.id.edt_login_codigo_recuperacao);
        recoveryPasswordInput = findViewById(R.id.edt_login_recuperacao_senha);
        // Every password field gets NO_SUGGESTIONS first and PasswordTransformationMethod second;
        // changing the input type can reset how the text is transformed, so setting the mask last
        // leaves the characters hidden.
        recoveryPasswordInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        recoveryPasswordInput.setTransformationMethod(
            PasswordTransformationMethod.getInstance());
        recoveryConfirmPasswordInput = findViewById(
            R.id.edt_login_recuperacao_confirmar_senha);
        recoveryConfirmPasswordInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        recoveryConfirmPasswordInput.setTransformationMethod(
            PasswordTransformationMethod.getInstance());

        celularInput = findViewById(R.id.edt_login_celular);
        // The mask watcher is attached here, before loadData adds the length watcher to the same
        // field.
        celularInput.addTextChangedListener(PhoneMaskWatcher.create(celularInput));

        nomeInput = findViewById(R.id.edt_login_nome);
        registerPasswordInput = findViewById(R.id.edt_login_registrar_senha);
        registerPasswordInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        registerPasswordInput.setTransformationMethod(
            PasswordTransformationMethod.getInstance());
        registerConfirmPasswordInput = findViewById(
            R.id.edt_login_registrar_confirmar_senha);
        registerConfirmPasswordInput.setInputType(
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        registerConfirmPasswordInput.setTransformationMethod(
            PasswordTransformationMethod.getInstance());
        passwordInput = findViewById(R.id.edt_login_senha);
        passwordInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        forgotPasswordButton = findViewById(R.id.btn_login_esqueceu_senha);
        forgotPasswordButton.setOnClickListener(this);

        nextCellButton = findViewById(R.id.btn_login_celular_proximo);
        nextCellButton.setOnClickListener(this);

        registerNextButton = findViewById(R.id.btn_login_celular_registrar_proximo);
        registerNextButton.setOnClickListener(this);

        loginButton = findViewById(R.id.btn_login_entrar);
        // Starts disabled; the password watcher in loadData enables it once six characters are
        // typed.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);

        // Starts disabled until the phone watcher in loadData sees exactly 15 characters.
        nextCellButton.setEnabled(false);
        nextCellButton.setOnClickListener(this);

        recoverPasswordButton = findViewById(R.id.btn_login_recuperar_senha);
        recoverPasswordButton.setOnClickListener(this);

        resendCodeButton = findViewById(R.id.btn_login_recuperar_senha_reenviar_codigo);
        resendCodeButton.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        // The chevron goes on the right of the four step buttons only when the drawable resolves;
        // otherwise they keep their text alone.
        final Drawable mDrawable = ContextCompat.getDrawable(this,
            R.drawable.ic_chevron_right_white);

        if(!Checks.isNull(mDrawable))
        {
            nextCellButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable,
                null);
            loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable,
                null);
            recoverPasswordButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                mDrawable, null);
            registerNextButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                mDrawable, null);
        }

        // A non-null SessionState.registrationPhone holds the phone number saved by the
        // "naolocalizado" branch of onResponse. It opens this screen directly at
        // registration, and registerUser sends it as "celular".
        if(SessionState.registrationPhone != null)
        {
            showNomeStepRegister();
        }

        celularInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                final int count, final int after)
            {}

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                final int before, final int count)
            {
                // Only an exact length of 15 enables Next: 14 or 16 characters disable it. The
                // count is of the field as displayed, including any characters the mask watcher
                // inserts, so a change to the mask must be matched here.
                if(s.length() == 15)
                {
                    setNextCellEnabled(true);
                }
                else
                {
                    setNextCellEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {}
        });

        passwordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                final int count, final int after)
            {}

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                final int before, final int count)
            {
                // Six or more characters enable Entrar: "12345" keeps it disabled, "123456"
                // enables it, and deleting back to five disables it again.
                if(s.length() >= 6)
                {
                    setLoginEnabled(true);
                }
                else
                {
                    setLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {}
        });
    }

    /**
     * Called from onSuccess after the phone check finds the user; the name shown is formatted by
     * DimensionUtils and the phone step is hidden.
     */
    private void showNomeStep(final User user)
    {
        final Animation animation = AnimationUtils.loadAnimation(this,
            R.anim.slide_in_left_animation);
        nomeUsuarioText.setText(DimensionUtils.formatNome(user.getNome()));
        cellContainer.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);
        loginContainer.startAnimation(animation);
    }

    /**
     * Reached from onResponse for an unknown number, or from loadData when registrationPhone is
     * set, in which case the phone step is hidden before anything was typed.
     */
    private void showNomeStepRegister()
    {
        final Animation animation = AnimationUtils.loadAnimation(this,
            R.anim.slide_in_left_animation);
        cellContainer.setVisibility(View.GONE);
        registerContainer.setVisibility(View.VISIBLE);
        registerContainer.startAnimation(animation);
    }

    /**
     * Hides the login container, not the phone container, so it expects the login step to be the
     * one showing.
     */
    private void showRecoveryStep()
    {
        final Animation animation = AnimationUtils.loadAnimation(this,
            R.anim.slide_in_left_animation);
        loginContainer.setVisibility(View.GONE);
        recoveryContainer.setVisibility(View.VISIBLE);
        recoveryContainer.startAnimation(animation);
    }

    /**
     * finishAffinity also finishes the activities below this one in the task, so Back from
     * MainActivity does not return to the login flow.
     */
    private void openMain()
    {
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Only this activity is finished, unlike openMain.
     */
    private void openSelectAddress()
    {
        final Intent intent = new Intent(this, SelecionarEnderecoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(final View v)
    {
        switch(v.getId())
        {
        case R.id.btn_login_esqueceu_senha:
            requestPasswordRecovery();
            break;
        case R.id.btn_login_recuperar_senha:
            updatePassword();
            break;
        case R.id.btn_login_recuperar_senha_reenviar_codigo:
            resendActivationCode();
            break;
        case R.id.btn_login_celular_proximo:
            // The number is trimmed only for validation; login, requestPasswordRecovery and
            // resendActivationCode read celularInput untrimmed.
            final String cell = celularInput.getText().toString().trim();
            validateCellPhone(cell);
            break;
        case R.id.btn_login_celular_registrar_proximo:
            registerUser();
            break;
        case R.id.btn_login_entrar:
            login();
            break;
        }
    }

    /**
     * Posts phone, password and Firebase token. On success the stored user and API token are
     * replaced before any routing, since submitAddress reads that token back from PrefsStorage.
     */
    private void login()
    {
        if(isConnected())
        {
            showLoadingDialog(getString(R.string.login_celular_dialog_login));
            final LoginRequest body = new LoginRequest(celularInput.getText().toString(),
                passwordInput.getText().toString(),
                FirebaseInstanceId.getInstance().getToken());

            final Call<User> call = ServiceGenerator
                .createService(ClienteApi.class)
                .login(body);
            call.enqueue(new Callback<User>()
            {
                @Override
                public void onResponse(@NonNull final Call<User> call, @NonNull final Response<User> response)
                {
                    if(response.isSuccessful())
                    {
                        dismissLoadingDialog();
                        // A successful response with a null body only dismisses the dialog and
                        // stays on this screen.
                        final quatetor.com.br.pedidoonline.domain.User user = response.body();
                        if(!Checks.isNull(user))
                        {
                            // The crash reporter is tagged with the user id here and after
                            // registration, but not after a password change.
                            Crashlytics.setUserIdentifier(String.valueOf(user.getId()));

                            final UserDao dao = new UserDao();
                            // deleteAll before save leaves the new user as the only stored
                            // profile.
                            dao.deleteAll();

                            final boolean saveProfile = dao.save(user);
                            Log.d(TAG, "onResponse: SAVE PROFILE USER: " + saveProfile);

                            PrefsStorage.saveApiToken(LoginActivity.this, user.getToken());

                            // An inactive account goes to activation whatever the unit, pending
                            // orders or address.
                            if(!user.isAtivo())
                            {
                                openActivation(user);
                            }
                            else
                            {
                                // For an active user a unit without online ordering opens AviseMe;
                                // otherwise pending orders open HomeUsuario, then a known address
                                // is posted, then address selection opens. With no unit the same
                                // three-way choice applies.
                                if(!Checks.isNull(franquia))
                                {
                                    if(!franquia.isPedidoOnline())
                                    {
                                        openAviseMe(franquia);
                                    }
                                    else
                                    {
                                        if(!Checks.isNull(user.getPedidosPendentes()))
                                        {
                                            openHomeUsuario(user.getPedidosPendentes());
                                        }
                                        else if(!Checks.isNull(endereco))
                                        {
                                            // Passing null makes submitAddress open MainActivity
                                            // after the address is saved, rather than activation.
                                            submitAddress(null);
                                        }
                                        else
                                        {
                                            openSelectAddress();
                                        }
                                    }
                                }
                                else
                                {
                                    if(!Checks.isNull(user.getPedidosPendentes()))
                                    {
                                        openHomeUsuario(user.getPedidosPendentes());
                                    }
                                    else if(!Checks.isNull(endereco))
                                    {
                                        submitAddress(null);
                                    }
                                    else
                                    {
                                        openSelectAddress();
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        dismissLoadingDialog();
                        // Non-2xx responses are passed to ErrorHandler after the dialog is
                        // dismissed.
                        ErrorHandler.handleHttpError(LoginActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(
                    @NonNull final Call<User> call, @NonNull final Throwable t)
                {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(LoginActivity.this, t);
                    Log.d(TAG, "onFailure:callLogin" + t.getMessage());
                }
            });
        }
        else
        {
            // Without a connection no request is made and only the offline dialog is shown.
            showErrorDialog(getString(R.string.err_label_wifi_off),
                getString(R.string.err_wifi_off));
        }
    }

    private void registerUser()
    {
        if(isConnected())
        {
            // Name, password and confirmation are checked in that order and the first failure
            // stops the method with its error and focus set; the loading dialog opens only after
            // all three pass.
            if(!validateNome())
            {
                return;
            }

            if(!validateRegisterPassword())
            {
                return;
            }

            if(!validateRegisterConfirmPassword())
            {
                return;
            }

            showLoadingDialog(getString(R.string.login_celular_dialog_registrando));
            final JsonObject params = new JsonObject();
            params.addProperty("nome", nomeInput.getText().toString());
            // The number saved in SessionState takes precedence over the field, because when
            // loadData opened registration directly the phone field was never filled.
            params.addProperty("celular",
                SessionState.registrationPhone != null ? SessionState.registrationPhone
                    : celularInput.getText().toString());
            params.addProperty("senha", registerPasswordInput.getText().toString());
            params.addProperty("confirmarsenha", registerConfirmPasswordInput.getText().toString());

            // Address fields are added only when endereco is set. complemento becomes "" when null
            // or empty, and localizacao is a nested object with latitude and longitude or an empty
            // string when there is no location.
            if(endereco != null)
            {
                params.addProperty("cep", endereco.getCep());
                params.addProperty("cidadeCodigo", endereco.getCidadeCodigo());
                params.addProperty("logradouro", endereco.getLogradouro());
                params.addProperty("complemento",
                    endereco.getComplemento() != null
                        && !endereco.getComplemento().isEmpty() ? endereco
                        .getComplemento() : "");
                params.addProperty("numero", endereco.getNumero());
                params.addProperty("bairro", endereco.getBairro());

                if(endereco.getLocalizacao() != null)
                {
                    final JsonObject localizacao = new JsonObject();
                    localizacao.addProperty("latitude", endereco.getLocalizacao().getLatitude());
                    localizacao.addProperty("longitude", endereco.getLocalizacao().getLongitude());
                    params.add("localizacao", localizacao);
                }
                else
                {
                    params.addProperty("localizacao", "");
                }
            }

            final String firebaseToken = FirebaseInstanceId.getInstance().getToken();
            // tokenFireBase is left out of the body entirely when no token is available yet.
            if(firebaseToken != null)
            {
                params.addProperty("tokenFireBase", firebaseToken);
            }

            final Call<User> call = ServiceGenerator
                .createService(ClienteApi.class)
                .registrar(params);
            call.enqueue(new Callback<User>()
            {
                @Override
                public void onResponse(@NonNull final Call<User> call, @NonNull final Response<User> response)
                {
                    if(response.isSuccessful())
                    {
                        dismissLoadingDialog();
                        final User user = response.body();
                        if(!Checks.isNull(user))
                        {
                            Crashlytics.setUserIdentifier(String.valueOf(user.getId()));

                            final UserDao dao = new UserDao();
                            final boolean deleteProfile = dao.deleteAll();
                            Log.d(TAG, "onResponse: DELETE PROFILE USER: " + deleteProfile);

                            final boolean saveProfile = dao.save(user);
                            Log.d(TAG, "onResponse: SAVE PROFILE USER: " + saveProfile);

                            PrefsStorage.saveApiToken(LoginActivity.this, user.getToken());
                            // Cleared only after success, so a failed registration keeps the
                            // number for another attempt.
                            SessionState.registrationPhone = null;

                            // Passing the new user makes submitAddress end in activation instead
                            // of MainActivity; it authenticates with the token saved just above.
                            submitAddress(user);
                        }
                    }
                    else
                    {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(LoginActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(
                    @NonNull final Call<User> call, @NonNull final Throwable t)
                {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(LoginActivity.this, t);
                    Log.d(TAG, "onFailure:callRegistrar" + t.getMessage());
                }
            });
        }
        else
        {
            showErrorDialog(getString(R.string.err_label_wifi_off),
                getString(R.string.err_wifi_off));
        }
    }

    /**
     * Asks for a recovery code for the number in the phone field. The token returned is kept in
     * the instance field recoveryToken, which is separate from SessionState.registrationPhone, and is
     * used later by updatePassword.
     */
    private void requestPasswordRecovery()
    {
        if(isConnected())
        {
            showLoadingDialog(getString(R.string.login_celular_dialog_codigo_recuperacao));
            final JsonObject body = new JsonObject();
            body.addProperty("celular", celularInput.getText().toString());

            final Call<User> call = ServiceGenerator
                .createService(ClienteApi.class)
                .recuperarSenha(body);
            call.enqueue(new Callback<User>()
            {
                @Override
                public void onResponse(@NonNull final Call<User> call, @NonNull final Response<User> response)
                {
                    if(response.isSuccessful())
                    {
                        dismissLoadingDialog();
                        final User user = response.body();
                        if(!Checks.isNull(user))
                        {
                            recoveryToken = user.getToken();
                        }

                        // The recovery step opens even when the body is null, in which case
                        // recoveryToken keeps its previous value.
                        showRecoveryStep();
                    }
                    else
                    {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(LoginActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(
                    @NonNull final Call<User> call, @NonNull final Throwable t)
                {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(LoginActivity.this, t);
                    Log.d(TAG, "onFailure:callRecuperarSenha" + t.getMessage());
                }
            });
        }
        else
        {
            showErrorDialog(getString(R.string.err_label_wifi_off),
                getString(R.string.err_wifi_off));
        }
    }

    private void updatePassword()
    {
        if(isConnected())
        {
            // Code, new password and confirmation are checked in that order, each failure stopping
            // the method with an error on its field.
            if(!validateRecoveryCode())
            {
                return;
            }

            if(!validateRecoveryPassword())
            {
                return;
            }

            if(!validateRecoveryConfirmPassword())
            {
                return;
            }

            // With no token from requestPasswordRecovery the method returns without a dialog or
            // message.
            if(Checks.isNull(recoveryToken))
            {
                return;
            }

            showLoadingDialog(getString(R.string.login_celular_dialog_alterando_senha));
            final JsonObject body = new JsonObject();
            body.addProperty("codigoAtivacao", recoveryCodeInput.getText().toString());
            body.addProperty("senha", recoveryPasswordInput.getText().toString());
            body.addProperty("confirmarsenha", recoveryConfirmPasswordInput.getText().toString());

            // The client is built with recoveryToken rather than the API token stored in
            // PrefsStorage.
            final Call<User> call = ServiceGenerator
                .createService(ClienteApi.class, recoveryToken)
                .atualizarSenha(body);
            call.enqueue(new Callback<User>()
            {
                @Override
                public void onResponse(@NonNull final Call<User> call, @NonNull final Response<User> response)
                {
                    if(response.isSuccessful())
                    {
                        dismissLoadingDialog();
                        final quatetor.com.br.pedidoonline.domain.User user = response.body();
                        if(!Checks.isNull(user))
                        {
                            final UserDao dao = new UserDao();
                            // As in login the stored user and API token are replaced, then address
                            // selection opens, without the activation, unit or pending-order
                            // checks that login makes.
                            dao.deleteAll();

                            final boolean saveProfile = dao.save(user);
                            Log.d(TAG, "onResponse: SAVE PROFILE USER: " + saveProfile);

                            PrefsStorage.saveApiToken(LoginActivity.this, user.getToken());
                            openSelectAddress();
                        }
                    }
                    else
                    {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(LoginActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(
                    @NonNull final Call<User> call, @NonNull final Throwable t)
                {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(LoginActivity.this, t);
                    Log.d(TAG, "onFailure:callAtualizarSenha" + t.getMessage());
                }
            });
        }
        else
        {
            showErrorDialog(getString(R.string.err_label_wifi_off),
                getString(R.string.err_wifi_off));
        }
    }

    private void resendActivationCode()
    {
        if(isConnected())
        {
            showLoadingDialog(getString(R.string.login_celular_dialog_codigo_recuperacao));
            final JsonObject body = new JsonObject();
            body.addProperty("celular", celularInput.getText().toString());

            // Sends the raw phone field and builds the client with recoveryToken, which is null
            // until requestPasswordRecovery has succeeded. The loading text reuses the
            // recovery-code message.
            final Call<User> call = ServiceGenerator
                .createService(ClienteApi.class, recoveryToken)
                .recuperarCodigoAtivacao(body);
            call.enqueue(new Callback<User>()
            {
                @Override
                public void onResponse(@NonNull final Call<User> call, @NonNull final Response<User> response)
                {
                    if(response.isSuccessful())
                    {
                        dismissLoadingDialog();
                        final User user = response.body();
                        if(!Checks.isNull(user))
                        {
                            // The success toast appears only when the returned user carries a
                            // phone number; a body without one shows the error toast, and a null
                            // body shows neither.
                            if(!Checks.isNull(user.getCelular()))
                            {
                                showToast(getString(
                                    R.string.login_ativacao_codigo_enviado_sucess));
                            }
                            else
                            {
                                showToast(getString(
                                    R.string.login_ativacao_codigo_enviado_error));
                            }
                        }
                    }
                    else
                    {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(LoginActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(
                    @NonNull final Call<User> call, @NonNull final Throwable t)
                {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(LoginActivity.this, t);
                    Log.d(TAG, "onFailure:callRecuperarCodigoAtivacao" + t.getMessage());
                }
            });
        }
        else
        {
            showErrorDialog(getString(R.string.err_label_wifi_off),
                getString(R.string.err_wifi_off));
        }
    }

    /**
     * The result arrives asynchronously in onSuccess, onResponse or onFailure, and
     * each of these dismisses the dialog opened here.
     */
    private void validateCellPhone(final String cell)
    {
        showLoadingDialog(getString(R.string.login_celular_dialog_validar_celular));
        // ValidaCelularRequest wraps the trimmed number taken in onClick, and this activity is the
        // callback, so no anonymous Callback is involved.
        cellValidator.validateCelular(true, new ValidaCelularRequest(cell), this);
    }

    @Override
    public void onFailure(
        @NonNull final Call<User> call, @NonNull final Throwable t)
    {
        dismissLoadingDialog();
        // A SocketTimeoutException gets the timeout message; every other throwable gets the
        // generic connection message.
        if(t instanceof SocketTimeoutException)
        {
            DialogHelper.showInfoDialog(this, getString(R.string.label_conexao),
                getString(R.string.err_request_timeout));
        }
        else
        {
            DialogHelper.showInfoDialog(this, getString(R.string.label_conexao),
                getString(R.string.err_request_connection));
        }
    }

    @Override
    public void onResponse(
        @NonNull final Response<User> response, final boolean showErrors)
    {
        // The dialog is dismissed first for every status. Only 500, 401, 404, 503 and 400 have
        // branches; any other code reaching this method shows nothing more. Each branch skips its
        // dialog once the activity is finishing.
        dismissLoadingDialog();

        switch(response.code())
        {
        case HttpsURLConnection.HTTP_INTERNAL_ERROR:
            if(!isFinishing())
            {
                DialogHelper.showInfoDialog(this, getString(R.string.label_conexao),
                    getString(R.string.err_request_erro_no_servidor));
            }
            break;
        case HttpsURLConnection.HTTP_UNAUTHORIZED:
            if(!isFinishing())
            {
                // A 401 uses showHomeDialog with the session label instead of the plain info
                // dialog used by the other codes.
                DialogHelper.showHomeDialog(this, getString(R.string.label_sessao),
                    getString(R.string.err_request_nao_autorizado));
            }
            break;
        case HttpsURLConnection.HTTP_NOT_FOUND:
            if(!isFinishing())
            {
                DialogHelper.showInfoDialog(this, getString(R.string.label_conexao),
                    getString(R.string.err_request_recurso_nao_encontrado));
            }
            break;
        case HttpsURLConnection.HTTP_UNAVAILABLE:
            if(!isFinishing())
            {
                DialogHelper.showInfoDialog(this, getString(R.string.label_conexao),
                    getString(R.string.err_request_servidor_indisponivel));
            }
            break;
        case HttpsURLConnection.HTTP_BAD_REQUEST:
            // A 400 is acted on only when the repository passes showErrors as true.
            if(showErrors && !isFinishing())
            {
                try
                {
                    if(response.errorBody() == null)
                    {
                        // A 400 without an error body ends here with no message.
                        return;
                    }

                    final ResponseBody body = response.errorBody();
                    if(body != null)
                    {
                        final Gson gson = new Gson();
                        // body.string() consumes the OkHttp response body, which can be read once,
                        // so its text is parsed immediately.
                        final ApiError error = gson.fromJson(body.string(), ApiError.class);

                        if(error != null)
                        {
                            // Every item in the list is handled in turn: "naolocalizado" starts
                            // the registration path and any other message opens a dialog titled
                            // with the item's property. A list holding "naolocalizado" and one
                            // other message does both.
                            for(quatetor.com.br.pedidoonline.domain.api.Error errorItem : error
                                .getError())
                            {
                                if(errorItem.getMessage().equals("naolocalizado"))
                                {
                                    if(openedByEntrarClick)
                                    {
                                        // Saved before leaving so that when LoginActivity opens
                                        // again, loadData jumps to registration and registerUser
                                        // sends this number.
                                        SessionState.registrationPhone = celularInput.getText().toString();
                                        startActivity(new Intent(LoginActivity.this,
                                            InserirCepActivity.class));
                                        finish();
                                    }
                                    else
                                    {
                                        showNomeStepRegister();
                                    }
                                }
                                else
                                {
                                    DialogHelper.showInfoDialog(this,
                                        errorItem.getProperty(), errorItem.getMessage());
                                }
                            }
                        }
                    }
                }
                catch(JsonSyntaxException | IOException ex)
                {
                    // An error body that cannot be read is told as a server error.
                    ex.printStackTrace();
                    DialogHelper.showInfoDialog(this, getString(R.string.label_conexao),
                        getString(R.string.err_request_erro_no_servidor));
                }
            }
            break;
        }
    }

    @Override
    public void onSuccess(final User user)
    {
        // A null user only dismisses the dialog, leaving the phone step on screen.
        dismissLoadingDialog();
        if(Checks.isNotNull(user))
        {
            showNomeStep(user);
        }
    }

    /**
     * Reached for inactive logins and, through submitAddress, after registration; the user and
     * unit travel as extras and this activity finishes.
     */
    private void openActivation(final User user)
    {
        final Intent intent = new Intent(this, LoginAtivacaoActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("unidade_extra", franquia);
        startActivity(intent);
        finish();
    }

    /**
     * The unit is wrapped in its own Bundle under "extra_bundle_unidade" instead of being put
     * directly as in openActivation. This activity is not finished, so Back returns here.
     */
    private void openAviseMe(final Franquia franquia)
    {
        final Intent intent = new Intent(this, AviseMeActivity.class);
        final Bundle unidadeExtra = new Bundle();
        unidadeExtra.putParcelable("unidade_extra", franquia);
        intent.putExtra("extra_bundle_unidade", unidadeExtra);
        startActivity(intent);
    }

    /**
     * Posts endereco to novoEndereco using the API token last saved to PrefsStorage, which login
     * and registerUser write just before calling this. userArg only picks the destination:
     * non-null opens activation, null opens MainActivity.
     */
    private void submitAddress(final User userArg)
    {
        if(isConnected())
        {
            showLoadingDialog(getString(R.string.selecionar_endereco_dialog_cadastro_msg));
            final JsonObject params = new JsonObject();

            // With endereco null the body is an empty JSON object. complemento is sent as it
            // stands here, whereas registerUser replaces null or empty with "".
            if(!Checks.isNull(endereco))
            {
                params.addProperty("cep", endereco.getCep());
                params.addProperty("cidadeCodigo", endereco.getCidadeCodigo());
                params.addProperty("logradouro", endereco.getLogradouro());
                params.addProperty("numero", endereco.getNumero());
                params.addProperty("bairro", endereco.getBairro());
                params.addProperty("complemento", endereco.getComplemento());

                if(!Checks.isNull(endereco.getLocalizacao()))
                {
                    final JsonObject localizacao = new JsonObject();
                    localizacao.addProperty("latitude", endereco.getLocalizacao().getLatitude());
                    localizacao.addProperty("longitude", endereco.getLocalizacao().getLongitude());
                    params.add("localizacao", localizacao);
                }
                else
                {
                    params.addProperty("localizacao", "");
                }
            }

            final Call<EnderecoInformado> call = ServiceGenerator
                .createService(ClienteApi.class,
                    PrefsStorage.getApiToken(LoginActivity.this))
                .novoEndereco(params);
            call.enqueue(new Callback<EnderecoInformado>()
            {
                @Override
                public void onResponse(@NonNull final Call<EnderecoInformado> call, @NonNull final Response<EnderecoInformado> response)
                {
                    if(response.isSuccessful())
                    {
                        dismissLoadingDialog();
                        final EnderecoInformado novoEndereco = response.body();
                        // A successful response with a null body only dismisses the dialog, so
                        // nothing is stored and no screen opens.
                        if(!Checks.isNull(novoEndereco))
                        {
                            // The address returned by the server, not endereco, is what gets
                            // stored as the selected address.
                            saveSelectedAddress(novoEndereco);

                            if(!Checks.isNull(userArg))
                            {
                                openActivation(userArg);
                            }
                            else
                            {
                                openMain();
                            }
                        }
                    }
                    else
                    {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(LoginActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(
                    @NonNull final Call<EnderecoInformado> call, @NonNull final Throwable t)
                {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(LoginActivity.this, t);
                    Log.d(TAG, "onFailure:callMeusEnderecos" + t.getMessage());
                }
            });
        }
        else
        {
            showErrorDialog(getString(R.string.err_label_wifi_off),
                getString(R.string.err_wifi_off));
        }
    }

    private void saveSelectedAddress(final EnderecoInformado endereco)
    {
        // Builds a full and a short text and replaces the stored selected address. With logradouro
        // "Rua A", numero 10, cidade "Santos", uf "SP" and complemento "Bloco 2", full is "Rua A,
        // 10 - Bloco 2" and short is "Rua A, 10 - Santos - SP - Bloco 2". A missing part drops
        // only its own text: with numero null, short becomes "Rua A, Santos - SP - Bloco 2".
        final StringBuilder stringBuilderCompleto = new StringBuilder();
        final StringBuilder stringBuilderCurto = new StringBuilder();

        if(!Checks.isNull(endereco))
        {
            if(endereco.getLogradouro() != null)
            {
                stringBuilderCompleto.append(endereco.getLogradouro());
                stringBuilderCompleto.append(", ");
            }

            if(endereco.getNumero() != null)
            {
                stringBuilderCompleto.append(endereco.getNumero());
            }

            if(endereco.getComplemento() != null && !endereco.getComplemento().isEmpty())
            {
                stringBuilderCompleto.append(" - ");
                stringBuilderCompleto.append(endereco.getComplemento());
            }

            if(endereco.getLogradouro() != null)
            {
                stringBuilderCurto.append(endereco.getLogradouro());
                stringBuilderCurto.append(", ");
            }

            if(endereco.getNumero() != null)
            {
                stringBuilderCurto.append(endereco.getNumero());
                stringBuilderCurto.append(" - ");
            }

            if(endereco.getCidade() != null)
            {
                stringBuilderCurto.append(endereco.getCidade());
                stringBuilderCurto.append(" - ");
            }

            if(endereco.getUf() != null)
            {
                stringBuilderCurto.append(endereco.getUf());
            }

            if(endereco.getComplemento() != null && !endereco.getComplemento().isEmpty())
            {
                stringBuilderCurto.append(" - ");
                stringBuilderCurto.append(endereco.getComplemento());
            }

            final SelectedAddressDao dao = new SelectedAddressDao();
            // deleteAll before save leaves this address as the only selected one.
            dao.deleteAll();

            final EnderecoSelecionado enderecoSelecionado = new EnderecoSelecionado(endereco
                .getCodigo(), stringBuilderCompleto.toString(), stringBuilderCurto
                    .toString());
            dao.save(enderecoSelecionado);
        }
    }

    private void openHomeUsuario(final List<PedidoDia> pedidos)
    {
        final Intent intent = new Intent(this, HomeUsuarioActivity.class);
        // The cast needs the list to be an ArrayList at runtime; any other List type would throw
        // ClassCastException here. finishAffinity then clears the login flow from the task, as in
        // openMain.
        intent.putParcelableArrayListExtra("pedidos_do_dia",
            (ArrayList<PedidoDia>) pedidos);
        startActivity(intent);
        finishAffinity();
    }

    private boolean validateNome()
    {
        final String nome = nomeInput.getText().toString();
        // At least three characters, untrimmed: "Ana" passes, "Al" fails and gets the error and
        // focus.
        if(nome.length() >= 3)
        {
            nomeLayout.setErrorEnabled(false);
            return true;
        }
        else
        {
            nomeLayout.setError(getString(R.string.login_celular_error_nome));
            requestFieldFocus(nomeInput);
            return false;
        }
    }

    private boolean validateRegisterPassword()
    {
        final String password = registerPasswordInput.getText().toString();
        // Fails when blank after trimming or when five characters or fewer: "12345" fails,
        // "123456" passes, and six spaces fail the trim test.
        if(password.trim().isEmpty() || password.length() <= 5)
        {
            registerPasswordLayout
                .setError(getString(R.string.login_celular_error_senha));
            requestFieldFocus(registerPasswordInput);
            return false;
        }
        else
        {
            registerPasswordLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateRegisterConfirmPassword()
    {
        final String password = registerConfirmPasswordInput.getText().toString();
        // Fails when blank after trimming or not exactly equal to the password field, case and
        // spaces included.
        if(password.trim().isEmpty()
            || !password
                .equals(registerPasswordInput.getText().toString()))
        {
            registerConfirmPasswordLayout
                .setError(getString(R.string.login_celular_error_confirmar_senha));
            requestFieldFocus(registerConfirmPasswordInput);
            return false;
        }
        else
        {
            registerConfirmPasswordLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateRecoveryPassword()
    {
        final String password = recoveryPasswordInput.getText().toString();
        // Only the length counts here: six or more characters of any kind pass.
        if(password.length() > 5)
        {
            recoveryPasswordLayout.setErrorEnabled(false);
            return true;
        }
        else
        {
            recoveryPasswordLayout
                .setError(getString(R.string.login_celular_error_senha));
            requestFieldFocus(recoveryPasswordInput);
            return false;
        }
    }

    private boolean validateRecoveryConfirmPassword()
    {
        final String password = recoveryConfirmPasswordInput.getText().toString();
        // Exact equality only. It runs after validateRecoveryPassword, so the password it is
        // compared with already has six or more characters.
        if(password.equals(recoveryPasswordInput.getText().toString()))
        {
            recoveryConfirmPasswordLayout.setErrorEnabled(false);
            return true;
        }
        else
        {
            recoveryConfirmPasswordLayout
                .setError(getString(R.string.login_celular_error_confirmar_senha));
            requestFieldFocus(recoveryConfirmPasswordInput);
            return false;
        }
    }

    private boolean validateRecoveryCode()
    {
        final String code = recoveryCodeInput.getText().toString();
        // At least four characters: "123" fails, "1234" passes.
        if(code.length() > 3)
        {
            recoveryCodeLayout.setErrorEnabled(false);
            return true;
        }
        else
        {
            recoveryCodeLayout
                .setError(getString(R.string.login_error_codigo_recuperacao));
            requestFieldFocus(recoveryCodeInput);
            return false;
        }
    }

    private void setLoginEnabled(final boolean enabled)
    {
        loginButton.setEnabled(enabled);
    }

    private void setNextCellEnabled(final boolean enabled)
    {
        nextCellButton.setEnabled(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The toolbar up arrow clears registrationPhone and finishes, as onBackPressed does, and
        // then still returns the superclass result.
        if(item.getItemId() == android.R.id.home)
        {
            SessionState.registrationPhone = null;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
