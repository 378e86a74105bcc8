/*
 * Shows a mixed list of section headers and franchise units. Each String in items becomes an
 * upper-cased header row. Each Franquia becomes a card showing its photo, name, phone, address,
 * distance, schedule and ordering state. getItemViewType maps an entry's runtime class to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the
 * holder's type to bindHeader or bindUnidade. Taps on a card's select button go to the
 * UnidadeClickListener given at construction, together with that row's Franquia.
 */
package quatetor.com.br.pedidoonline.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.domain.Franquia;
import quatetor.com.br.pedidoonline.domain.FranquiaPessoaModel;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.DimensionUtils;

public class UnidadeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = UnidadeAdapter.class.getSimpleName();
    /**
     * These are the view type codes returned by getItemViewType. The switches in
     * onCreateViewHolder and onBindViewHolder match on these two values.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    /**
     * Entries are expected to be Franquia or String, shown in list order. A header therefore
     * appears wherever its String sits, before the units that follow it.
     */
    private List<Object> items;
    /**
     * Fixed at construction. When it is null, no select button ever gets a click handler.
     */
    private UnidadeClickListener listener;

    /**
     * Receives the select button that was tapped and the Franquia bound to that card.
     */
    public interface UnidadeClickListener{
        void onUnidadeClick(View view, Franquia franquia);
    }

    public UnidadeAdapter(List<Object> items, UnidadeClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any other class, and a null entry too, yields -1. For -1, onCreateViewHolder takes its
        // default branch and returns null.
        if (items.get(position) instanceof Franquia) {
            return TYPE_ITEM;
        } else if (items.get(position) instanceof String) {
            return TYPE_HEADER;
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // attachToRoot is false because RecyclerView adds the row itself, while parent
                // still provides the layout parameters.
                view = inflater.inflate(
                        R.layout.list_item_selecionar_unidade_header, parent,
                        false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.list_item_selecionar_unidade,
                        parent, false);
                viewHolder = new UnidadeViewHolder(view);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the type recorded when the holder was created, so each cast matches the
        // holder class that onCreateViewHolder built for that type. Any other type is left
        // unbound.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case TYPE_ITEM:
                bindUnidade((UnidadeViewHolder) holder, position);
                break;
        }
    }

    /**
     * Uses only the first address of the model. The format is "street, number - complement,
     * district - city", and null parts are skipped; an empty complement is skipped too. For
     * example, "Rua A", "10", no complement, "Centro", "Cidade" gives "Rua A, 10 - Centro -
     * Cidade". Returns "" when the model is null or its address list is null or empty.
     */
    private String formatAddress(FranquiaPessoaModel franquiaPessoaModel) {
        // Every part is read again through getEndereco().get(0). A null model short-circuits
        // before the address list is touched. With complement "Sala 2", the javadoc example gives
        // "Rua A, 10 - Sala 2, Centro - Cidade".
        if(!Checks.isNull(franquiaPessoaModel) && !Checks.isEmptyCollection(franquiaPessoaModel.getEndereco())) {
            StringBuilder addressSb = new StringBuilder();
            if (franquiaPessoaModel.getEndereco().get(0).getLogradouro() != null) {
                addressSb.append(franquiaPessoaModel.getEndereco().get(0).getLogradouro());
                addressSb.append(", ");
            }
            if (franquiaPessoaModel.getEndereco().get(0).getNumero() != null) {
                addressSb.append(franquiaPessoaModel.getEndereco().get(0).getNumero());
                addressSb.append(" - ");
            }
            if (franquiaPessoaModel.getEndereco().get(0).getComplemento() != null && !franquiaPessoaModel.getEndereco().get(0).getComplemento().isEmpty()) {
                addressSb.append(franquiaPessoaModel.getEndereco().get(0).getComplemento());
                addressSb.append(", ");
            }
            if (franquiaPessoaModel.getEndereco().get(0).getBairro() != null) {
                addressSb.append(franquiaPessoaModel.getEndereco().get(0).getBairro());
                addressSb.append(" - ");
            }
            if (franquiaPessoaModel.getEndereco().get(0).getCidade() != null) {
                addressSb.append(
                        franquiaPessoaModel.getEndereco().get(0).getCidade());
            }

            // Only the built text passes through DimensionUtils.formatText. The missing-model path
            // returns the plain "" below.
            return DimensionUtils.formatText(addressSb.toString());
        }

        return "";
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        // The cast holds because bindHeader runs only for TYPE_HEADER, which getItemViewType
        // assigns only to String entries.
        String headerItem = (String) items.get(position);
        if(!Checks.isNull(headerItem)){
            // toUpperCase() without a Locale uses the device's default locale.
            holder.headerText.setText(headerItem.toUpperCase());
        }
    }

    private void bindUnidade(final UnidadeViewHolder holder, int position) {
        // The cast holds because bindUnidade runs only for TYPE_ITEM, which only Franquia entries
        // receive. The row's context is used to resolve drawables, colours and strings.
        final Franquia franquia = (Franquia) items.get(position);
        final Context context = holder.itemView.getContext();
        if(!Checks.isNull(franquia)) {
            // Both tags get their left icon and 5 px of padding on every bind, whether or not they
            // end up visible.
            holder.pickupTag.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat
                            .getDrawable(context, R.drawable.ic_retirada),
                    null, null, null);
            holder.pickupTag.setCompoundDrawablePadding(5);
            holder.deliveryTag.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat
                            .getDrawable(context, R.drawable.ic_delivery),
                    null, null, null);
            holder.deliveryTag.setCompoundDrawablePadding(5);

            // Only the first photo is shown. With no photos, the image keeps whatever a recycled
            // card last loaded.
            if(!Checks.isEmptyCollection(franquia.getFotos())){
                holder.photo.setImageURI(franquia.getFotos().get(0).getImagem());
            }

            // Name, phone and address fall back to "" when data is missing, so a recycled card
            // never shows another unit's values in these fields.
            holder.nameText.setText(!Checks.isNull(franquia.getPessoaModel()) ? franquia.getPessoaModel().getNome() : "");

            if(!Checks.isNull(franquia.getPessoaModel()) && !Checks.isEmptyCollection(franquia.getPessoaModel().getTelefone())){
                // Joins the first phone's area code and number with one space, so "11" and
                // "1234-5678" give "11 1234-5678".
                final String phone = franquia.getPessoaModel().getTelefone().get(0).getDdd() + " " + franquia.getPessoaModel().getTelefone().get(0).getTelefone();
                holder.phoneText.setText(phone);
            }else{
                holder.phoneText.setText("");
            }

            holder.addressText.setText(formatAddress(franquia.getPessoaModel()));

            // A distance of zero or less hides the field. Any positive value is shown followed by
            // "Km | ".
            if(franquia.getDistanciaEmKm() > 0){
                holder.distanceText.setVisibility(View.VISIBLE);
                String distanceText = franquia.getDistanciaEmKm()
                        + "Km | ";
                holder.distanceText.setText(distanceText);
            }else{
                holder.distanceText.setVisibility(View.GONE);
            }

            // A null schedule leaves the previous text in place on a recycled card.
            if(!Checks.isNull(franquia.getFuncionamento())) {
                holder.scheduleText.setText(franquia.getFuncionamento());
            }

            if(franquia.isDelivery()){
                holder.deliveryTag.setVisibility(View.VISIBLE);
            }else{
                holder.deliveryTag.setVisibility(View.GONE);
            }

            // Both branches set the status visibility, the button label and the colours, so a
            // recycled card that switches between online and offline units is repainted in these
            // fields.
            if(!franquia.isPedidoOnline()){
                holder.statusContainer.setVisibility(View.VISIBLE);
                holder.statusText.setText(franquia.getStatusFranquia());
                holder.selectButton.setText(context.getString(R.string.selecionar_unidade_btn_indisponivel));
                holder.selectionContainer.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.grey_300));
                holder.selectButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.secondary_text));
            }else{
                holder.statusContainer.setVisibility(View.GONE);
                holder.selectButton.setText(context.getString(R.string.selecionar_unidade_btn_fazer_pedido));
                holder.selectButton.setEnabled(true);
                holder.selectionContainer.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                holder.selectButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
            }

            // The handler is replaced on each bind, so a recycled card reports the Franquia it
            // currently shows, captured here as a final local.
            if(!Checks.isNull(listener)){
                holder.selectButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Passes the button, not the whole card, as the view.
                        listener.onUnidadeClick(holder.selectButton, franquia);
                    }
                });
            }
        }
    }

    /**
     * Holds the single text view of a header row.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View view) {
            super(view);
            headerText = (TextView) view
                    .findViewById(R.id.tv_item_selecionar_unidade_header);
        }
    }

    /**
     * Looks up every view of a unit card once, when the holder is created, so each bind only sets
     * values.
     */
    public static class UnidadeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout statusContainer;
        public RelativeLayout selectionContainer;
        public CardView cardView;
        public SimpleDraweeView photo;
        public TextView statusText;
        public TextView phoneText;
        public TextView nameText;
        public TextView addressText;
        public TextView distanceText;
        public TextView scheduleText;
        public TextView pickupTag;
        public TextView deliveryTag;
        public Button selectButton;

        public UnidadeViewHolder(View itemView) {
            super(itemView);

            statusContainer = (LinearLayout) itemView.findViewById(R.id.ll_container_status_unidade);
            selectionContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container_selec_unidade);
            cardView = (CardView) itemView.findViewById(R.id.card_container_selecionar_unidade);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_foto_unidade);
            statusText = (TextView) itemView.findViewById(R.id.tv_status_unidade);
            phoneText = (TextView) itemView.findViewById(R.id.tv_endereco_unidade_tel);
            nameText = (TextView) itemView.findViewById(R.id.tv_nome_unidade);
            addressText = (TextView) itemView.findViewById(R.id.tv_endereco_unidade);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distancia_unidade);
            scheduleText = (TextView) itemView.findViewById(R.id.tv_horario_unidade);
            pickupTag = (TextView) itemView.findViewById(R.id.tv_tag_retirar_na_unidade);
            deliveryTag = (TextView) itemView.findViewById(R.id.tv_tag_delivery_unidade);
            selectButton = (Button) itemView.findViewById(R.id.btn_selecionar_unidade);

            // Before Lollipop, setPreventCornerOverlap(false) stops CardView from adding inner
            // padding to keep content off its rounded corners. Content such as the photo then
            // reaches the card edges.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cardView.setPreventCornerOverlap(false);
            }
        }
    }
}
