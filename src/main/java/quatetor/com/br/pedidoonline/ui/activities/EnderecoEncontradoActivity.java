/*
 * Shows the result of an address lookup: a suggested address, the address the user typed, or a
 * notice that no franchise serves the area. onCreate takes the two addresses, the franchise list
 * and a coming-home flag from the intent extras, and loadData decides which containers are visible
 * and fills their text. Either confirm button packs the chosen address and the franchise list into
 * a nested bundle, opens SelecionarEnderecoActivity and finishes this screen. Back and the toolbar
 * home button return to InserirCepActivity unless the flag says the screen came from home.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.SessionState;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.EnderecoSugerido;
import quatetor.com.br.pedidoonline.domain.Franquia;

public class EnderecoEncontradoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EnderecoEncontradoActivity";

    private List<Franquia> franquias;
    private EnderecoSugerido enderecoSugerido;
    private EnderecoInformado enderecoInformado;

    private LinearLayout containerQuisDizer;
    private LinearLayout containerInformado;
    private LinearLayout containerNaoChegamos;

    private TextView textQuisDizer;
    private TextView textUsarDigitado;

    private Button btnConfirmarQuisDizer;
    private Button btnConfirmarInformado;

    private View divisor;

    /**
     * Read from is_coming_home_activity. When true, leaving only finishes this screen instead of
     * reopening the CEP entry screen.
     */
    private boolean comingHome;

    /**
     * Before the typed address is used, each franchise has its distance set to 0.0, its location
     * cleared and its client-area flag set false. Nothing changes when there is no typed address
     * or the list is empty. The franchise objects are changed in place, so the list handed to the
     * next screen carries the reset values.
     */
    private void updateFranquias() {
        if (!Checks.isNull(this.enderecoInformado)) {
            if (!Checks.isEmptyCollection(franquias)) {
                for (Franquia franquia : this.franquias) {
                    franquia.setDistanciaEmKm(0.0);
                    franquia.setLocalizacao(null);
                    franquia.setAreaCliente(false);
                }
            }
        }
    }

    private void openSelecionarSugerido() {
        Intent enderecoSugeridoIntent = new Intent(this, SelecionarEnderecoActivity.class);
        Bundle enderecoSugeridoBundle = new Bundle();
        // SelecionarEnderecoActivity receives this Bundle under extra_endereco. The address key
        // (endereco_sugerido or endereco_informado) marks which address was chosen, and only that
        // one is put in.
        enderecoSugeridoBundle.putParcelable("endereco_sugerido", this.enderecoSugerido);
        enderecoSugeridoBundle.putParcelableArrayList("franquias", (ArrayList<? extends Parcelable>) this.franquias);
        enderecoSugeridoIntent.putExtra("extra_endereco", enderecoSugeridoBundle);
        startActivity(enderecoSugeridoIntent);
        finish();
    }

    private void openSelecionarInformado() {
        Intent enderecoInformadoIntent = new Intent(this, SelecionarEnderecoActivity.class);
        Bundle enderecoInformadoBundle = new Bundle();
        // Same bundle layout as the suggested path, but it carries endereco_informado and the
        // franchises already reset by updateFranquias.
        enderecoInformadoBundle.putParcelable("endereco_informado", this.enderecoInformado);
        enderecoInformadoBundle.putParcelableArrayList("franquias", (ArrayList<? extends Parcelable>) this.franquias);
        enderecoInformadoIntent.putExtra("extra_endereco", enderecoInformadoBundle);
        startActivity(enderecoInformadoIntent);
        finish();
    }

    @Override
    protected void initViews() {
        this.divisor = findViewById(R.id.view_endereco_encontrado_divisor);
        this.containerQuisDizer = (LinearLayout)findViewById(R.id.ll_endereco_encontrado_container_quis_dizer);
        this.containerInformado = (LinearLayout)findViewById(R.id.ll_endereco_encontrado_container_informado);
        this.containerNaoChegamos = (LinearLayout)findViewById(R.id.ll_endereco_encontrado_nao_chegamos);

        this.textQuisDizer = (TextView)findViewById(R.id.tv_endereco_encontrado_quis_dizer);
        this.textUsarDigitado = (TextView)findViewById(R.id.tv_endereco_encontrado_usar_digitado);

        this.btnConfirmarQuisDizer = (Button)findViewById(R.id.btn_endereco_confirmar_quis_dizer);
        this.btnConfirmarQuisDizer.setOnClickListener(this);
        this.btnConfirmarInformado = (Button)findViewById(R.id.btn_endereco_confirmar_usar_endereco_informado);
        this.btnConfirmarInformado.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // No franchises means the address is not served. The registration phone is cleared, and the
        // method returns before any address container is shown.
        if (Checks.isEmptyCollection(this.franquias)) {
            SessionState.registrationPhone = null;
            this.containerNaoChegamos.setVisibility(View.VISIBLE);
            return;
        }

        // The divider separates the two address blocks, so it is shown only when both addresses
        // are present.
        if (!Checks.isNull(this.enderecoInformado) && !Checks.isNull(this.enderecoSugerido)) {
            this.divisor.setVisibility(View.VISIBLE);
        }else {
            this.divisor.setVisibility(View.GONE);
        }

        if (!Checks.isNull(this.enderecoInformado)) {
            this.containerInformado.setVisibility(View.VISIBLE);
            // Each part and its separator are appended only when the part is non-null. With every
            // part set this yields, for example, Rua A, 10 - Centro, Cidade - UF - Bloco 2, and
            // the result goes through DimensionUtils.formatText before display.
            StringBuilder stringBuilder = new StringBuilder();
            if (this.enderecoInformado.getLogradouro() != null) {
                stringBuilder.append(this.enderecoInformado.getLogradouro());
                stringBuilder.append(", ");
            }

            if (this.enderecoInformado.getNumero() != null) {
                stringBuilder.append(this.enderecoInformado.getNumero());
                stringBuilder.append(" - ");
            }

            if (this.enderecoInformado.getBairro() != null) {
                stringBuilder.append(this.enderecoInformado.getBairro());
                stringBuilder.append(", ");
            }

            if (this.enderecoInformado.getCidade() != null) {
                stringBuilder.append(this.enderecoInformado.getCidade());
                stringBuilder.append(" - ");
            }

            if (this.enderecoInformado.getUf() != null) {
                stringBuilder.append(this.enderecoInformado.getUf());
            }

            if (this.enderecoInformado.getComplemento() != null) {
                stringBuilder.append(" - ");
                stringBuilder.append(this.enderecoInformado.getComplemento());
            }
            this.textUsarDigitado.setText(DimensionUtils.formatText(stringBuilder.toString()));
        }

        if (!Checks.isNull(this.enderecoSugerido)) {
            this.containerQuisDizer.setVisibility(View.VISIBLE);
            // Built like the typed address but without the complement, so a full suggestion reads
            // Rua A, 10 - Centro, Cidade - UF.
            StringBuilder stringBuilder = new StringBuilder();

            if (this.enderecoSugerido.getLogradouro() != null) {
                stringBuilder.append(this.enderecoSugerido.getLogradouro());
                stringBuilder.append(", ");
            }

            if (this.enderecoSugerido.getNumero() != null) {
                stringBuilder.append(this.enderecoSugerido.getNumero());
                stringBuilder.append(" - ");
            }

            if (this.enderecoSugerido.getBairro() != null) {
                stringBuilder.append(this.enderecoSugerido.getBairro());
                stringBuilder.append(", ");
            }

            if (this.enderecoSugerido.getCidade() != null) {
                stringBuilder.append(this.enderecoSugerido.getCidade());
                stringBuilder.append(" - ");
            }

            if (this.enderecoSugerido.getUf() != null) {
                stringBuilder.append(this.enderecoSugerido.getUf());
            }
            this.textQuisDizer.setText(DimensionUtils.formatText(stringBuilder.toString()));
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar home handling in onOptionsItemSelected; finish runs in both cases.
        if (!this.comingHome) {
            startActivity(new Intent(EnderecoEncontradoActivity.this, InserirCepActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_endereco_confirmar_quis_dizer:
                openSelecionarSugerido();
                break;
            case R.id.btn_endereco_confirmar_usar_endereco_informado:
                // Resets franchise distance data before opening the typed-address path; the
                // suggested path passes the franchises unchanged.
                updateFranquias();
                openSelecionarInformado();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endereco_encontrado);

        setupToolbar();
        initViews();

        // Unlike the outgoing navigation, these values are read as top-level extras rather than
        // from a nested bundle. A missing key leaves its field null, or false for the flag.
        if (getIntent().getExtras() != null) {
            this.enderecoSugerido = getIntent().getParcelableExtra("endereco_sugerido");
            this.enderecoInformado = getIntent().getParcelableExtra("endereco_informado");
            this.franquias = getIntent().getParcelableArrayListExtra("franquias");
            this.comingHome = getIntent().getBooleanExtra("is_coming_home_activity", false);
        }
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // After finish, the home event still falls through to super.onOptionsItemSelected.
            if (!this.comingHome) {
                startActivity(new Intent(EnderecoEncontradoActivity.this, InserirCepActivity.class));
            }
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
