// Stand-in for Fabric's io.fabric.sdk.android.Fabric (the Fabric SDK can't be had here): with()
// starts it once and records the kits given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric(kits);
        }
        return instance;
    }
}
