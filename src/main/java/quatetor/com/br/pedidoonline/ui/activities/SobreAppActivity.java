/*
 * Shows an about screen. It fills in a version label and wires a button that opens an external web
 * page through DimensionUtils.openUrl.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.DimensionUtils;

public class SobreAppActivity extends BaseActivity {

    public static final String TAG = SobreAppActivity.class.getSimpleName();

    private Button conhecerButton;
    private TextView versaoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_app);
        setupToolbar();
        initViews();
        // initViews must come first, because loadData writes to both views it binds.
        loadData();
    }

    @Override
    protected void initViews() {
        conhecerButton = (Button) findViewById(R.id.btn_sobre_app_conhecer);
        versaoText = (TextView) findViewById(R.id.tv_sobre_app_versao);
    }

    @Override
    protected void loadData() {
        // The label is a literal in code, so it has to be kept in step with the build by hand.
        versaoText.setText("v1.1.2");
        conhecerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DimensionUtils.openUrl(SobreAppActivity.this, "http://franquia.example/");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled; super still runs afterwards for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }
}
