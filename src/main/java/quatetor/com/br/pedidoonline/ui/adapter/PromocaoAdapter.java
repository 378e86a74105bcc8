/*
 * Renders a promotions screen from one mixed list: a String becomes an upper-cased section header,
 * a PromocaoItemVO becomes an image loaded from its URL, and a nested List becomes a horizontally
 * scrolling row of combos. For a combo row, bindCombo keeps only the ComboItemVO elements of that
 * inner list and gives them to a new ComboAdapter inside the row's own RecyclerView. No tap
 * handling is set on any row here.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.vo.ComboItemVO;
import quatetor.com.br.pedidoonline.domain.vo.PromocaoItemVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class PromocaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PromocaoAdapter.class.getSimpleName();

    /**
     * View type codes; getItemViewType, onCreateViewHolder and onBindViewHolder must use the same
     * values.
     */
    private final int headerType = 0;
    private final int comboType = 1;
    private final int promocaoType = 2;

    private List<Object> items;

    public PromocaoAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int pos) {
        // Any List is treated as a combo row whatever it contains; an entry of none of the three
        // types gets -1, for which onCreateViewHolder returns null.
        if (items.get(pos) instanceof List) {
            return comboType;
        } else if (items.get(pos) instanceof PromocaoItemVO) {
            return promocaoType;
        } else if (items.get(pos) instanceof String) {
            return headerType;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        switch (type) {
            case headerType:
                View v1 = li.inflate(R.layout.list_item_promocao_header, parent, false);
                return new PromocaoHeaderViewHolder(v1);
            case comboType:
                View v2 = li.inflate(R.layout.list_item_promocao_combo, parent, false);
                return new ComboViewHolder(v2);
            case promocaoType:
                View v3 = li.inflate(R.layout.list_item_promocao, parent, false);
                return new PromocaoViewHolder(v3);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        switch (h.getItemViewType()) {
            case headerType:
                bindHeader((PromocaoHeaderViewHolder) h, p);
                break;
            case comboType:
                bindCombo((ComboViewHolder) h, p);
                break;
            case promocaoType:
                bindPromocao((PromocaoViewHolder) h, p);
                break;
        }
    }

    /**
     * Keeps ComboItemVO elements in their original order and drops everything else, nulls included
     * since instanceof is false for null; a list with no combos yields an empty row.
     */
    private List<ComboItemVO> filterCombos(List<?> lista) {
        List<ComboItemVO> combos = new ArrayList<>();
        for (Object obj : lista) {
            if (obj instanceof ComboItemVO) {
                combos.add((ComboItemVO) obj);
            }
        }
        return combos;
    }

    private void bindCombo(ComboViewHolder h, int p) {
        // A raw List because items holds Object; getItemViewType gave comboType only to List
        // entries, so the cast holds.
        List lista = (List) items.get(p);

        Context c = h.itemView.getContext();
        if (Checks.isNotNull(lista)) {
            List<ComboItemVO> combos = filterCombos(lista);

            // A new adapter and layout manager are set on every bind, so a recycled holder never
            // keeps the previous row's combos.
            ComboAdapter adapter = new ComboAdapter(combos);
            h.comboList.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false));
            h.comboList.setAdapter(adapter);
        }
    }

    private void bindHeader(PromocaoHeaderViewHolder h, int p) {
        String item = (String) items.get(p);

        // A null entry leaves the header text from the holder's previous bind.
        if (!Checks.isNull(item)) {
            h.titleText.setText(item.toUpperCase());
        }

    }

    private void bindPromocao(PromocaoViewHolder h, int p) {
        PromocaoItemVO item = (PromocaoItemVO) items.get(p);

        if (Checks.isNotNull(item)) {
            // SimpleDraweeView fetches and shows the image from this URI string.
            h.imageView.setImageURI(item.getUrlImagem());
        }
    }

    public static class PromocaoHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public PromocaoHeaderViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_item_promocao_header);
        }
    }

    /**
     * Wraps the nested RecyclerView that bindCombo fills.
     */
    public static class ComboViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView comboList;

        public ComboViewHolder(View v) {
            super(v);
            comboList = (RecyclerView) v.findViewById(R.id.rv_item_promocao_combo);
        }
    }

    public static class PromocaoViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;

        public PromocaoViewHolder(View v) {
            super(v);
            imageView = (SimpleDraweeView) v.findViewById(R.id.sdv_item_promocao_imagem);
        }
    }

}
