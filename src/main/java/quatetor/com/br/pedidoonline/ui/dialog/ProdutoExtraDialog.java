/*
 * Shows one extra item for a snack in a no-title, non-cancelable dialog where the user picks a
 * quantity from 1 to 9 and sees the running total. newInstance packs the list position and the
 * item into the arguments, onViewCreated binds the views and reads them back, and
 * onActivityCreated then fills the fields, so the item is present before populateFields runs. Plus
 * and minus recompute the item's total. The add button marks the item, stores the quantity and
 * reports the position and total to the listener given through setListener.
 */
package quatetor.com.br.pedidoonline.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.MoneyFormatter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.domain.ProdutoItemExtra;

/**
 * Janela de detalhes do produto extra para incrementar o lanche.
 */
public class ProdutoExtraDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = ProdutoExtraDialog.class.getSimpleName();

    private TextView nameText;
    private TextView priceText;
    private TextView quantityText;
    private TextView totalText;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private Button cancelButton;
    private Button addButton;

    private ProdutoItemExtra item;
    private ProdutoExtraListener listener;

    /**
     * Starts at 1 to match the "1" written by populateFields; onClick keeps it between 1 and 9.
     */
    private int quantity = 1;
    /**
     * Index of the item in the caller's list, handed back unchanged in onItemAdded so the caller
     * knows which row changed.
     */
    private int position;

    /**
     * The keys "position" and "produto" must match the ones read in onViewCreated.
     */
    public static ProdutoExtraDialog newInstance(int position, ProdutoItemExtra item) {
        ProdutoExtraDialog produtoExtraDialog = new ProdutoExtraDialog();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("produto", item);

        produtoExtraDialog.setArguments(args);

        return produtoExtraDialog;
    }

    /**
     * Resets the display to quantity 1, so the total shown equals the unit price; when the price
     * is blank, the price and total texts and the item's total are left untouched.
     */
    private void populateFields() {
        if (Checks.isNotNull(this.item)) {
            this.nameText.setText(this.item.getNome());

            this.quantityText.setText("1");

            if (Checks.isNotBlank(this.item.getPrecoVenda())) {
                this.priceText.setText(MoneyFormatter.formatCurrency(this.item.getPrecoVenda()));
                this.totalText.setText(MoneyFormatter.formatCurrency(this.item.getPrecoVenda()));
                this.item.setTotal(this.item.getPrecoVenda());
            }
        }
    }

    /**
     * Derives the item's total from the unit price and the current quantity, e.g. quantity 3 gives
     * the price times 3 in both the item and the text; a blank price leaves both as they were.
     */
    private void updateTotal() {
        if (Checks.isNotBlank(this.item.getPrecoVenda())) {
            this.item.setTotal(MoneyFormatter.multiplyPrice(this.item.getPrecoVenda(), this.quantity));
            this.totalText.setText(MoneyFormatter.formatTotal(this.item.getPrecoVenda(), this.quantity));
        }
    }

    private void bindViews(View view) {
        this.nameText = (TextView) view.findViewById(R.id.tv_dialog_produto_extra_nome);
        this.priceText = (TextView) view.findViewById(R.id.tv_dialog_produto_extra_valor);
        this.quantityText = (TextView) view.findViewById(R.id.tv_dialog_produto_extra_quantidade);
        this.totalText = (TextView) view.findViewById(R.id.tv_dialog_produto_extra_total);
        this.minusButton = (ImageButton) view.findViewById(R.id.imb_dialog_produto_extra_menos);
        this.minusButton.setOnClickListener(this);

        this.plusButton = (ImageButton) view.findViewById(R.id.imb_dialog_produto_extra_mais);
        this.plusButton.setOnClickListener(this);

        this.cancelButton = (Button) view.findViewById(R.id.btn_dialog_produto_extra_cancel);
        this.cancelButton.setOnClickListener(this);

        this.addButton = (Button) view.findViewById(R.id.btn_dialog_produto_extra_adicionar);
        this.addButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_produto_extra, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.bindViews(view);

        // A missing bundle leaves item null, and populateFields then shows nothing.
        if (Checks.isNotNull(this.getArguments())) {
            this.position = this.getArguments().getInt("position");
            this.item = this.getArguments().getParcelable("produto");
        }
    }

    public void setListener(ProdutoExtraListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title bar must be removed before the dialog gets its content view, which the
        // fragment sets later, so the feature is requested here.
        if (Checks.isNotNull(dialog.getWindow())) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Back presses and outside touches don't close the dialog, so it only ends through the
        // cancel or add buttons.
        this.setCancelable(false);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views and the item read from the arguments are both in
        // place.
        this.populateFields();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_dialog_produto_extra_menos:
                // Quantity never drops below 1; at 1, minus does nothing.
                if (this.quantity > 1) {
                    this.quantity--;
                    this.quantityText.setText(String.valueOf(this.quantity));
                    this.updateTotal();
                }
                break;
            case R.id.imb_dialog_produto_extra_mais:
                // The upper bound is 9; at 9, plus is ignored, so the total never exceeds nine
                // times the price.
                if (this.quantity < 9) {
                    this.quantity++;
                    this.quantityText.setText(String.valueOf(this.quantity));
                    this.updateTotal();
                }
                break;
            case R.id.btn_dialog_produto_extra_cancel:
                // Cancelling sets the item's total to "0.00" and does not call the listener.
                this.item.setTotal("0.00");
                this.dismiss();
                break;
            case R.id.btn_dialog_produto_extra_adicionar:
                this.item.setChecked(true);
                // The total passed on is the one last set by populateFields or updateTotal, e.g.
                // the price times 2 after one press of plus.
                this.item.setQuantidade(this.quantity);

                if (Checks.isNotNull(this.listener)) {
                    this.listener.onItemAdded(this.position, this.item.getTotal());
                }

                this.dismiss();

                break;
        }
    }

    /**
     * Listener avisado quando o item extra é adicionado.
     */
    public interface ProdutoExtraListener {
        /**
         * position is the value given to newInstance; newTotal is the item's total string as the
         * dialog last stored it.
         */
        void onItemAdded(int position, String newTotal);
    }
}
