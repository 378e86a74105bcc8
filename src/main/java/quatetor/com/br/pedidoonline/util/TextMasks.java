/*
 * Builds a TextWatcher that formats characters typed into an EditText with a mask, where '#' takes
 * one input character and any other character is copied as it is. stripMask removes the . - / ( )
 * characters to get the raw input back.
 */
package quatetor.com.br.pedidoonline.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class TextMasks {
    public static TextWatcher createMaskWatcher(final String mask, final EditText et) {
        return new TextWatcher() {
            // Each watcher keeps its own state: skip swallows the callback fired by the watcher's
            // own setText, and prev holds the stripped text left by the last formatting.
            boolean skip;
            String prev = "";

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                final String cleanString = stripMask(s.toString());
                String input = "";
                if (skip) {
                    prev = cleanString; // to keep prev clean while skipping
                    skip = false;
                    return;
                }

                // Only growing input is reformatted. After a deletion the text is kept as the user
                // left it, so literal mask characters can be erased.
                if (cleanString.length() > prev.length()) { // if we pushed a number
                    int i = 0;
                    for (final char m : mask.toCharArray()) {
                        if (m != '#') {
                            input += m;
                            continue;
                        }
                        try {
                            // When the input runs out, charAt throws and the loop ends. Literal
                            // characters reached before that point are already added, so mask
                            // "##-##" with "12" gives "12-".
                            input += cleanString.charAt(i);
                            i++;
                        } catch (final Exception e) {
                            break;
                        }
                    }
                } else {
                    input = s.toString();
                }

                skip = true;
                // setText calls onTextChanged again right away; skip makes that nested call only
                // record prev instead of reformatting.
                et.setText(input);
                // Moves the cursor to the end because setText resets the selection.
                et.setSelection(input.length());
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
    }

    public static String stripMask(final String input) {
        return input.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "");
    }
}
