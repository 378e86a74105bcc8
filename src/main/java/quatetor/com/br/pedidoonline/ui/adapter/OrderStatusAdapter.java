/*
 * Lists order status entries in a RecyclerView and opens a detail screen when one is tapped. Each
 * row shows the code, status text and formatted date of the PedidoStatusVO at that position, and
 * the row count comes from the status list only. The second list, of PedidoDia records, is never
 * shown in rows; it is passed whole with every tap, so each detail screen gets the same day list
 * together with the status that was chosen.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.ui.activities.PedidoDetailActivity;
import quatetor.com.br.pedidoonline.util.DateFormatter;

public class OrderStatusAdapter extends RecyclerView.Adapter {
    private static final String TAG = OrderStatusAdapter.class.getSimpleName();

    private List<PedidoStatusVO> statuses;
    /**
     * Not used for binding; it travels only as an Intent extra.
     */
    private List<PedidoDia> days;

    public OrderStatusAdapter(List<PedidoStatusVO> statuses, List<PedidoDia> days) {
        this.statuses = statuses;
        this.days = days;
    }

    @Override
    public int getItemCount() {
        return statuses != null ? statuses.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrder((OrderViewHolder) holder, position);
    }

    /**
     * The code is inserted into a string resource as its format argument, and the status text is
     * shown as received. A null entry at the position leaves the row's views as they were.
     */
    public void bindOrder(OrderViewHolder holder, int position) {
        final PedidoStatusVO status = this.statuses.get(position);
        Context context = holder.itemView.getContext();
        if(status != null) {
            holder.codigoText.setText(context.getString(R.string.home_usuario_codigo_hash, status.getCodigo()));
            holder.statusText.setText(status.getStatus());

            // The date text is cleared when the formatter returns no value.
            String data = DateFormatter.format(status.getData());
            if(data != null) {
                holder.dataText.setText(data);
            } else {
                holder.dataText.setText("");
            }

            // click no item do pedido
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status goes under "status_pedido" and the day list under
                    // "pedidos_do_dia", which are the keys the detail activity must read. The days
                    // list must be an ArrayList at runtime, or the cast throws ClassCastException
                    // on tap.
                    Intent it = new Intent(v.getContext(), PedidoDetailActivity.class);
                    it.putExtra("status_pedido", status);
                    it.putParcelableArrayListExtra("pedidos_do_dia", (ArrayList<? extends Parcelable>) days);
                    v.getContext().startActivity(it);
                }
            });
        }
    }

    public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.list_item_home_pedidos_pedentes, parent, false));
    }

    /**
     * Finds the three text views once, when the row is inflated, so binding does no view lookups.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView codigoText;
        public TextView statusText;
        public TextView dataText;

        public OrderViewHolder(View view) {
            super(view);

            codigoText = (TextView)view.findViewById(R.id.tv_item_home_pedidos_codigo);
            statusText = (TextView)view.findViewById(R.id.tv_item_home_pedidos_status);
            dataText = (TextView)view.findViewById(R.id.tv_item_home_pedidos_data);
        }
    }

}
