/*
 * Reports whether the device has a connected active network, asking the system connectivity
 * service.
 */
package quatetor.com.br.pedidoonline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Diz se o aparelho tem uma rede conectada.
 */
public abstract class ConnectionUtils {

    public static boolean isConnected(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, no network is reported.
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, so the result is false.
        return info != null && info.isConnected();
    }
}
