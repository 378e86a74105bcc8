/*
 * Lists franchise units from the order history, one row per PedidoDia with photo, franchise name,
 * address and phone. Tapping a row opens HistoricoListPedidoActivity with that unit's orders as a
 * parcelable list under "status_extra". More units can be appended with addItems, which grows the
 * caller's list and redraws every row.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.PedidoDia;
import quatetor.com.br.pedidoonline.ui.activities.HistoricoListPedidoActivity;
import quatetor.com.br.pedidoonline.util.Checks;

public class HistoricoUnidadeAdapter extends RecyclerView.Adapter {

    private static final String TAG = HistoricoUnidadeAdapter.class.getSimpleName();

    /**
     * The caller's list, used directly. getItemCount tolerates null, but addItems and bindItem
     * need a non-null list.
     */
    private List<PedidoDia> unidades;

    public HistoricoUnidadeAdapter(List<PedidoDia> unidades) {
        this.unidades = unidades;
    }

    @Override
    public int getItemCount() {
        if (unidades != null) {
            return unidades.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((HistoricoUnidadeViewHolder) holder, position);
    }

    /**
     * Appends to the shared list and calls notifyDataSetChanged, which rebinds all rows instead of
     * only the new range. A null argument makes addAll throw.
     */
    public void addItems(List<PedidoDia> items) {
        unidades.addAll(items);
        notifyDataSetChanged();
    }

    public void bindItem(HistoricoUnidadeViewHolder holder, int position) {
        // A null element binds nothing, so a recycled holder keeps the previous unit's views and
        // click target.
        final PedidoDia unidade = unidades.get(position);

        if (!Checks.isNull(unidade)) {

            // Photo and name are cleared when missing, while address and phone below are always
            // set.
            if (!Checks.isBlank(unidade.getFoto())) {
                holder.fotoImagem.setImageURI(unidade.getFoto());
            } else {
                holder.fotoImagem.setImageURI("");
            }

            if (!Checks.isBlank(unidade.getNomeFranquia())) {
                holder.nomeText.setText(unidade.getNomeFranquia());
            } else {
                holder.nomeText.setText("");
            }

            // endereco() and telefone() are methods on PedidoDia, so these texts are built there
            // rather than read from stored fields.
            holder.enderecoText.setText(unidade.endereco());
            holder.telefoneText.setText(unidade.telefone());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), HistoricoListPedidoActivity.class);
                    // getPedidos() must return an ArrayList at runtime, since the raw cast throws
                    // ClassCastException otherwise. Its elements must be Parcelable for the extra
                    // to be written.
                    intent.putParcelableArrayListExtra("status_extra", (ArrayList) unidade.getPedidos());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Inflates with the parent's context, so the adapter keeps no Context.
     */
    public HistoricoUnidadeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_historico_pedido_unidade, parent, false);
        return new HistoricoUnidadeViewHolder(view);
    }


    public static class HistoricoUnidadeViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView fotoImagem;
        public TextView nomeText;
        public TextView enderecoText;
        public TextView telefoneText;

        public HistoricoUnidadeViewHolder(View itemView) {
            super(itemView);
            fotoImagem = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_historico_ped_uni_imagem);
            nomeText = (TextView) itemView.findViewById(R.id.tv_item_historico_ped_uni_nome);
            enderecoText = (TextView) itemView.findViewById(R.id.tv_item_historico_ped_uni_endereco);
            telefoneText = (TextView) itemView.findViewById(R.id.tv_item_historico_ped_uni_telefone);
        }
    }
}
