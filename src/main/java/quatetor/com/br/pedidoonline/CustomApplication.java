/*
 * Runs once when the app process starts, before any activity, and sets up process-wide services in
 * a fixed sequence: the database manager around a helper built on the application context, the
 * Fresco image pipeline, the notification channels, the default Montserrat font for Calligraphy,
 * and finally Crashlytics through Fabric.
 */
package quatetor.com.br.pedidoonline;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.fabric.sdk.android.Fabric;

import quatetor.com.br.pedidoonline.database.DatabaseHelper;
import quatetor.com.br.pedidoonline.database.DatabaseManager;
import quatetor.com.br.pedidoonline.util.NotificationHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CustomApplication extends Application {

    public static final String TAG = CustomApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();


        /*
         * Initializng database
         */
        DatabaseManager.initialize(new DatabaseHelper(getApplicationContext()));

        /*
         * Initializing Fresco
         */
        Fresco.initialize(this);

        NotificationHelper.createChannels(this);

        /*
         * Initializing Fonts on App
         */
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Montserrat-Regular.ttf")
                .setFontAttrId(R.attr.fontPath).build());

        /*
         * Initializing Crashlytics
         *
         */
        if (!Fabric.isInitialized()) {
            // The isInitialized guard stops a second pass through here from setting up Fabric
            // again; disabled(false) keeps crash reporting switched on.
            Fabric.with(this, new Crashlytics.Builder().core(
                    new CrashlyticsCore.Builder().disabled(false).build()).build());
        }

        Log.d(TAG, "onCreate: APPLICATION CLASS");

    }



}
