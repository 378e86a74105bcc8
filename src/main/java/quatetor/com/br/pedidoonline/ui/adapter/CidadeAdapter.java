/*
 * Supplies city rows for an AdapterView such as a spinner or list from a caller-owned list of
 * Cidade objects. getView recycles rows by storing a CidadeViewHolder in each inflated view's tag
 * and reading it back on reuse, then shows the city's name.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.Cidade;

public class CidadeAdapter extends BaseAdapter {

    private static final String TAG = CidadeAdapter.class.getSimpleName();

    private Context context;
    /**
     * Must not be null: getCount calls size() on it without a check.
     */
    private List<Cidade> cidades;

    public CidadeAdapter(Context context, List<Cidade> cidades) {
        this.context = context;
        this.cidades = cidades;
    }

    public Cidade getCidade(int position) {
        return cidades.get(position);
    }

    @Override
    public int getCount() {
        return cidades.size();
    }

    @Override
    public Object getItem(int position) {
        return getCidade(position);
    }

    /**
     * Every row reports id 0, so callers cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CidadeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_cidade, parent, false);
            viewHolder = new CidadeViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (CidadeViewHolder) convertView.getTag();
        }

        Cidade cidade = getCidade(position);
        // A null element leaves whatever text the recycled view last showed.
        if (cidade != null) {
            viewHolder.cidadeText.setText(cidade.getCidade());
        }
        return convertView;
    }

    public class CidadeViewHolder {

        final TextView cidadeText;

        public CidadeViewHolder(View view) {
            cidadeText = (TextView) view.findViewById(R.id.tv_item_cidade);
        }
    }
}
