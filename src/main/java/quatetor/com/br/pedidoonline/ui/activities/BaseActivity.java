package quatetor.com.br.pedidoonline.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.ConnectionUtils;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DialogHelper;
import quatetor.com.br.pedidoonline.util.DimensionUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Classe base para toda {@link android.app.Activity} do aplicativo.
 * Esta classe implementa métodos comuns em todas as telas e fica responsável
 * por mostrar mensagens de progresso e avisos genéricos para o usuário.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected Dialog loadingDialog;

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected boolean isConnected() {
        return ConnectionUtils.isConnected(this);
    }

    protected void showToast(String mensagem) {
        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
    }

    protected void showToastRes(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
    }

    /**
     * Função responsável por exibir um dialog de alerta informado uma mensagem de erro para o usuário.
     *
     * @param titulo - Título da mensagem exibida para o usuário.
     * @param mensagem - Mensagem de informativa que explique o problema ocorrido.
     */
    protected void showErrorDialog(final String titulo, final String mensagem) {
        // No dialog is shown once Checks reports the activity finished.
        if (!Checks.isActivityFinished(this)) {
            DialogHelper.showInfoDialog(this, titulo, mensagem);
        }
    }

    /**
     * Does nothing once the activity is finishing. A dialog already showing is dismissed first, so
     * only one is ever tracked in loadingDialog.
     */
    protected void showLoadingDialog(String mensagem) {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                dismissLoadingDialog();
            }
            loadingDialog = new AppCompatDialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            // Not cancelable, so a back press cannot close it; it has to be closed through
            // dismissLoadingDialog.
            loadingDialog.setCancelable(false);
            ((TextView) loadingDialog.findViewById(R.id.tv_dialog_loading)).setText(mensagem);

            // getWindow can return null, so the full-width layout is only applied when a window
            // exists.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            loadingDialog.show();
        }
    }

    /**
     * Clearing the reference makes repeated calls no-ops. It also runs while finishing, so
     * onDestroy closes a dialog still showing.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Função responsável por aplicar uma FONTE em toda a aplicação.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any layout is inflated, lets the font wrapper reach every view of
        // the screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Função responsável por configurar e exibir a Toolbar padrão do Aplicativo para telas onde a
     * Toolbar é exibida.
     */
    protected void setupToolbar() {
        // Screens whose layout lacks R.id.base_toolbar skip all toolbar setup.
        this.toolbar = (Toolbar) findViewById(R.id.base_toolbar);

        if (!Checks.isNullView(this.toolbar)) {
            setSupportActionBar(this.toolbar);

            if (!Checks.isNull(getSupportActionBar())) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Same as setupToolbar without the setDisplayHomeAsUpEnabled call.
     */
    protected void setupToolbarView() {
        this.toolbar = (Toolbar) findViewById(R.id.base_toolbar);

        if (!Checks.isNullView(this.toolbar)) {
            setSupportActionBar(this.toolbar);
        }
    }

    protected void hideKeyboard(final View view) {
        if (!Checks.isNullView(view)) {
            DimensionUtils.hideKeyboard(this, view);
        }
    }

    protected void requestFieldFocus(final View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    protected abstract void loadData();

    protected abstract void initViews();
}
