package quatetor.com.br.pedidoonline.util;

import android.app.Activity;
import android.view.View;

/**
 * Esconde o teclado da tela, a partir da view que tem o foco.
 */
public abstract class KeyboardHelper {

    public static void hideKeyboard(final Activity activity) {
        final View view = activity.getCurrentFocus();
        if (view != null) {
            DimensionUtils.hideKeyboard(activity, view);
        }
    }
}
