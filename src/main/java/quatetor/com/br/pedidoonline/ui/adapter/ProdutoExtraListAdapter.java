/*
 * Lists a product's extras under String section headers. Tapping an unselected ProdutoItemExtra
 * opens ProdutoExtraDialog to pick a quantity, and the dialog calls back onItemAdded, which
 * redraws the row and reports the confirmed total as an addition to
 * ProdutoExtraListSelectionListener. Tapping a selected extra reports its total as a subtraction
 * and zeroes it. Selection state lives in the ProdutoItemExtra objects, so any rebind redraws a
 * row from them.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.ProdutoItemExtra;
import quatetor.com.br.pedidoonline.ui.dialog.ProdutoExtraDialog;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;

public class ProdutoExtraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProdutoExtraDialog.ProdutoExtraListener {

    private static final String TAG = ProdutoExtraListAdapter.class.getSimpleName();

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; an entry that
     * is neither String nor ProdutoItemExtra gets -1 and a null holder.
     */
    private final int headerType = 0;
    private final int extraType = 1;

    private List<Object> items;
    private ProdutoExtraListSelectionListener listener;

    public ProdutoExtraListAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int pos) {
        if (items.get(pos) instanceof String) {
            return headerType;
        } else if (items.get(pos) instanceof ProdutoItemExtra) {
            return extraType;
        }

        return -1;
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
                View v1 = li.inflate(R.layout.list_item_produto_extra_header, parent, false);
                return new HeaderListViewHolder(v1);
            case extraType:
                View v2 = li.inflate(R.layout.list_item_produto_extra, parent, false);
                return new ExtraListViewHolder(v2);
        }

        return null;
    }

    /**
     * The position is the one bindExtra passed to newInstance; the row is rebound before the total
     * goes to the listener.
     */
    @Override
    public void onItemAdded(int positionAdicionado, String total) {
        removeItem(positionAdicionado);
        if (Checks.isNotNull(listener)) {
            listener.onSelectionChanged(total, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        switch (h.getItemViewType()) {
            case headerType:
                bindHeader((HeaderListViewHolder) h, p);
                break;
            case extraType:
                bindExtra((ExtraListViewHolder) h, p);
                break;
        }
    }

    public void setListener(ProdutoExtraListSelectionListener listener) {
        this.listener = listener;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Nothing is removed from the list; the row is only rebound. An out-of-range position makes
     * items.get throw.
     */
    public void removeItem(int posicaoRemovida) {
        items.get(posicaoRemovida);

        notifyItemChanged(posicaoRemovida);
    }

    private void bindHeader(HeaderListViewHolder h, int p) {
        String header = (String) items.get(p);

        // A blank or null header keeps the holder's earlier text.
        if (Checks.isNotBlank(header)) {
            h.titleText.setText(header.toUpperCase());
        }
    }

    private void bindExtra(final ExtraListViewHolder h, int p) {
        final ProdutoItemExtra extra = (ProdutoItemExtra) items.get(p);

        if (Checks.isNotNull(extra)) {
            h.checkBox.setText(extra.getNome());
            // The box ignores touches; the row click below is the only way to change the
            // selection.
            h.checkBox.setClickable(false);
            if (Checks.isNotBlank(extra.getPrecoVenda())) {
                h.valueText.setText(MoneyFormatter.formatCurrency(extra.getPrecoVenda()));
            }

            // With no checked listener on the box, setting it here only mirrors the extra's flag
            // and reports nothing.
            h.checkBox.setChecked(extra.isChecked());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity cast throws unless the row sits in an AppCompatActivity. This
                    // adapter is the dialog's listener, so a confirmed quantity returns through
                    // onItemAdded.
                    if (!extra.isChecked()) {
                        Context c = v.getContext();

                        FragmentManager fm = ((AppCompatActivity) c).getSupportFragmentManager();
                        ProdutoExtraDialog dialog = ProdutoExtraDialog.newInstance(h.getAdapterPosition(), extra);
                        dialog.setListener(ProdutoExtraListAdapter.this);
                        dialog.show(fm, "dialog_produto_extra");
                    } else {
                        if (listener != null) {
                            // Subtracting before the reset sends back the same total that
                            // onItemAdded added; after the reset, the rebind hides the quantity
                            // line because quantidade is 0.
                            listener.onSelectionChanged(null, extra.getTotal());
                        }

                        extra.setQuantidade(0);
                        extra.setTotal("0.00");
                        extra.setChecked(false);
                        h.valueText.setText(extra.getTotal());
                        removeItem(h.getAdapterPosition());
                    }
                }
            });

            // For example, quantity 3 and total 9.00 read as 3X, three spaces, and the formatted
            // 9.00.
            if (extra.getQuantidade() > 0) {
                h.totalText.setVisibility(View.VISIBLE);
                String strFormatada = String.format(Locale.getDefault(), "%1$dX   %2$s", extra.getQuantidade(),
                        MoneyFormatter.formatCurrency(extra.getTotal()));
                h.totalText.setText(strFormatada);
            } else {
                h.totalText.setVisibility(View.GONE);
            }
        }
    }

    public static class HeaderListViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public HeaderListViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_item_produto_extra);
        }
    }

    public static class ExtraListViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView valueText;
        public TextView totalText;

        public ExtraListViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.cb_item_comp_extra_nome);
            valueText = (TextView) v.findViewById(R.id.tv_item_comp_extra_valor);
            totalText = (TextView) v.findViewById(R.id.tv_item_comp_extra_total);
        }
    }

    /**
     * Arguments are an amount to add and an amount to subtract; each call here leaves one of them
     * null.
     */
    public interface ProdutoExtraListSelectionListener {

        void onSelectionChanged(String total, String totalMenos);

    }

}
