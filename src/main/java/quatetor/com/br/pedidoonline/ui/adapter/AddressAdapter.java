/*
 * Shows a list of address records in a RecyclerView, one text row per address, and reports taps to
 * a listener the caller supplies. onCreateViewHolder hands off to inflateViewHolder, which
 * inflates the row layout and keeps its text view. onBindViewHolder casts the holder and passes it
 * to bindAddress, which builds the display line from the record at that position. The adapter
 * keeps the list it was given, so addAddresses and removeAddress change that same list and then
 * notify the RecyclerView so that positions stay in step.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DimensionUtils;

public class AddressAdapter extends RecyclerView.Adapter {
    private static final String TAG = AddressAdapter.class.getSimpleName();

    /**
     * The callback gets the position read from the holder at tap time, together with the record
     * captured when the row was bound.
     */
    public interface AddressClickListener {
        void onAddressSelected(int position, EnderecoInformado address);
    }

    /**
     * Held as given rather than copied; getItemCount treats a null list as zero rows.
     */
    private List<EnderecoInformado> addresses;
    private AddressClickListener listener;

    public AddressAdapter(List<EnderecoInformado> addresses, AddressClickListener listener) {
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    /**
     * Appends to the held list, so the list given to the constructor must be modifiable;
     * notifyDataSetChanged redraws every row, not only the new ones.
     */
    public void addAddresses(List<EnderecoInformado> addresses) {
        this.addresses.addAll(addresses);
        this.notifyDataSetChanged();
    }

    /**
     * Joins street, number and complement and skips blank parts, so "Rua A", "10" and a blank
     * complement give "Rua A, 10" before DimensionUtils.format is applied. Each separator is
     * attached to the part after it, so a blank street with number "10" yields ", 10".
     */
    public void bindAddress(final AddressViewHolder holder, int position) {
        final EnderecoInformado address = this.addresses.get(position);

        if(!Checks.isNull(address)) {
            StringBuilder builder = new StringBuilder();
            if(!Checks.isBlank(address.getLogradouro())) {
                builder.append(address.getLogradouro());
            }
            if(!Checks.isBlank(address.getNumero())) {
                builder.append(", ");
                builder.append(address.getNumero());
            }
            if(!Checks.isBlank(address.getComplemento())) {
                builder.append(" - ");
                builder.append(address.getComplemento());
            }
            // The text is cleared when no part was present.
            if(!builder.toString().isEmpty()) {
                holder.addressText.setText(DimensionUtils.format(builder.toString()));
            } else {
                holder.addressText.setText("");
            }

            // click no item do endereco
            if(!Checks.isNull(this.listener)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read when the tap happens, so the index reflects
                        // removals made after binding, which the bind-time position argument would
                        // not.
                        listener.onAddressSelected(holder.getAdapterPosition(), address);
                    }
                });
            }
        }
    }

    public AddressViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.list_item_meus_enderecos, parent, false));
    }

    /**
     * Removes the item and animates its removal, then rebinds the rows from that position onward
     * so their positions are refreshed; with 5 items, removing index 1 leaves 4 and rebinds the
     * range starting at 1.
     */
    public void removeAddress(int position) {
        this.addresses.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.addresses.size());
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText;

        public AddressViewHolder(View view) {
            super(view);

            addressText = (TextView) view.findViewById(R.id.tv_item_meu_endereco);
        }
    }
}
