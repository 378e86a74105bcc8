// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Firebase can't be
// had here): a plain Service; the host delivers a push by calling onMessageReceived(RemoteMessage).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
