/*
 * Account screen that shows a fixed menu: a header with the user's name, four account actions, an
 * "Outros" header and two more entries. After onViewCreated binds the list, onActivityCreated
 * calls loadData, which builds the items and sets a MinhaContaAdapter, and then setupRecyclerView
 * gives the list a linear layout manager. Clicks come back through the listener from
 * createContaListener, which routes each entry by its label string to a confirmation dialog or an
 * activity. The labels created in loadData must match the switch cases exactly, accents included,
 * or a click does nothing.
 */
package quatetor.com.br.pedidoonline.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.domain.Conta;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.ui.activities.AlterarDadosActivity;
import quatetor.com.br.pedidoonline.ui.activities.HistoricoPedidoActivity;
import quatetor.com.br.pedidoonline.ui.activities.MeusEnderecosActivity;
import quatetor.com.br.pedidoonline.ui.activities.PoliticaUsoActivity;
import quatetor.com.br.pedidoonline.ui.activities.SobreAppActivity;
import quatetor.com.br.pedidoonline.ui.adapter.MinhaContaAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DialogHelper;

public class MinhaContaFragment extends BaseFragment {

    public static final String TAG = MinhaContaFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private MinhaContaAdapter adapter;
    /**
     * Rebuilt from scratch on each loadData call. String elements are headers and Conta elements
     * are clickable entries.
     */
    private List<Object> items;

    /**
     * Dispatches on the Conta label. A null conta or a label with no matching case is ignored.
     * "Sair" only opens the yes/no confirmation dialog from DialogHelper, and each other known
     * label starts its own activity.
     */
    private MinhaContaAdapter.OnContaClickListener createContaListener() {
        return new MinhaContaAdapter.OnContaClickListener() {
            @Override
            public void onContaClick(Conta conta) {
                if (conta != null) {
                    switch (conta.getItem()) {
                        case "Sair":
                            // Every branch first checks Checks.isActivityFinished(getActivity())
                            // and does nothing if it returns true.
                            if (!Checks.isActivityFinished(getActivity())) {
                                DialogHelper.showYesNoDialog(getActivity(), getString(R.string.minha_conta_alert_sair_title), getString(R.string.minha_conta_alert_sair_msg));
                            }
                            break;
                        case "Alterar dados":
                            if (!Checks.isActivityFinished(getActivity())) {
                                startActivity(new Intent(getActivity(), AlterarDadosActivity.class));
                            }
                            break;
                        case "Histórico de pedidos":
                            if (!Checks.isActivityFinished(getActivity())) {
                                startActivity(new Intent(getActivity(), HistoricoPedidoActivity.class));
                            }
                            break;
                        case "Meus endereços":
                            if (!Checks.isActivityFinished(getActivity())) {
                                startActivity(new Intent(getActivity(), MeusEnderecosActivity.class));
                            }
                            break;
                        case "Sobre o app":
                            if (!Checks.isActivityFinished(getActivity())) {
                                startActivity(new Intent(getActivity(), SobreAppActivity.class));
                            }
                            break;
                        case "Políticas de uso":
                            if (!Checks.isActivityFinished(getActivity())) {
                                startActivity(new Intent(getActivity(), PoliticaUsoActivity.class));
                            }
                            break;
                    }
                }
            }
        };
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_minha_conta, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    @Override
    protected void loadData() {
        // Produces nine elements in a fixed order. First comes the user's name, or "Usuário" when
        // UserDao.load() returns null. Then come the four account entries, the "Outros" header,
        // and "Políticas de uso" and "Sobre o app". The adapter displays them in this order.
        items = new ArrayList<>();

        User user = new UserDao().load();
        if (!Checks.isNull(user)) {
            items.add(user.getNome());
        } else {
            items.add("Usuário");
        }

        items.add(new Conta("Alterar dados"));
        items.add(new Conta("Histórico de pedidos"));
        items.add(new Conta("Meus endereços"));
        items.add(new Conta("Sair"));

        items.add("Outros");

        items.add(new Conta("Políticas de uso"));
        items.add(new Conta("Sobre o app"));

        // The adapter receives the listener at construction, so clicks on the Conta entries reach
        // createContaListener's switch.
        adapter = new MinhaContaAdapter(items, createContaListener());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_minha_conta);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData();
        // Runs after loadData has already set the adapter. The layout manager is supplied here, so
        // the list has both before it lays out.
        setupRecyclerView();
    }
}
