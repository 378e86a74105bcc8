// Stand-in for com.crashlytics.android.Crashlytics (the Crashlytics SDK can't be had here): a kit
// that records its core and the user identifier it is given; it reports nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static volatile String userIdentifier;

    private final CrashlyticsCore core;

    public Crashlytics() {
        this(null);
    }

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
