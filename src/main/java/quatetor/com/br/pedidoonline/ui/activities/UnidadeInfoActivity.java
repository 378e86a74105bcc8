/*
 * Shows the details of the unit stored in SessionManager: a photo, name, address, phones, opening
 * hours and a list of cards. onCreate sets the layout, then calls setupToolbar, initViews,
 * setupRecyclerView and loadData in that order, because each later step uses views that the
 * earlier steps look up or configure. Each field of the selected unit is a delimited string, and
 * loadData splits it with Pattern.quote so that '|', ';' and '&' are matched literally rather than
 * as regex operators. The toolbar's home arrow goes back through onBackPressed.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.UnidadeInfoCartao;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.ui.adapter.CartaoAdapter;
import quatetor.com.br.pedidoonline.util.SessionManager;

public class UnidadeInfoActivity extends BaseActivity {

    private SimpleDraweeView imagem;

    private TextView nome;

    private TextView endereco;

    private TextView telefones;

    private TextView horarios;

    private RecyclerView cartoesList;

    private CartaoAdapter cartoesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupToolbar and initViews, because both look up their
        // views by id in it.
        setContentView(R.layout.activity_unidade_info);

        setupToolbar();
        initViews();
        // setupRecyclerView uses cartoesList, so it must run after initViews has bound that field.
        setupRecyclerView();
        loadData();
    }

    @Override
    protected void initViews() {
        imagem = (SimpleDraweeView) findViewById(R.id.sdv_unidade_info_imagem);
        nome = (TextView) findViewById(R.id.tv_unidade_info_nome);
        endereco = (TextView) findViewById(R.id.tv_unidade_info_endereco);
        telefones = (TextView) findViewById(R.id.tv_unidade_info_telefones);
        horarios = (TextView) findViewById(R.id.tv_unidade_info_horarios);
        cartoesList = (RecyclerView) findViewById(R.id.rv_unidade_info_cartões);
    }

    @Override
    protected void loadData() {
        // When no unit is selected, nothing is written and every view keeps the text from the
        // layout.
        UnidadeSelecionada selected = SessionManager.getSelectedUnit();

        if (selected != null) {
            if (selected.getFotos() != null) {
                // Only the first ';' piece of the first '|' entry is loaded, e.g.
                // "a.jpg;b.jpg|c.jpg" gives "a.jpg".
                String[] fotos = selected.getFotos().split(Pattern.quote("|"))[0].split(Pattern.quote(";"));
                imagem.setImageURI(fotos[0]);
            }

            if (selected.getPessoaModelNome() != null) {
                nome.setText(selected.getPessoaModelNome());
            }

            if (selected.getPessoaModelEndereco() != null) {
                // Campos do endereço separados por '&'
                String[] endereco = selected.getPessoaModelEndereco().split(Pattern.quote("&"));
                // Shown only with at least eleven '&'-separated fields: indexes 3, 5, 6, 9 and 10,
                // joined by ", " and " - ".
                if (endereco.length > 10) {
                    this.endereco.setText(endereco[3] + ", " + endereco[5] + " - " + endereco[6] + " - " + endereco[9]
                            + " - " + endereco[10]);
                }
            }

            if (selected.getPessoaModelTelefone() != null) {
                String[] telefones = selected.getPessoaModelTelefone().split(Pattern.quote("|"));
                // A string with no '|' gives a one-element array and takes the else branch, which
                // formats that single entry the same way, e.g. "11;1234" gives "11 1234".
                if(telefones.length > 1) {
                    StringBuilder buffer = new StringBuilder();
                    // The first two ';' pieces of each '|' entry (or its only one) are joined by a
                    // space and entries by " / ", e.g. "11;1234|11;5678" gives "11 1234 / 11
                    // 5678".
                    for(int i = 0; i <= telefones.length - 1; i++) {
                        String[] pieces = telefones[i].split(Pattern.quote(";"));
                        buffer.append(pieces.length > 1 ? pieces[0] + " " + pieces[1] : pieces[0]);
                        if(i < telefones.length - 1) {
                            buffer.append(" / ");
                        }
                    }
                    this.telefones.setText(buffer.toString());
                } else {
                    String[] pieces = telefones[0].split(Pattern.quote(";"));
                    this.telefones.setText(pieces.length > 1 ? pieces[0] + " " + pieces[1] : pieces[0]);
                }
            }

            if (selected.getFuncionamento() != null) {
                horarios.setText(selected.getFuncionamento());
            }

            if (selected.getCartoes() != null) {
                List<UnidadeInfoCartao> cartoes = new ArrayList<>();
                String[] cartoesStr = selected.getCartoes().split(Pattern.quote("|"));

                // Each entry is read as "name;url", and pieces after the second are ignored. An
                // entry without a url keeps the name alone.
                for (int i = 0; i <= cartoesStr.length - 1; i++) {
                    UnidadeInfoCartao cartao = new UnidadeInfoCartao();
                    String[] pieces = cartoesStr[i].split(Pattern.quote(";"));
                    cartao.setNome(pieces[0]);
                    cartao.setUrlCartao(pieces.length > 1 ? pieces[1] : null);
                    cartoes.add(cartao);
                }

                // Each call to loadData builds a new adapter from the freshly parsed list and
                // replaces the one shown.
                cartoesAdapter = new CartaoAdapter(cartoes);
                cartoesList.setAdapter(cartoesAdapter);
            }
        }
    }

    private void setupRecyclerView() {
        cartoesList.setLayoutManager(new LinearLayoutManager(this));
        cartoesList.setHasFixedSize(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) arrow gets extra handling; super is still called for every item,
        // including home after onBackPressed.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
