/*
 * Shows a customer's past orders in a RecyclerView, one row per PedidoStatusVO with its code,
 * status and formatted date. Tapping a row opens HistoricoPedidoDetailActivity with that order
 * passed as the "status_extra" extra. The adapter only reads the list it was given. A null list
 * shows no rows.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.vo.PedidoStatusVO;
import quatetor.com.br.pedidoonline.ui.activities.HistoricoPedidoDetailActivity;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DateFormatter;

public class HistoricoPedidoAdapter extends RecyclerView.Adapter {

    private static final String TAG = HistoricoPedidoAdapter.class.getSimpleName();

    private List<PedidoStatusVO> pedidos;

    public HistoricoPedidoAdapter(List<PedidoStatusVO> pedidos) {
        this.pedidos = pedidos;
    }

    @Override
    public int getItemCount() {
        if (pedidos != null) {
            return pedidos.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((HistoricoPedidoViewHolder) holder, position);
    }

    /**
     * The Context comes from the row's view, so the adapter needs none of its own.
     */
    public void bindItem(HistoricoPedidoViewHolder holder, int position) {
        final PedidoStatusVO pedido = pedidos.get(position);
        Context context = holder.itemView.getContext();

        // For a null element nothing is bound, so a recycled holder keeps the old texts and the
        // old click listener pointing at a different order.
        if (!Checks.isNull(pedido)) {

            // The code is inserted into the home_usuario_codigo_hash string resource as its format
            // argument rather than shown raw.
            String statusCodigo = context.getString(R.string.home_usuario_codigo_hash, pedido.getCodigo());
            holder.codigoText.setText(statusCodigo);
            holder.statusText.setText(pedido.getStatus());

            // When the date formats to empty, the date view is cleared.
            String dataFormatada = DateFormatter.format(pedido.getData());
            if (!Checks.isNull(dataFormatada)) {
                holder.dataText.setText(dataFormatada);
            } else {
                holder.dataText.setText("");
            }

            // The listener captures this binding's order object. Rebinding the holder replaces it,
            // so a tap always opens the order currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), HistoricoPedidoDetailActivity.class);
                    intent.putExtra("status_extra", pedido);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    public HistoricoPedidoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_historico_pedido, parent, false);
        return new HistoricoPedidoViewHolder(view);
    }


    public static class HistoricoPedidoViewHolder extends RecyclerView.ViewHolder {

        public TextView codigoText;
        public TextView statusText;
        public TextView dataText;


        public HistoricoPedidoViewHolder(View itemView) {
            super(itemView);
            codigoText = (TextView) itemView.findViewById(R.id.tv_item_historico_ped_codigo);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_historico_ped_status);
            dataText = (TextView) itemView.findViewById(R.id.tv_item_historico_ped_data);
        }
    }
}
