/*
 * Shows product groups as rows with an image and a name, and opens the product selection screen
 * for the group that is tapped. Rows come from the groups list only; the categories list is not
 * bound to any row and is sent whole with every tap. bindCategory reads the group at the position,
 * and its click handler builds an Intent from that group's own categories, the shared categories
 * list and the group name.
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

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupo;
import quatetor.com.br.pedidoonline.domain.ProdutoTipoGrupoCategoria;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarProdutoActivity;
import quatetor.com.br.pedidoonline.util.Checks;

public class ProductCategoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = ProductCategoryAdapter.class.getSimpleName();

    private List<ProdutoTipoGrupo> groups;
    /**
     * Passed unchanged as an extra on every tap, whatever group is chosen.
     */
    private List<ProdutoTipoGrupoCategoria> categories;

    public ProductCategoryAdapter(List<ProdutoTipoGrupo> groups, List<ProdutoTipoGrupoCategoria> categories) {
        this.groups = groups;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    /**
     * The name and image URL are set straight from the group with no blank checks; a null group at
     * the position leaves the row's views as they were.
     */
    public void bindCategory(CategoryViewHolder holder, int position) {
        final ProdutoTipoGrupo grupo  = this.groups.get(position);

        if(!Checks.isNull(grupo)) {
            holder.nameText.setText(grupo.getGrupo());
            holder.imageView.setImageURI(grupo.getGrupoURL());

            // click no item da categoria
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                    Intent it = new Intent(context , SelecionarProdutoActivity.class);
                    // The keys "extra_categoria", "extra_items_pizza" and "extra_categoria_nome"
                    // must match those SelecionarProdutoActivity reads. Both lists must be
                    // ArrayLists at runtime, or the casts throw ClassCastException when the row is
                    // tapped.
                    it.putParcelableArrayListExtra("extra_categoria", (ArrayList<? extends Parcelable>) grupo.getGrupoCategorias());
                    it.putParcelableArrayListExtra("extra_items_pizza", (ArrayList<? extends Parcelable>) categories);
                    it.putExtra("extra_categoria_nome", grupo.getGrupo());

                    context.startActivity(it);
                }
            });
        }
    }

    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.list_item_categoria, parent, false));
    }

    /**
     * Finds the image and name views once, when the row is inflated, so binding only sets their
     * values.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public TextView nameText;

        public CategoryViewHolder(View view) {
            super(view);

            imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_categoria_imagem);
            nameText = (TextView) view.findViewById(R.id.tv_item_categoria_nome);
        }
    }
}
