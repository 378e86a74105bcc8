/*
 * Shows a list of UnidadeInfoCartao entries in a RecyclerView. Each row holds an image loaded from
 * the entry's URL and the entry's name. onCreateViewHolder builds rows through
 * createCartaoViewHolder, and onBindViewHolder fills them through bindCartao.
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
import quatetor.com.br.pedidoonline.domain.UnidadeInfoCartao;

public class CartaoAdapter extends RecyclerView.Adapter {

    private static final String TAG = CartaoAdapter.class.getSimpleName();

    private List<UnidadeInfoCartao> cartoes;

    public CartaoAdapter(List<UnidadeInfoCartao> cartoes) {
        this.cartoes = cartoes;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows an empty list instead of
        // failing on size().
        int count = 0;
        if (cartoes != null) {
            count = cartoes.size();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartaoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCartaoViewHolder makes every holder in this adapter,
        // whatever the view type.
        bindCartao((CartaoViewHolder) holder, position);
    }

    public void bindCartao(CartaoViewHolder holder, int position) {
        final UnidadeInfoCartao cartao = cartoes.get(position);
        // A null entry is skipped, so a recycled row keeps the image and name it showed before.
        if(cartao != null) {
            holder.imagem.setImageURI(cartao.getUrlCartao());
            holder.nome.setText(cartao.getNome());
        }
    }

    public CartaoViewHolder createCartaoViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout parameters.
        return new CartaoViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.list_item_unidade_info_cartoes, parent, false));
    }

    public static class CartaoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imagem;
        public TextView nome;

        public CartaoViewHolder(View itemView) {
            super(itemView);
            imagem = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_unidade_info_cartao_imagem);
            nome = (TextView) itemView.findViewById(R.id.tv_item_unidade_info_cartao_nome);
        }
    }
}
