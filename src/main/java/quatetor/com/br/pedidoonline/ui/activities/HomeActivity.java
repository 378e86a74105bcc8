/*
 * Landing screen that cycles the background picture and lets the visitor look up a CEP or go to
 * login. A CountDownTimer waits its full duration, swaps in the next of four drawables and starts
 * a zoom-out animation on it. When that animation ends, the same timer is cancelled and started
 * again, so the cycle repeats until onDestroy cancels it. The search button posts the CEP input to
 * EnderecoApi and, on a successful reply, opens InserirEnderecoActivity with the returned address;
 * the other two clickable views open LoginActivity, or InserirEnderecoActivity without an address.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.data.network.ServiceGenerator;
import quatetor.com.br.pedidoonline.api.EnderecoApi;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.TextMasks;
import quatetor.com.br.pedidoonline.domain.CepEndereco;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * onTick is empty, so tickInterval has no visible effect; each picture stays for totalDuration
     * (1200 ms) before the next swap, plus the animation's own time.
     */
    private final int totalDuration = 1200;
    private final int tickInterval = 1000;
    /**
     * Cycled in order by nextBackground; adding a drawable here lengthens the cycle with no other
     * change.
     */
    private final int[] backgrounds = {
            R.drawable.home_1,
            R.drawable.home_2,
            R.drawable.home_3,
            R.drawable.home_4
    };

    /**
     * Created by startImageAnimation and restarted from the animation listener, which depends on
     * it already existing.
     */
    private CountDownTimer animationTimer;

    private EditText cepInput;
    private TextView naoSabeCepText;
    private Button buscarButton;
    private Button entrarButton;
    private ImageView backgroundImage;

    /**
     * Index of the next background; it can equal backgrounds.length between calls and is wrapped
     * to 0 on the next read.
     */
    private int imageIndex = 0;

    /**
     * A successful reply with a null body opens nothing. The address travels inside a nested
     * bundle under "bundle_cep", next to the flag marking HomeActivity as the origin.
     */
    private void openInserirEndereco(CepEndereco cepEndereco) {
        if (Checks.isNotNull(cepEndereco)) {
            Intent intent = new Intent(this, InserirEnderecoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cep_endereco", cepEndereco);
            bundle.putBoolean("is_coming_home_activity", true);
            intent.putExtra("bundle_cep", bundle);
            startActivity(intent);
        }
    }

    /**
     * When the zoom-out ends, the listener cancels and restarts animationTimer, which leads back
     * to onFinish and the next swap.
     */
    private void animateView(View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_out_animation);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stopAnimation();
                animationTimer.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }

    /**
     * The CEP is sent as JSON {"cep": value}, using the input's text as it stands. Connectivity is
     * checked first, so with no connection only an error dialog appears and no request is made.
     * Both reply paths dismiss the loading dialog before acting.
     */
    private void buscarCep(String cep) {
        if (isConnected()) {
            showLoadingDialog(getString(R.string.inserir_cep_dialog_loading_msg));
            final JsonObject params = new JsonObject();
            params.addProperty("cep", cep);

            EnderecoApi servico = ServiceGenerator.createService(EnderecoApi.class);
            servico.consultarCep(params).enqueue(new Callback<CepEndereco>() {
                @Override
                public void onResponse(Call<CepEndereco> call, Response<CepEndereco> response) {
                    if (response.isSuccessful()) {
                        dismissLoadingDialog();
                        openInserirEndereco(response.body());
                    } else {
                        dismissLoadingDialog();
                        ErrorHandler.handleHttpError(HomeActivity.this, response, true);
                    }
                }

                @Override
                public void onFailure(Call<CepEndereco> call, Throwable t) {
                    dismissLoadingDialog();
                    ErrorHandler.handleNetworkError(HomeActivity.this, t);
                    Log.d(TAG, "onFailure:callVerificarCep" + t.getMessage());
                }
            });
        } else {
            showErrorDialog(getString(R.string.err_label_wifi_off), getString(R.string.err_wifi_off));
        }
    }

    private void startImageAnimation() {
        // The first swap comes totalDuration after loadData; until then the picture set by the
        // layout is shown.
        animationTimer = new CountDownTimer(totalDuration, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                backgroundImage.setImageResource(nextBackground());
                animateView(backgroundImage);
            }
        }.start();
    }

    /**
     * Returns the current drawable and advances: successive calls give home_1, home_2, home_3,
     * home_4, then the index reaches 4, is reset to 0 and home_1 comes again.
     */
    private int nextBackground() {
        if (imageIndex >= backgrounds.length) imageIndex = 0;
        int id = backgrounds[imageIndex];
        imageIndex++;
        return id;
    }

    private void stopAnimation() {
        if (animationTimer != null) animationTimer.cancel();
    }

    @Override
    protected void initViews() {
        cepInput = findViewById(R.id.edt_home_inserir_cep);
        cepInput.addTextChangedListener(TextMasks.createMaskWatcher("#####-###", cepInput));

        naoSabeCepText = findViewById(R.id.tv_home_nao_sabe_cep);
        naoSabeCepText.setOnClickListener(this);

        backgroundImage = findViewById(R.id.imv_home_background);

        buscarButton = findViewById(R.id.btn_home_buscar);
        buscarButton.setOnClickListener(this);

        entrarButton = findViewById(R.id.btn_home_entrar);
        entrarButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_purple);
        if (!Checks.isNull(drawable)) entrarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        startImageAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initViews();
        loadData();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_home_buscar:
                buscarCep(cepInput.getText().toString());
                break;
            case R.id.btn_home_entrar:
                intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.putExtra("click_button_entrar", true);
                intent.putExtra("is_coming_home_activity", true);
                startActivity(intent);
                break;
            // Opens address entry with no "cep_endereco" parcel: only the origin flag, in the same
            // nested bundle layout openInserirEndereco uses, plus a top-level "home_activity"
            // flag.
            case R.id.tv_home_nao_sabe_cep:
                intent = new Intent(HomeActivity.this, InserirEnderecoActivity.class);
                intent.putExtra("home_activity", true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_coming_home_activity", true);
                intent.putExtra("bundle_cep", bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so onFinish stops swapping images once the activity is destroyed.
        stopAnimation();
        super.onDestroy();
    }
}
