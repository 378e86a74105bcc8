/*
 * Collects a voucher code typed by the user in a no-title, non-cancelable dialog that opens with
 * the keyboard showing. newInstance stores the VoucherVO in the arguments. onViewCreated binds the
 * views, shows the keyboard and reads the voucher back. onClick then either writes the typed text
 * into that voucher or drops it, and reports the outcome through the listener given with
 * setListener.
 */
package quatetor.com.br.pedidoonline.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.domain.vo.VoucherVO;

/**
 * Janela para inserção do voucher.
 */
public class VoucherDialog extends DialogFragment implements View.OnClickListener {

    public final static String TAG = VoucherDialog.class.getSimpleName();

    private EditText voucherField;
    private Button cancelButton;
    private Button addButton;

    private VoucherListener listener;
    private VoucherVO voucher;

    /**
     * The key "extra_voucher" must match the one read in onViewCreated.
     */
    public static VoucherDialog newInstance(VoucherVO voucher) {
        VoucherDialog voucherDialog = new VoucherDialog();

        Bundle args = new Bundle();
        args.putParcelable("extra_voucher", voucher);

        voucherDialog.setArguments(args);

        return voucherDialog;
    }

    private String getVoucherText() {
        return this.voucherField.getText().toString();
    }

    /**
     * Focusing the field and asking the window for a visible soft input state makes the keyboard
     * appear as soon as the dialog opens; the dialog already exists here because onCreateDialog
     * runs before the view is created.
     */
    private void showKeyboard() {
        this.voucherField.requestFocus();

        if (!Checks.isNull(this.getDialog().getWindow())) {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void bindViews(View view) {
        this.voucherField = (EditText) view.findViewById(R.id.edt_dialog_pagamento_voucher);

        this.addButton = (Button) view.findViewById(R.id.btn_dialog_pagamento_adicionar);
        this.addButton.setOnClickListener(this);

        this.cancelButton = (Button) view.findViewById(R.id.btn_dialog_pagamento_cancelar);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_pagamento_voucher, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.bindViews(view);
        this.showKeyboard();

        if (this.getArguments() != null) {
            this.voucher = this.getArguments().getParcelable("extra_voucher");
        }
    }

    public void setListener(VoucherListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after this method returns.
        if (!Checks.isNull(dialog.getWindow())) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Only the two buttons can close the dialog.
        this.setCancelable(false);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses first and then reports false; the voucher object is not touched.
        if (view.getId() == R.id.btn_dialog_pagamento_cancelar) {

            this.dismiss();

            if (!Checks.isNull(this.listener)) {
                this.listener.onConfirmed(false);
            }
        } else {
            if (!Checks.isNull(this.voucher)) {
                // The text is stored exactly as typed, without trimming or validation.
                this.voucher.setVoucher(this.getVoucherText());

                if (!Checks.isNull(this.listener)) {
                    this.listener.onConfirmed(true);
                }
            }

            // When no voucher was passed in, the dialog closes with no callback at all, so the
            // caller hears neither true nor false.
            this.dismiss();
        }
    }

    public interface VoucherListener {
        /**
         * The flag only says whether the user confirmed; the typed code is written into the
         * voucher read from the arguments, not passed here.
         */
        void onConfirmed(boolean confirmed);
    }
}
