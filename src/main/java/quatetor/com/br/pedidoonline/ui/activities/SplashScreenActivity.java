/*
 * Splash screen that gates entry on a version check. On each onResume it asks VersaoRepository for
 * the app version, with this activity as the callback. Error callbacks hand off to ErrorHandler
 * and leave the splash showing. onSuccess either shows a blocking update dialog or posts the
 * routing in loadData through the handler after splashDelay, and onPause clears that handler so
 * routing never fires while the activity is paused.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import io.fabric.sdk.android.Fabric;

import retrofit2.Call;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.callback.VersaoAppCallback;
import quatetor.com.br.pedidoonline.data.network.repository.VersaoRepository;
import quatetor.com.br.pedidoonline.util.NotificationHelper;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.vo.VersaoAppVO;

//splash com versionamento
public class SplashScreenActivity extends BaseActivity implements VersaoAppCallback {

    public static final String TAG = SplashScreenActivity.class.getSimpleName();

    private Handler handler;
    private VersaoRepository versaoRepository;
    /**
     * Milliseconds handed to postDelayed before routing runs.
     */
    private final long splashDelay = 1450;

    /**
     * Nothing to bind, and onCreate does not call it either.
     */
    @Override
    protected void initViews() {

    }

    /**
     * Never called from onCreate. It runs only from onSuccess after the delay. No token, no stored
     * user or an inactive user goes to HomeActivity, and an active user goes to
     * HomeUsuarioActivity.
     */
    @Override
    protected void loadData() {
        //init crash engine
        if (!Fabric.isInitialized()) Fabric.with(this, new com.crashlytics.android.Crashlytics());

        // Channels are created on the routing path, so this happens only after a passing version
        // check.
        NotificationHelper.createChannels(this);

        Intent intent;
        //init home activity or user home
        if (Checks.isBlank(PrefsStorage.getApiToken(this))){
            intent = new Intent(this, HomeActivity.class);
        } else {
            User user = SessionManager.getUser();
            if (Checks.isNull(user) || !user.isAtivo()){
                intent = new Intent(this, HomeActivity.class);
            } else {
                intent = new Intent(this, HomeUsuarioActivity.class);
            }
        }

        startActivity(intent);
        // Finishing removes the splash, so back does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_splash_screen);
        // Created once here and shared by onSuccess and onPause.
        handler = new Handler();
        versaoRepository = new VersaoRepository();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the store or from the background repeats the
        // check.
        versaoRepository.fetchVersaoApp(true, this);
    }

    @Override
    protected void onPause() {
        // A routing still pending is dropped; the next resume checks the version and posts it again.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void showUpdateDialog(){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.splash_alert_atualizar_app_title));
        builder.setMessage(getString(R.string.splash_alert_atualizar_app_msg));
        // Not cancelable: back and outside taps cannot close it, so the store button is the only
        // way out.
        builder.setCancelable(false);
        builder.setPositiveButton("ATUALIZAR", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                openPlayStore();
            }
        });
        builder.show();
    }

    private void openPlayStore(){
        try {
            // market: URIs are handled by an installed app store; with none,
            // ActivityNotFoundException is caught and its message shown as a toast.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=quatetor.com.br.pedidoonline")));
        } catch (ActivityNotFoundException e){
            showToast(e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<VersaoAppVO> call, Throwable t) {
        // Nothing is posted on failure, so the splash stays until the next resume triggers a new
        // check.
        ErrorHandler.handleNetworkError(this, t);
    }

    @Override
    public void onResponse(Response<VersaoAppVO> response, boolean showErrors) {
        // Non-success HTTP responses go to ErrorHandler, with showErrors forwarded as given.
        ErrorHandler.handleHttpError(this, response, showErrors);
    }

    @Override
    public void onSuccess(VersaoAppVO versao) {
        // A null version does nothing and leaves the splash on screen.
        if (!Checks.isNull(versao)){
            // Any value hasMajor rejects blocks entry with the update dialog. Only a match
            // continues to routing.
            if (!versao.hasMajor(2L)){
                showUpdateDialog();
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        loadData();
                    }
                };

                // Posted rather than run at once so the splash stays visible for the delay, and so
                // onPause can still cancel it.
                handler.postDelayed(run, splashDelay);
            }
        }
    }
}
