/*
 * Static helpers for screens: hiding the soft keyboard, opening a URL in whatever app handles it,
 * converting dp to pixels, and capitalizing words. Each of the five named text formatters returns
 * exactly what format returns for the same input.
 */
package quatetor.com.br.pedidoonline.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Funções auxiliares de tela: teclado, links, conversão de dp em pixels e formatação de textos.
 */
public abstract class DimensionUtils {

    /**
     * Does nothing if the input method service is unavailable. The view's window token tells the
     * keyboard which window to close.
     */
    public static void hideKeyboard(final Context context, final View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openUrl(final Context context, final String url) {
        // Uri.parse accepts any text without checking it; the system picks the activity that
        // handles ACTION_VIEW for that URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The int is widened to float and passed to toPixels.
     */
    public static float dpToPx(final Context context, final int dp) {
        return toPixels(context, dp);
    }

    public static float toPixels(final Context context, final float dp) {
        // Multiplies by the display density: 16 dp on a density-2.0 screen gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String formatName(final String text) {
        return format(text);
    }

    public static String formatNome(final String text) {
        return format(text);
    }

    public static String formatText(final String text) {
        return format(text);
    }

    public static String formatAddress(final String text) {
        return format(text);
    }

    public static String formatEndereco(final String text) {
        return format(text);
    }

    /**
     * Põe em maiúscula a primeira letra de cada palavra; o resto fica como veio. Ex.: "rua das
     * flores, 10" fica "Rua Das Flores, 10". Null fica null.
     */
    public static String format(final String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input, because Character.toUpperCase(char) returns one char and the output
        // keeps the input's length.
        final StringBuilder builder = new StringBuilder(text.length());
        boolean inicio = true;
        for (final char c : text.toCharArray()) {
            builder.append(inicio ? Character.toUpperCase(c) : c);
            // Only whitespace starts a new word. "são-paulo" becomes "São-paulo", and "  ab"
            // becomes "  Ab" because leading or repeated spaces keep the flag set.
            inicio = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
