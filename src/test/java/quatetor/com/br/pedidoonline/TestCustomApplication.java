package quatetor.com.br.pedidoonline;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library folder here, so it is put
 * in test mode before the app's own onCreate runs.
 */
public class TestCustomApplication extends CustomApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
