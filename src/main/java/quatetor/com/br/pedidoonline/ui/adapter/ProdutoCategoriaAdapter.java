/*
 * Shows product categories as tappable labels, one row per ProdutoCategoriaHeader, and hands the
 * tapped header to a CategoriaClickListener. onCreateViewHolder and onBindViewHolder only delegate
 * to createCategoriaViewHolder and bindCategoria, which inflate the row and then fill its label,
 * tint it and attach the click handler.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.ProdutoCategoriaHeader;
import quatetor.com.br.pedidoonline.util.Checks;

public class ProdutoCategoriaAdapter extends RecyclerView.Adapter {

    private List<ProdutoCategoriaHeader> categorias;
    private CategoriaClickListener listener;

    public ProdutoCategoriaAdapter(List<ProdutoCategoriaHeader> categorias, CategoriaClickListener listener) {
        this.categorias = categorias;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (categorias != null) {
            return categorias.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createCategoriaViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        // The cast holds because createCategoriaViewHolder returns a CategoriaViewHolder for every
        // view type.
        bindCategoria((CategoriaViewHolder) h, p);
    }

    public CategoriaViewHolder createCategoriaViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_produto_nav, parent, false);

        return new CategoriaViewHolder(v);
    }

    public void bindCategoria(CategoriaViewHolder h, int p) {
        final ProdutoCategoriaHeader header = categorias.get(p);

        Context c = h.itemView.getContext();
        // A null header skips every step below, so the holder keeps whatever text, tint and click
        // handler it last received.
        if (Checks.isNotNull(header)) {
            h.nameText.setText(header.getNome());
            // The label's background must be a GradientDrawable or the cast throws. Names are
            // compared exactly, case included, and a name matching none of the four leaves the
            // drawable's current color.
            if ("EXCLUSIVAS".equals(header.getNome())) {
                ((GradientDrawable) h.nameText.getBackground()).setColor(ContextCompat.getColor(c, R.color.exclusivas_color));
            }

            if ("TRADICIONAIS".equals(header.getNome())) {
                ((GradientDrawable) h.nameText.getBackground()).setColor(ContextCompat.getColor(c, R.color.tradicionais_color));
            }

            if ("LEVES".equals(header.getNome())) {
                ((GradientDrawable) h.nameText.getBackground()).setColor(ContextCompat.getColor(c, R.color.leves_color));
            }

            if ("LAN\u00c7AMENTOS".equals(header.getNome())) {
                ((GradientDrawable) h.nameText.getBackground()).setColor(ContextCompat.getColor(c, R.color.lancamentos_color));
            }

            // The handler captures this row's header, and the listener is checked only at tap
            // time, so a null listener makes taps do nothing.
            h.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Checks.isNotNull(listener)) {
                        listener.onCategoriaClick(header);
                    }
                }
            });
        }
    }

    public interface CategoriaClickListener {

        void onCategoriaClick(ProdutoCategoriaHeader header);

    }

    public static class CategoriaViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public CategoriaViewHolder(View v) {
            super(v);
            // The label is looked up once per holder and reused on every bind.
            nameText = (TextView) v.findViewById(R.id.tv_item_produto_nav_name);
        }

    }

}
