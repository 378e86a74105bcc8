/*
 * Shows a version label, then either waits for the continue button or forwards straight to
 * SplashScreenActivity, depending on whether two fixed server address strings compare equal.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import quatetor.com.br.pedidoonline.R;

public class BetaActivity extends BaseActivity {

    private Button btnContinuar;
    private TextView versionLabel;

    @Override
    protected void initViews() {
        this.versionLabel = (TextView)findViewById(R.id.tv_beta_version_name);
        this.btnContinuar = (Button)findViewById(R.id.btn_beta_continuar);
    }

    @Override
    protected void loadData() {
        this.versionLabel.setText("v1.1.2");

        // The two literals differ, so equals returns false and the else branch runs. The splash
        // screen starts and this activity finishes during onCreate without waiting for a tap.
        if ("http://api.franchise.example:4080".equals("http://api.franchise.example:4081")) {
            this.btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BetaActivity.this, SplashScreenActivity.class));
                    finish();
                }
            });
        }else {
            startActivity(new Intent(BetaActivity.this, SplashScreenActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beta);

        initViews();
        loadData();
    }
}
