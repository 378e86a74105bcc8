/*
 * Reads and writes the app's small persistent values: the API token, the address token and the
 * first-run flag, all kept in one private SharedPreferences file named "prefs". Writes use
 * apply(), which updates the in-memory values at once and saves to disk in the background, so a
 * later read in the same process already sees the new value. removePref deletes any key by name,
 * and SessionManager.logout depends on the key strings here being exactly "api_token" and
 * "api_token_endereco".
 */
package quatetor.com.br.pedidoonline.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStorage {
    public static void saveApiToken(final Context context, final String token) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("api_token", token);
        editor.apply();
    }

    public static void saveFirstTime(final Context context, final boolean firstTime) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_time_app", firstTime);
        editor.apply();
    }

    public static boolean isFirstTime(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns true when nothing was ever saved, so a fresh install counts as a first run until
        // saveFirstTime(context, false) is called.
        return prefs.getBoolean("first_time_app", true);
    }

    public static String getApiToken(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A missing key gives the default "" rather than null.
        return prefs.getString("api_token", "");
    }

    public static void saveAddressToken(final Context context, final String token) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("api_token_endereco", token);
        editor.apply();
    }

    public static String getAddressToken(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.getString("api_token_endereco", "");
    }

    public static void removePref(final Context context, final String key) {
        final SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        settings.edit().remove(key).apply();
    }
}
