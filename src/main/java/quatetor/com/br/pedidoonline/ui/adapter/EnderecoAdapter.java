/*
 * Lists EnderecoInformado addresses in a RecyclerView, one text row each, and turns a tap on a row
 * into starting SelecionarUnidadeActivity with that address. createEnderecoViewHolder builds the
 * rows, and bindEndereco writes the address text and installs the click listener. The static
 * SessionState.loggedIn flag is read at click time, not at bind time, and decides whether the
 * activity that hosts the list is finished after the new screen starts.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.ui.activities.SelecionarUnidadeActivity;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DimensionUtils;
import quatetor.com.br.pedidoonline.util.SessionState;

public class EnderecoAdapter extends RecyclerView.Adapter {

    private static final String TAG = EnderecoAdapter.class.getSimpleName();

    private List<EnderecoInformado> enderecos;

    public EnderecoAdapter(List<EnderecoInformado> enderecos) {
        this.enderecos = enderecos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing on size().
        int count = 0;
        if (enderecos != null) {
            count = enderecos.size();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEnderecoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEndereco((EnderecoViewHolder) holder, position);
    }

    public void bindEndereco(EnderecoViewHolder holder, int position) {
        final EnderecoInformado enderecoInformado = enderecos.get(position);
        if(!Checks.isNull(enderecoInformado)){
            // Builds "street, number - complement" and leaves out each blank part together with
            // its separator. For example, "Rua A", "10" and a blank complement give "Rua A, 10". A
            // blank street with number "10" gives ", 10".
            StringBuilder sb = new StringBuilder();
            if(!Checks.isBlank(enderecoInformado.getLogradouro())){
                sb.append(enderecoInformado.getLogradouro());
            }
            if(!Checks.isBlank(enderecoInformado.getNumero())){
                sb.append(", ").append(enderecoInformado.getNumero());
            }
            if(!Checks.isBlank(enderecoInformado.getComplemento())){
                sb.append(" - ").append(enderecoInformado.getComplemento());
            }

            // When every part is blank, the text view is left untouched, so a recycled row may
            // still show an earlier address.
            if(!sb.toString().isEmpty()){
                holder.enderecoText.setText(DimensionUtils.formatText(sb.toString()));
            }

            // The listener is set again on each bind, so a recycled row opens the address it now
            // shows. The address is held in a final local so the anonymous class can capture it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(),
                            SelecionarUnidadeActivity.class);
                    Bundle extras = new Bundle();
                    // The address is stored in a nested Bundle under "endereco_informado", and
                    // that Bundle goes into the intent under "extra_info_bundle". The receiving
                    // activity must unwrap both keys in that order.
                    extras.putParcelable("endereco_informado",
                            enderecoInformado);
                    intent.putExtra("extra_info_bundle", extras);
                    view.getContext().startActivity(intent);

                    // The flag is checked only after startActivity, so the new screen is always
                    // launched. When the flag is set, the row's context is cast to
                    // AppCompatActivity.
                    if (SessionState.loggedIn) {
                        // Finish the current activity
                        ((AppCompatActivity) view.getContext()).finish();
                    }
                }
            });
        }
    }

    public EnderecoViewHolder createEnderecoViewHolder(ViewGroup parent, int viewType) {
        return new EnderecoViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.list_item_selecionar_endereco, parent, false));
    }

    public static class EnderecoViewHolder extends RecyclerView.ViewHolder {
        public TextView enderecoText;

        public EnderecoViewHolder(View itemView) {
            super(itemView);
            enderecoText = (TextView) itemView
                    .findViewById(R.id.tv_item_selecionar_endereco);
        }
    }
}
