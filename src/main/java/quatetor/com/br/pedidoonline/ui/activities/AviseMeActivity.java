/*
 * Shows a confirmation screen for a franchise unit passed in by the caller. onCreate reads the
 * Franquia from a nested bundle, then loadData sends it to ClienteRepository.saveFranquia with the
 * stored API token and this activity as the OperacaoCallback. The repository's answer comes back
 * through onSuccess, which toasts the operation text, or through onFailure and onResponse, which
 * hand errors to ErrorHandler. Both the exit button and the back key leave by opening
 * HomeUsuarioActivity and calling finishAffinity.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.callback.OperacaoCallback;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.repository.ClienteRepository;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.vo.OperacaoVO;

public class AviseMeActivity extends BaseActivity implements OperacaoCallback {


    private Button btnSair;
    private TextView tvNomeUnidade;
    private Franquia franquia;
    private ClienteRepository clienteRepository;
    public static final String TAG = "AviseMeActivity";

    @Override
    public void onFailure(Call<OperacaoVO> call, Throwable t) {
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onResponse(Response<OperacaoVO> response, boolean showErrors) {
        ErrorHandler.handleHttpError(this, response, showErrors);
    }

    @Override
    public void onSuccess(OperacaoVO operacao) {
        if (!Checks.isNull(operacao)) {
            showToast(operacao.getOperacao());
        }
    }

    @Override
    protected void initViews() {
        this.tvNomeUnidade = (TextView)findViewById(R.id.tv_avise_me_nome_unidade);
        this.btnSair = (Button)findViewById(R.id.tv_avise_me_sair);
    }

    @Override
    protected void loadData() {
        if (!Checks.isNull(this.franquia)) {
            // Runs only when a franchise arrived in the intent. The repository must already exist,
            // which is why onCreate constructs it before calling loadData.
            this.clienteRepository.saveFranquia(PrefsStorage.getApiToken(this), this.franquia, true, this);
            // getPessoaModel is dereferenced without a check, so the passed franchise must carry a
            // person model.
            this.tvNomeUnidade.setText(this.franquia.getPessoaModel().getNome());
        }

        this.btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AviseMeActivity.this, HomeUsuarioActivity.class));
                // finishAffinity closes this screen together with the activities below it in the
                // task that share its affinity, so the home screen does not sit on top of this
                // flow.
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(AviseMeActivity.this, HomeUsuarioActivity.class));
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avise_me);

        initViews();
        this.clienteRepository = new ClienteRepository();

        // The franchise is nested: the caller puts a Bundle under extra_bundle_unidade and the
        // Parcelable under unidade_extra inside it. If the bundle is missing, franquia stays null
        // and loadData skips the save.
        Bundle bundleFranquia = getIntent().getBundleExtra("extra_bundle_unidade");
        if (Checks.isNotNull(bundleFranquia)) {
            this.franquia = bundleFranquia.getParcelable("unidade_extra");
        }
        loadData();
    }

}
