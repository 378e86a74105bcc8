/*
 * Shows the "my account" screen as one RecyclerView mixing section headers and account options.
 * The list holds String elements, shown as headers, and Conta elements, shown as clickable items.
 * getItemViewType decides each element's type by its runtime class, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder sends the holder to bindHeader or bindConta. A tap on
 * an item hands its Conta to the OnContaClickListener.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.Conta;
import quatetor.com.br.pedidoonline.util.DimensionUtils;

public class MinhaContaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MinhaContaAdapter.class.getSimpleName();

    /**
     * These two values are the only types onCreateViewHolder and onBindViewHolder handle.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;

    private List<Object> itens;
    private OnContaClickListener listener;

    public MinhaContaAdapter(List<Object> itens, OnContaClickListener listener) {
        this.itens = itens;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (itens != null) {
            return itens.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by the element's class, so the list may hold only String and Conta.
        // A null or other element gets -1, for which onCreateViewHolder builds no holder.
        if (itens.get(position) instanceof String) {
            return VIEW_TYPE_HEADER;
        }

        else if (itens.get(position) instanceof Conta) {
            return VIEW_TYPE_ITEM;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View header = inflater.inflate(R.layout.list_item_minha_conta_header, parent, false);
                viewHolder = new HeaderViewHolder(header);
                break;
            case VIEW_TYPE_ITEM:
                View item = inflater.inflate(R.layout.list_item_minha_conta, parent, false);
                viewHolder = new ContaViewHolder(item);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's type as set at creation, which matches the element's class
        // at this position as long as the list is not changed without notifying the adapter.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case VIEW_TYPE_ITEM:
                bindConta((ContaViewHolder) holder, position);
                break;
        }
    }

    private void bindConta(ContaViewHolder viewHolder, int position) {
        // The cast relies on getItemViewType having typed this position as an item, so the element
        // is a Conta.
        final Conta conta = (Conta) itens.get(position);
        if (conta != null) {

            viewHolder.itemText.setText(conta.getItem());
            // Setting the listener at each bind keeps a recycled row bound to its current Conta. A
            // null listener makes taps do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContaClick(conta);
                    }
                }
            });
        }
    }

    private void bindHeader(HeaderViewHolder viewHolder, int position) {
        String header = (String) itens.get(position);
        if (header != null) {
            // The header string is passed through DimensionUtils.format before display rather than
            // shown as stored.
            viewHolder.headerText.setText(DimensionUtils.format(header));
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tv_item_minha_conta_header);
        }
    }

    public static class ContaViewHolder extends RecyclerView.ViewHolder {

        public TextView itemText;

        public ContaViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.tv_item_minha_conta_item);
        }
    }

    /**
     * Receives the Conta of the tapped row. Headers never trigger it.
     */
    public interface OnContaClickListener {
        void onContaClick(Conta conta);
    }
}
