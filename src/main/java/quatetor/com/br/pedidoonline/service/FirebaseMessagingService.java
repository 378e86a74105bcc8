/*
 * Turns each incoming Firebase message that carries a notification payload into a local
 * notification whose tap opens SplashScreenActivity. The title and body come straight from the
 * payload, with the launcher icon and request code 0.
 */
package quatetor.com.br.pedidoonline.service;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.ui.activities.SplashScreenActivity;
import quatetor.com.br.pedidoonline.util.NotificationHelper;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The intent is built for every message but is only used when a notification payload is
        // present.
        Intent intent = new Intent(this, SplashScreenActivity.class);

        // A notification is built only when getNotification() is non-null. Other messages get
        // only the base class handling.
        if (remoteMessage.getNotification() != null) {
            NotificationHelper.showNotification(this, 0, intent,
                    R.mipmap.ic_launcher,
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        }
    }
}
