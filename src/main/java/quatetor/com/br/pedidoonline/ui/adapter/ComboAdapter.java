/*
 * Lists combo items in a RecyclerView, each row showing an image loaded from the item's URL in a
 * Fresco SimpleDraweeView and its description text. Views are inflated and found once per holder
 * and filled in bindItem. A null list shows no rows.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.vo.ComboItemVO;
import quatetor.com.br.pedidoonline.util.Checks;

public class ComboAdapter extends RecyclerView.Adapter {

    private static final String TAG = ComboAdapter.class.getSimpleName();

    private List<ComboItemVO> combos;

    public ComboAdapter(List<ComboItemVO> combos) {
        this.combos = combos;
    }

    @Override
    public int getItemCount() {
        if (combos != null)
            return combos.size();
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ComboViewHolder) holder, position);
    }

    /**
     * A null element is skipped, so a recycled holder keeps the image and text of the item it
     * showed before.
     */
    public void bindItem(ComboViewHolder holder, int position) {
        ComboItemVO combo = combos.get(position);
        if (Checks.isNotNull(combo)) {
            // SimpleDraweeView.setImageURI(String) starts Fresco's asynchronous load from the
            // given URL; the view updates when the image arrives.
            holder.imagem.setImageURI(combo.getUrlImagem());
            holder.descricao.setText(combo.getDescricao());
        }
    }

    /**
     * Inflates with the parent's context, so no Context needs to be stored in the adapter.
     */
    public ComboViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_combo, parent, false);
        return new ComboViewHolder(view);
    }


    public static class ComboViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imagem;
        public TextView descricao;

        public ComboViewHolder(View itemView) {
            super(itemView);
            imagem = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_combo_imagem);
            descricao = (TextView) itemView.findViewById(R.id.tv_item_combo_descricao);
        }
    }
}
