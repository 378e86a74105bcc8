/*
 * Lets the signed-in user view and change their profile data. On open it fetches the current
 * record and fills the name, birth date and email fields. Saving checks the name, sends a new
 * record built from the field text, and confirms with a dialog. Both requests use the stored API
 * token and open a loading dialog that every one of their callbacks closes. The second button
 * opens the password-change screen.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import retrofit2.Call;
import retrofit2.Response;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.repository.ClienteRepository;
import quatetor.com.br.pedidoonline.callback.DadosClienteAlteracaoCallback;
import quatetor.com.br.pedidoonline.callback.DadosClienteCallback;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.TextMasks;
import quatetor.com.br.pedidoonline.domain.vo.DadosClienteVO;

/**
 * Lets the user edit name, birth date and email. The fetch reports through
 * onFailure/onResponse/onSuccess, and the update reports through the onRequest callbacks.
 */
public class AlterarDadosActivity extends BaseActivity implements View.OnClickListener,DadosClienteCallback,DadosClienteAlteracaoCallback {
    public static final String TAG = AlterarDadosActivity.class.getSimpleName();

    private TextInputLayout tilNome, tilNascimento, tilEmail;
    private TextInputEditText edtNome, edtNascimento, edtEmail;
    private Button btnSalvar, btnSenha;

    private ClienteRepository clienteRepository;

    @Override
    public void onFailure(Call<DadosClienteVO> call, Throwable t) {
        dismissLoadingDialog();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onResponse(Response<DadosClienteVO> response, boolean showErrors) {
        dismissLoadingDialog();
        ErrorHandler.handleHttpError(this,response,showErrors);
    }

    @Override
    public void onSuccess(DadosClienteVO dadosClienteVO) {
        dismissLoadingDialog();
        // A null record closes the dialog but leaves the fields empty.
        if (!Checks.isNull(dadosClienteVO)){
            edtNome.setText(dadosClienteVO.getNome());
            edtEmail.setText(dadosClienteVO.getEmail());
            edtNascimento.setText(dadosClienteVO.getDataNascimento());
        }
    }

    @Override
    public void onRequestFailure(Call<DadosClienteVO> call, Throwable t) {
        dismissLoadingDialog();
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onRequestResponse(Response<DadosClienteVO> response, boolean showErrors) {
        dismissLoadingDialog();
        ErrorHandler.handleHttpError(this,response,showErrors);
    }

    @Override
    public void onRequestSuccess(DadosClienteVO dadosClienteVO) {
        dismissLoadingDialog();
        // Success is reported through showErrorDialog with the change-confirmation strings. The
        // fields keep the values just saved.
        showErrorDialog(getString(R.string.alterar_dados_alert_title), getString(R.string.alterar_dados_alert_msg));
    }

    @Override
    protected void initViews() {

        edtNome = (TextInputEditText) findViewById(R.id.edt_alterar_dados_nome);
        edtNascimento = (TextInputEditText) findViewById(R.id.edt_alterar_dados_nascimento);
        // The mask watcher is attached here, before loadData fills the field, so it sees both
        // typed text and the fetched value.
        edtNascimento.addTextChangedListener(TextMasks.createMaskWatcher("##/##/####", edtNascimento));
        edtEmail = (TextInputEditText) findViewById(R.id.edt_alterar_dados_email);

        tilNome = (TextInputLayout) findViewById(R.id.til_alterar_dados_nome);
        tilNascimento = (TextInputLayout) findViewById(R.id.til_alterar_dados_nascimento);
        tilEmail = (TextInputLayout) findViewById(R.id.til_alterar_dados_email);

        btnSalvar = (Button)findViewById(R.id.btn_alterar_dados_salvar);
        btnSalvar.setOnClickListener(this);

        btnSenha = (Button)findViewById(R.id.btn_alterar_dados_senha);
        btnSenha.setOnClickListener(this);
    }

    private void salvarDados(){
        // Only the name is checked; birth date and email are sent exactly as typed.
        if (!validarNome())return;
        String nome = edtNome.getText().toString();
        String nascimento = edtNascimento.getText().toString();
        String email = edtEmail.getText().toString();

        // A new record is built from the current text of all three fields on every save.
        DadosClienteVO dadosClienteVO = new DadosClienteVO(nome,nascimento,email);

        showLoadingDialog(getString(R.string.alterar_dados_salvar_dialog));
        clienteRepository.updateDadosCliente(PrefsStorage.getApiToken(this),true,dadosClienteVO,this);

    }

    @Override
    protected void loadData() {
        showLoadingDialog(getString(R.string.alterar_dados_dialog));
        clienteRepository.fetchDadosCliente(PrefsStorage.getApiToken(this),true,this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initViews use this listener, so any click other than
        // save opens the password screen.
        if (v.getId() == R.id.btn_alterar_dados_salvar){
            salvarDados();
        }else{
            startActivity(new Intent(this, AlterarSenhaActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_dados);
        setupToolbar();
        // The repository is created before loadData, which uses it right away.
        clienteRepository = new ClienteRepository();
        initViews();
        loadData();

    }

    private boolean validarNome() {
        // The name needs more than 3 characters: "Ana" fails and "Joao" passes. A failure shows
        // the error on the layout and moves focus to the name field.
        if (edtNome.getText().length() > 3) {
            tilNome.setErrorEnabled(false);
            return true;
        } else {
            tilNome.setError(getString(R.string.alterar_dados_error_nome));
            requestFieldFocus(edtNome);
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Home acts like back, and the item is then passed on to super.
        return super.onOptionsItemSelected(item);
    }
}
