/*
 * Builds the add-on list for one product from a mixed list: String entries become section headers,
 * ProdutoItemMassa rows form a single-choice group, ProdutoItemOpcional rows toggle, and
 * ProdutoItemExtra rows open ProdutoExtraDialog to pick a quantity. Every selection change is
 * reported to ProdutoExtraSelectionListener as an amount to add or an amount to subtract. The
 * massa group shares the selectedMassa and selectedPrice fields across all its holders; bindMassa
 * and the handlers it installs read and write them. When the dialog confirms, it calls back
 * onItemAdded, which redraws that row and reports the confirmed total.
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
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.ProdutoItemExtra;
import quatetor.com.br.pedidoonline.domain.ProdutoItemMassa;
import quatetor.com.br.pedidoonline.domain.ProdutoItemOpcional;
import quatetor.com.br.pedidoonline.ui.dialog.ProdutoExtraDialog;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;

public class ProdutoExtraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProdutoExtraDialog.ProdutoExtraListener {

    private static final String TAG = ProdutoExtraAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the three places must agree.
     */
    private final int headerType = 0;
    private final int massaType = 1;
    private final int opcionalType = 2;
    private final int extraType = 3;

    private List<Object> items;
    private ProdutoExtraSelectionListener listener;

    /**
     * Shared across all massa rows. Checking one row can then uncheck the previously checked one,
     * even when a recycled holder now shows another massa.
     */
    private ProdutoItemMassa selectedMassa;
    /**
     * Price string of selectedMassa as last bound or checked; it is the amount reported as a
     * subtraction when that massa is replaced or unchecked.
     */
    private String selectedPrice;

    /**
     * The list is held by reference, so changes made through getItems or by the caller reach the
     * screen once the adapter is notified.
     */
    public ProdutoExtraAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int pos) {
        // Checked in this order; an entry of any other type gets -1, which no case in
        // onCreateViewHolder handles, so it returns null for it.
        if (items.get(pos) instanceof String) {
            return headerType;
        } else if (items.get(pos) instanceof ProdutoItemMassa) {
            return massaType;
        } else if (items.get(pos) instanceof ProdutoItemOpcional) {
            return opcionalType;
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
                return new HeaderViewHolder(v1);
            case massaType:
                View v2 = li.inflate(R.layout.list_item_produto_extra_massa, parent, false);
                return new MassaViewHolder(v2);
            case opcionalType:
                View v3 = li.inflate(R.layout.list_item_produto_extra_opcional, parent, false);
                return new OpcionalViewHolder(v3);
            case extraType:
                View v4 = li.inflate(R.layout.list_item_produto_extra, parent, false);
                return new ExtraViewHolder(v4);
        }

        return null;
    }

    /**
     * Called by ProdutoExtraDialog with the position passed to newInstance in bindExtra. The row
     * is rebound so bindExtra draws the extra's current quantity and total, and then the total is
     * reported as an addition.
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
        // Dispatches on the holder's own type, which onCreateViewHolder chose, so each cast
        // matches the holder created for it.
        switch (h.getItemViewType()) {
            case headerType:
                bindHeader((HeaderViewHolder) h, p);
                break;
            case massaType:
                bindMassa((MassaViewHolder) h, p);
                break;
            case opcionalType:
                bindOpcional((OpcionalViewHolder) h, p);
                break;
            case extraType:
                bindExtra((ExtraViewHolder) h, p);
                break;
        }
    }

    public void setListener(ProdutoExtraSelectionListener listener) {
        this.listener = listener;
    }

    public List<Object> getItems(){
        return items;
    }

    /**
     * The entry stays in the list; the row is only marked changed so it is bound again from its
     * item. A position outside the list makes items.get throw.
     */
    public void removeItem(int posicaoRemovida) {
        items.get(posicaoRemovida);

        notifyItemChanged(posicaoRemovida);
    }

    private void bindHeader(HeaderViewHolder h, int p) {
        String header = (String) items.get(p);

        // A blank or null header leaves the text the holder showed before.
        if (Checks.isNotBlank(header)) {
            h.titleText.setText(header.toUpperCase());
        }
    }

    private void bindMassa(final MassaViewHolder h, int p) {
        final ProdutoItemMassa massa = (ProdutoItemMassa) items.get(p);

        final Context context = h.itemView.getContext();
        if (Checks.isNotNull(massa)) {
            // A recycled holder still has the listener of the massa it showed before
            h.radioButton.setOnCheckedChangeListener(null);

            // Preselects a free massa while no massa is selected yet
            if (massa.isChecked()) {
                // Both branches apply the same rule: while no massa is selected, the first bound
                // massa priced exactly 0.00 becomes selected with quantity 1, whatever its checked
                // flag.
                if (Checks.isNull(selectedMassa) && "0.00".equals(massa.getPrecoVenda())) {
                    selectedMassa = massa;
                    massa.setChecked(true);
                    massa.setQuantidade(1);
                }
            } else {
                if (Checks.isNull(selectedMassa) && "0.00".equals(massa.getPrecoVenda())) {
                    selectedMassa = massa;
                    massa.setChecked(true);
                    massa.setQuantidade(1);
                }
            }
            // The radio follows the shared selection, not the item's own flag: a massa whose
            // isChecked is true but which is not selectedMassa is drawn unchecked.
            h.radioButton.setChecked(massa == selectedMassa);

            h.radioButton.setText(massa.getNome());
            // The radio ignores touches, so taps reach only the row's click handler below, which
            // enforces the single choice.
            h.radioButton.setClickable(false);
            if (Checks.isNotBlank(massa.getPrecoVenda())) {
                // Only the checked row's price, so unchecking it later subtracts what it added.
                if (massa == selectedMassa) {
                    selectedPrice = massa.getPrecoVenda();
                }
                // parseDouble throws NumberFormatException for a non-numeric price. With 0.00 the
                // free label is shown; with, say, 12.50 the formatted currency is shown; a
                // negative value leaves valueText as it was.
                double value = Double.parseDouble(massa.getPrecoVenda());
                if ("0.00".equals(massa.getPrecoVenda())) {
                    h.valueText.setText(context.getString(R.string.produto_detail_item_complemento_gratis));
                } else if (value > 0) {
                    h.valueText.setText(MoneyFormatter.formatCurrency(massa.getPrecoVenda()));
                }
            }

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old massa is unchecked before the new one is checked, so its subtraction
                    // is reported before this row reports its addition. Its row is redrawn.
                    if (Checks.isNotNull(selectedMassa) && selectedMassa != massa) {
                        selectedMassa.setChecked(false);
                        selectedMassa.setQuantidade(0);
                        if (Checks.isNotNull(listener)) {
                            listener.onSelectionChanged(null, selectedPrice);
                        }
                        // Redraws the old row; its bind clears the radio listener before
                        // setChecked(false), so the subtraction above is the only one sent for it.
                        notifyItemChanged(items.indexOf(selectedMassa));
                    }
                    selectedMassa = massa;
                    // setChecked fires onCheckedChanged only when the state changes, so tapping
                    // the already selected massa sends nothing. For example, switching from 5.00
                    // to 8.00 sends (null, 5.00) from above and then (8.00, null) from the
                    // listener below.
                    h.radioButton.setChecked(true);
                }
            });

            // The preselection and check above run before this listener is set, so they send no
            // notification.
            h.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The item's flag and quantity follow the radio: quantity 1 when checked and 0
                    // otherwise.
                    massa.setChecked(isChecked);
                    massa.setQuantidade(isChecked ? 1 : 0);

                    if (isChecked) {
                        if (Checks.isNotBlank(massa.getPrecoVenda())) {
                            // A free massa reports 0.00 as a subtraction, which leaves the total
                            // unchanged, while a paid one reports its price as an addition; both
                            // record the price in selectedPrice.
                            if ("0.00".equals(massa.getPrecoVenda())) {
                                selectedPrice = massa.getPrecoVenda();
                                if (Checks.isNotNull(listener)) {
                                    listener.onSelectionChanged(null, selectedPrice);
                                }
                            } else {
                                selectedPrice = massa.getPrecoVenda();
                                if (Checks.isNotNull(listener)) {
                                    listener.onSelectionChanged(massa.getPrecoVenda(), null);
                                }
                            }
                        }
                    } else {
                        // Unchecking reports the last recorded selectedPrice as the subtraction.
                        if (Checks.isNotNull(listener)) {
                            listener.onSelectionChanged(null, selectedPrice);
                        }
                    }
                }
            });
        }
    }

    private void bindOpcional(final OpcionalViewHolder h, int p) {
        final ProdutoItemOpcional opcional = (ProdutoItemOpcional) items.get(p);

        final Context context = h.itemView.getContext();
        if (Checks.isNotNull(opcional)) {
            h.checkBox.setText(opcional.getNome());
            // Touches on the box are ignored and no checked listener is set, so this setChecked
            // and the one in the handler report nothing by themselves.
            h.checkBox.setClickable(false);
            h.checkBox.setChecked(opcional.isChecked());
            if (Checks.isNotBlank(opcional.getPrecoVenda())) {
                if ("0.00".equals(opcional.getPrecoVenda())) {
                    h.valueText.setText(context.getString(R.string.produto_detail_item_complemento_gratis));
                } else {
                    h.valueText.setText(MoneyFormatter.formatCurrency(opcional.getPrecoVenda()));
                }
            }

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's flag drives the toggle and the box is set from it afterwards.
                    // Paid prices are reported, for example 3.00 as (3.00, null) on checking and
                    // (null, 3.00) on unchecking; blank or 0.00 prices toggle without a report.
                    if (!opcional.isChecked()) {
                        opcional.setChecked(true);
                        opcional.setQuantidade(1);

                        if (Checks.isNotBlank(opcional.getPrecoVenda())) {
                            if (!"0.00".equals(opcional.getPrecoVenda()) && Checks.isNotNull(listener)) {
                                listener.onSelectionChanged(opcional.getPrecoVenda(), null);
                            }
                        }
                    } else {
                        opcional.setChecked(false);
                        opcional.setQuantidade(0);

                        if (Checks.isNotBlank(opcional.getPrecoVenda())) {
                            if (!"0.00".equals(opcional.getPrecoVenda()) && Checks.isNotNull(listener)) {
                                listener.onSelectionChanged(null, opcional.getPrecoVenda());
                            }
                        }
                    }
                    h.checkBox.setChecked(opcional.isChecked());
                }
            });
        }
    }

    private void bindExtra(final ExtraViewHolder h, int p) {
        final ProdutoItemExtra extra = (ProdutoItemExtra) items.get(p);

        if (Checks.isNotNull(extra)) {
            h.checkBox.setText(extra.getNome());
            h.checkBox.setClickable(false);
            if (Checks.isNotBlank(extra.getPrecoVenda())) {
                h.valueText.setText(MoneyFormatter.formatCurrency(extra.getPrecoVenda()));
            }

            h.checkBox.setChecked(extra.isChecked());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unselected extra opens the dialog with this row's current adapter
                    // position and this adapter as its listener, so confirming comes back through
                    // onItemAdded. The context must be an AppCompatActivity or the cast throws.
                    if (!extra.isChecked()) {
                        Context c = v.getContext();

                        FragmentManager fm = ((AppCompatActivity) c).getSupportFragmentManager();
                        ProdutoExtraDialog dialog = ProdutoExtraDialog.newInstance(h.getAdapterPosition(), extra);
                        dialog.setListener(ProdutoExtraAdapter.this);
                        dialog.show(fm, "dialog_produto_extra");
                    } else {
                        // The current total is subtracted before it is zeroed, so the listener
                        // takes back the amount onItemAdded sent. removeItem then rebinds the row,
                        // which puts the unit price back in valueText and hides the quantity line.
                        if (listener != null) {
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

            // Quantity 2 with total 7.00 shows as 2X followed by three spaces and the formatted
            // 7.00; with quantity 0 the line is hidden.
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

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public HeaderViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_item_produto_extra);
        }
    }

    public static class MassaViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;
        public TextView valueText;

        public MassaViewHolder(View v) {
            super(v);
            radioButton = (RadioButton) v.findViewById(R.id.rb_item_massa_extra_nome);
            valueText = (TextView) v.findViewById(R.id.tv_item_massa_extra_valor);
        }
    }

    public static class OpcionalViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView valueText;

        public OpcionalViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.cb_item_opcional_extra_nome);
            valueText = (TextView) v.findViewById(R.id.tv_item_opcional_extra_valor);
        }
    }

    public static class ExtraViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView valueText;
        public TextView totalText;

        public ExtraViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.cb_item_comp_extra_nome);
            valueText = (TextView) v.findViewById(R.id.tv_item_comp_extra_valor);
            totalText = (TextView) v.findViewById(R.id.tv_item_comp_extra_total);
        }
    }

    /**
     * total is an amount to add and totalMenos an amount to subtract; every call in this adapter
     * passes null for one of them.
     */
    public interface ProdutoExtraSelectionListener {

        void onSelectionChanged(String total, String totalMenos);

    }

}
