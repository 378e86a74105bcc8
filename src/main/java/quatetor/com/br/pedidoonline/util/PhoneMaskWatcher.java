/*
 * Builds a TextWatcher that rewrites the field after every edit. It keeps only the digits, lays
 * them over the mask, writes the result back and puts the cursor at the end.
 */
package quatetor.com.br.pedidoonline.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Máscara de celular "(##) #####-####": só os dígitos digitados contam, e o texto é refeito a cada
 * mudança. Ex.: "11912345678" fica "(11) 91234-5678".
 */
public abstract class PhoneMaskWatcher {

    private static final String MASK = "(##) #####-####";

    public static TextWatcher create(final EditText et) {
        return new TextWatcher() {
            // Set just before the watcher's own setText, so the change that call triggers is
            // ignored instead of being masked again.
            boolean skip;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (skip) {
                    skip = false;
                    return;
                }
                final String digits = s.toString().replaceAll("[^0-9]", "");
                final StringBuilder input = new StringBuilder();
                int i = 0;
                for (final char m : MASK.toCharArray()) {
                    // Stops as soon as the digits run out, so no trailing literals appear. "11"
                    // gives "(11", "119123" gives "(11) 9123", and no digits gives an empty field.
                    // Digits beyond the eleventh are dropped because the mask ends.
                    if (i >= digits.length()) {
                        break;
                    }
                    input.append(m == '#' ? digits.charAt(i++) : m);
                }
                skip = true;
                et.setText(input.toString());
                // Keeps the cursor after the last masked character.
                et.setSelection(input.length());
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
    }
}
