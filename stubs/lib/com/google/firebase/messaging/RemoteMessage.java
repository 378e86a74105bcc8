// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (Firebase can't be had here):
// a push message, with a notification part (title and body) or without one.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    /** A message with no notification part. */
    public RemoteMessage() {
        this.notification = null;
    }

    /** A message with a notification part. */
    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
