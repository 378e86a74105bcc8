/*
 * Renders category headers and products mixed in one RecyclerView list. getItemViewType checks
 * each element's runtime class, onCreateViewHolder inflates the header or product layout for that
 * type, and onBindViewHolder dispatches on the holder's type to bindHeader or bindProduct, which
 * cast the element back. Grouping comes only from the order in which the caller places headers and
 * products in the list. A tap on a product goes to an optional listener along with the product's
 * image view.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.ProdutoCategoriaHeader;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoriaProduto;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ProductAdapter.class.getSimpleName();

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; because
     * they are final ints with constant values, they can serve as switch case labels.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;

    public interface ProductClickListener {
        void onProductClick(View view, ProdutoTipoGrupoCategoriaProduto produto);
    }

    private List<Object> items;
    private ProductClickListener listener;

    public ProductAdapter(List<Object> items, ProductClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Shows the header name in upper case and sets text and line color for four exact names. The
     * match uses the raw name with its case as stored, so a name "Leves" still displays as "LEVES"
     * but gets no color here, and names outside the four set no color at all.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        ProdutoCategoriaHeader header = (ProdutoCategoriaHeader) this.items.get(position);
        Context context = holder.itemView.getContext();

        if(Checks.isNotNull(header)) {
            holder.headerText.setText(header.getNome().toUpperCase());

            if("EXCLUSIVAS".equals(header.getNome())) {
                holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.exclusivas_color));
                holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.exclusivas_color));
            }

            if("TRADICIONAIS".equals(header.getNome())) {
                holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.tradicionais_color));
                holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.tradicionais_color));
            }

            if("LEVES".equals(header.getNome())) {
                holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.leves_color));
                holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.leves_color));
            }

            // equals compares characters exactly, so only this spelling with "Ç" matches; an
            // unaccented "LANCAMENTOS" does not.
            if("LANÇAMENTOS".equals(header.getNome())) {
                holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.lancamentos_color));
                holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.lancamentos_color));
            }
        }
    }

    /**
     * Every text field is written on every bind, with an empty string when its value is blank, so
     * a recycled row never keeps text from the product it showed before.
     */
    private void bindProduct(final ProductItemViewHolder holder, int position) {
        final ProdutoTipoGrupoCategoriaProduto product = (ProdutoTipoGrupoCategoriaProduto) this.items.get(position);

        if(!Checks.isNull(product)) {
            // A blank URL becomes the empty string, so the image view is given a value on every
            // bind.
            holder.imageView.setImageURI(!Checks.isBlank(product.getUrlImagem()) ? product.getUrlImagem():"");
            if(!Checks.isBlank(product.getNome())) {
                holder.nameText.setText(product.getNome());
            } else {
                holder.nameText.setText("");
            }
            if(!Checks.isBlank(product.getIngredientes())) {
                // Ingredients are shown in lower case.
                holder.descriptionText.setText(product.getIngredientes().toLowerCase());
            } else {
                holder.descriptionText.setText("");
            }
            if(!Checks.isBlank(product.getPrecoVenda())) {
                holder.salePriceText.setText(MoneyFormatter.formatCurrency(product.getPrecoVenda()));
            } else {
                holder.salePriceText.setText("");
            }
            // The regular price and its badge are shown together only when a price is present. The
            // price is drawn struck through (set up in the holder) next to the sale price, and
            // when absent both views use GONE so they take no layout space.
            if(!Checks.isBlank(product.getPreco())) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(MoneyFormatter.formatCurrency(product.getPreco()));
                holder.badgeText.setVisibility(View.VISIBLE);
            } else {
                holder.badgeText.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.GONE);
            }

            // click no item do produto
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing; the image view is passed so the
                    // receiver gets the view that shows the product picture.
                    if(listener != null) {
                        listener.onProductClick(holder.imageView, product);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Products are checked first, then headers; an element of any other class gets type -1,
        // which matches neither case below.
        if(this.items.get(position) instanceof ProdutoTipoGrupoCategoriaProduto) {
            return typeItem;
        } else if(this.items.get(position) instanceof ProdutoCategoriaHeader) {
            return typeHeader;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case typeHeader:
                view = inflater.inflate(R.layout.list_item_produto_header, parent, false);
                return new HeaderViewHolder(view);

            case typeItem:
                view = inflater.inflate(R.layout.list_item_selecionar_produto, parent, false);
                return new ProductItemViewHolder(view);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the type the holder was created for, not a fresh lookup, so each cast
        // matches the holder's actual class.
        switch (holder.getItemViewType()) {
            case typeHeader:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case typeItem:
                bindProduct((ProductItemViewHolder) holder, position);
                break;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;
        public View lineView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerText = (TextView)itemView.findViewById(R.id.tv_item_produto_categoria_header);
            lineView = itemView.findViewById(R.id.view_item_produto_categoria_line);
        }
    }

    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView nameText;
        public TextView descriptionText;
        public TextView salePriceText;
        public TextView priceText;
        public TextView badgeText;

        public ProductItemViewHolder(View itemView) {
            super(itemView);

            imageView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_item_selecionar_produto_imagem);
            imageView.setLegacyVisibilityHandlingEnabled(true);
            nameText = (TextView)itemView.findViewById(R.id.tv_item_selecionar_produto_nome);
            descriptionText = (TextView)itemView.findViewById(R.id.tv_item_selecionar_produto_descricao);
            salePriceText = (TextView)itemView.findViewById(R.id.tv_item_selecionar_produto_preco_venda);
            priceText = (TextView)itemView.findViewById(R.id.tv_item_selecionar_produto_preco);
            badgeText = (TextView)itemView.findViewById(R.id.tv_item_selecionar_produto_badge);
            // ORs the strike-through flag into the existing paint flags so other flags stay set;
            // doing it once here suffices because the flag stays on through every later bind.
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
