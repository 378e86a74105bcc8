/*
 * Shows the shopping-cart products in a RecyclerView and lets the user raise or lower each
 * product's quantity in place. bindItem fills a row from a CarrinhoCheckoutProduto, building one
 * multi-line text from the sub-products and the note. The plus and minus buttons change the
 * product object held in the shared list, update the quantity text directly, and then report the
 * row position, resulting quantity and product name to an OnQuantidadeChangeListener. The caller
 * owns the list. removeItem deletes from it and notifies the RecyclerView.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckoutProduto;
import quatetor.com.br.pedidoonline.domain.CarrinhoCheckoutSubProduto;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;

public class CarrinhoAdapter extends RecyclerView.Adapter {

    private static final String TAG = CarrinhoAdapter.class.getSimpleName();

    private Context context;
    /**
     * The same list object passed in by the caller, not a copy. Quantity changes and removals made
     * here are visible to the caller, and a null list shows zero rows.
     */
    private List<CarrinhoCheckoutProduto> items;
    private OnQuantidadeChangeListener listener;

    public CarrinhoAdapter(Context context, List<CarrinhoCheckoutProduto> items, OnQuantidadeChangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((CarrinhoViewHolder) holder, position);
    }

    /**
     * Rebinding a recycled holder replaces both click listeners, so each row's buttons act on the
     * product currently shown.
     */
    public void bindItem(final CarrinhoViewHolder holder, int position) {
        final CarrinhoCheckoutProduto produto = items.get(position);
        if (Checks.isNotNull(produto)) {

            holder.produtoNome.setText(produto.getProdutoNome());
            holder.quantidade.setText(String.valueOf(produto.getQuantidade()));

            // For each sub-product a line like "2x bacon" is appended, followed by its price in
            // parentheses when one is present. Example: a sub-product with quantity 2 and name
            // "Bacon" yields "2x bacon (<formatted price>)" and a newline. The note, if any,
            // follows after a blank line, lower-cased.
            StringBuilder builder = new StringBuilder();
            if (Checks.isNotEmptyCollection(produto.getSubProdutos())) {
                for (CarrinhoCheckoutSubProduto subProduto : produto.getSubProdutos()) {
                    builder.append(String.valueOf(subProduto.getQuantidade()));
                    builder.append("x ");
                    builder.append(subProduto.getProdutoNome().toLowerCase());
                    if (Checks.isNotBlank(subProduto.getPrecoVenda())) {
                        builder.append(" (");
                        builder.append(MoneyFormatter.formatCurrency(subProduto.getPrecoVenda()).toUpperCase());
                        builder.append(")");
                    }
                    builder.append("\n");
                }
            }

            if (Checks.isNotBlank(produto.getObservacao())) {
                builder.append("\n");
                builder.append(produto.getObservacao().toLowerCase());
            }

            holder.subProdutos.setText(builder.toString());

            // valorTotal is drawn struck through (set in the view holder) and hidden when no total
            // exists. valorVenda shows the sale total or is cleared.
            if (Checks.isNotBlank(produto.getTotal())) {
                holder.valorTotal.setVisibility(View.VISIBLE);
                holder.valorTotal.setText(MoneyFormatter.formatCurrency(produto.getTotal()));
            }
            else {
                holder.valorTotal.setVisibility(View.GONE);
            }

            if (Checks.isNotBlank(produto.getTotalVenda())) {
                holder.valorVenda.setText(MoneyFormatter.formatCurrency(produto.getTotalVenda()));
            } else {
                holder.valorVenda.setText("");
            }

            holder.botaoMenos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: at quantity 1 the new value is 0. The product stays at 1, but the
                    // listener still receives 0.
                    int novaQuantidade = produto.getQuantidade() - 1;
                    if (novaQuantidade >= 1) {
                        produto.setQuantidade(novaQuantidade);
                        holder.quantidade.setText(String.valueOf(produto.getQuantidade()));
                    }
                    // O listener é avisado mesmo quando a nova quantidade fica abaixo de 1
                    if (listener != null) {
                        listener.onQuantidadeChanged(holder.getAdapterPosition(), novaQuantidade, produto.getProdutoNome());
                    }
                }
            });

            holder.botaoMais.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the limit is reached the quantity is not changed, yet the listener is
                    // still called with the unchanged value.
                    int quantidade = produto.getQuantidade();
                    // Produtos do tipo "1" vão até 99; os demais ficam limitados ao estoque atual
                    if ("1".equals(produto.getProdutoTipo()) ? quantidade < 99 : quantidade < produto.getEstoqueAtual()) {
                        quantidade++;
                        produto.setQuantidade(quantidade);
                        holder.quantidade.setText(String.valueOf(quantidade));
                    }
                    if (Checks.isNotNull(listener)) {
                        // getAdapterPosition gives the row's current position at click time rather
                        // than the bound position, so the value stays right after earlier rows are
                        // removed.
                        listener.onQuantidadeChanged(holder.getAdapterPosition(), quantidade, produto.getProdutoNome());
                    }
                }
            });
        }
    }

    /**
     * Inflates with the Context given to the constructor, not the parent's context.
     */
    public CarrinhoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_carrinho, parent, false);
        return new CarrinhoViewHolder(viewItem);
    }

    /**
     * Removes the element from the caller's list, then tells the RecyclerView so that the rows
     * from position onward rebind and show their new positions.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Holds the row views. valorTotal gets the strike-through paint flag once here, so every
     * binding shows it crossed out.
     */
    public static class CarrinhoViewHolder extends RecyclerView.ViewHolder {
        public ImageButton botaoMais;
        public ImageButton botaoMenos;
        public TextView produtoNome;
        public TextView quantidade;
        public TextView subProdutos;
        public TextView valorTotal;
        public TextView valorVenda;

        public CarrinhoViewHolder(View itemView) {
            super(itemView);
            produtoNome = (TextView) itemView.findViewById(R.id.tv_item_carrinho_produto);
            subProdutos = (TextView) itemView.findViewById(R.id.tv_item_carrinho_sub_produto);
            quantidade = (TextView) itemView.findViewById(R.id.tv_item_carrinho_quantidade);
            valorTotal = (TextView) itemView.findViewById(R.id.tv_item_carrinho_valor_total);
            valorVenda = (TextView) itemView.findViewById(R.id.tv_item_carrinho_valor_venda);
            botaoMais = (ImageButton) itemView.findViewById(R.id.imb_item_carrinho_mais);
            botaoMenos = (ImageButton) itemView.findViewById(R.id.imb_item_carrinho_menos);

            valorTotal.setPaintFlags(valorTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Gets the row position, the quantity after a click (possibly below 1 or unchanged at the
     * limit) and the product name.
     */
    public interface OnQuantidadeChangeListener {
        void onQuantidadeChanged(int position, int newQuantity, String productName);
    }
}
