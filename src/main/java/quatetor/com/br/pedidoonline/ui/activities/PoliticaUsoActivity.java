/*
 * Shows a fixed policy text from its layout and closes when the toolbar's back arrow is pressed.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import quatetor.com.br.pedidoonline.R;

/**
 * Políticas de uso do aplicativo: texto fixo do layout, aberto pela aba Minha conta.
 */
public class PoliticaUsoActivity extends BaseActivity {

    public static final String TAG = PoliticaUsoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first; then the toolbar setup and the two hooks run in that order.
        // Both hooks are empty here.
        setContentView(R.layout.activity_politica_uso);
        setupToolbar();
        initViews();
        loadData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow finishes the activity; the super call still runs and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
