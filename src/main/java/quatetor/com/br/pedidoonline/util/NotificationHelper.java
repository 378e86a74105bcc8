/*
 * Registers one notification channel and posts notifications on it. On Android 8.0 (API 26) and
 * later, createChannels must run before showNotification, because the builder names the same
 * channel id and the system does not show notifications posted to a channel that was never
 * created. Below API 26, createChannels does nothing and NotificationCompat ignores the channel
 * id.
 */
package quatetor.com.br.pedidoonline.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import quatetor.com.br.pedidoonline.R;

public class NotificationHelper {

    public static final String TAG = NotificationHelper.class.getSimpleName();

    public static void createChannels(final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (context != null) {

                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel id must match the string passed to the builder in showNotification.
                final NotificationChannel channel = new NotificationChannel("quatetor.com.br.DEFAULT", "DEFAULT CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLightColor(Color.GREEN);
                // On a secure lock screen, VISIBILITY_PRIVATE shows that a notification exists but
                // hides its title and text.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            Log.d(TAG, "createChannels: Canais Criados com sucesso!");
        }
    }

    /**
     * The id is also the notify id, so posting again with the same id replaces the notification
     * already shown instead of adding another one. A null context posts nothing.
     */
    public static void showNotification(final Context context, final int id, final Intent intent, final int icon, final String title, final String message) {
        if (context != null) {

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the request code, so each id keeps its own PendingIntent; with
            // FLAG_UPDATE_CURRENT a new post under the same id replaces that id's extras only.
            final PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.setBigContentTitle(title);
            bigStyle.bigText(message);

            // DEFAULT_ALL uses the system sound, vibration and lights. BigTextStyle lets the
            // expanded view show the whole message, while the collapsed view shows setContentText.
            // setAutoCancel removes the notification when it is tapped.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "quatetor.com.br.DEFAULT")
                    .setContentIntent(contentIntent)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setStyle(bigStyle)
                    .setSmallIcon(icon)
                    .setAutoCancel(true);

            if (notificationManager != null) {
                notificationManager.notify(id, builder.build());
            }
            Log.d(TAG, "Notification criada com sucesso");
        }
    }
}
