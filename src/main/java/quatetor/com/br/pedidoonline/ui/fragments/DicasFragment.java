/*
 * Shows a list of combos and tips that arrives through an EventBus DicasEvent rather than being
 * loaded by the fragment itself. The fragment registers in onCreate, binds the RecyclerView in
 * onViewCreated and gives it a linear layout manager in onActivityCreated. Each event then
 * rebuilds the content: buildItems flattens the event's PromocaoVO into a mixed list of section
 * headers and data, and a new PromocaoAdapter is set on the list.
 */
package quatetor.com.br.pedidoonline.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.vo.ComboItemVO;
import quatetor.com.br.pedidoonline.domain.vo.PromocaoItemVO;
import quatetor.com.br.pedidoonline.domain.vo.PromocaoVO;
import quatetor.com.br.pedidoonline.event.DicasEvent;
import quatetor.com.br.pedidoonline.ui.adapter.PromocaoAdapter;
import quatetor.com.br.pedidoonline.util.Checks;

public class DicasFragment extends BaseFragment {

    public static final String TAG = DicasFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    /**
     * Replaced on every DicasEvent, never updated in place.
     */
    private PromocaoAdapter adapter;

    /**
     * Flattens a PromocaoVO into the adapter's mixed list. The "Combos" header is followed by one
     * element that is the whole ComboItemVO list. The "Dicas" header is followed by each tip as
     * its own element. Example: two promotion items and three tips give six elements: "Combos",
     * the two-item list, "Dicas", tip1, tip2, tip3. A null promocaoVO gives an empty list, and a
     * section whose source is empty is left out together with its header.
     */
    private List<Object> buildItems(PromocaoVO promocaoVO) {
        List<Object> items = new ArrayList<>();

        if (Checks.isNotNull(promocaoVO)) {
            List<ComboItemVO> comboItemList = new ArrayList<>();

            // Each PromocaoItemVO is copied into a ComboItemVO, keeping its name, image URL and
            // description in that order.
            for (PromocaoItemVO itemVO : promocaoVO.getPromocao()) {
                comboItemList.add(new ComboItemVO(itemVO.getNome(), itemVO.getUrlImagem(), itemVO.getDescricao()));
            }

            if (Checks.isNotEmptyCollection(comboItemList)) {
                items.add("Combos");
                items.add(comboItemList);
            }

            if (Checks.isNotEmptyCollection(promocaoVO.getPromoDicas())) {
                items.add("Dicas");
                items.addAll(promocaoVO.getPromoDicas());
            }
        }

        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dicas, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with the EventBus here and unregistered in onDestroy(), so onDicasEvent only
        // receives DicasEvent posts between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    @Override
    protected void loadData() {
        // Only the layout manager is set here; the adapter is attached later, when a
        // DicasEvent arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dicas);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated has bound recyclerView, so loadData can set the layout manager
        // on it.
        loadData();
    }

    @Subscribe
    public void onDicasEvent(DicasEvent event) {
        if (Checks.isNotNull(event)) {
            // Every event replaces the adapter with one built from scratch. A null event leaves
            // the current list as it is.
            adapter = new PromocaoAdapter(buildItems(event.getPromocao()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
