package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Stands in for support-v4's NotificationCompat.Builder, known to the app by its shrunk name
 * `be`, with the shrunk method names the app calls, each handing on to the framework's
 * Notification.Builder. From Android 8 on a notification needs a channel: the builder posts to
 * one quiet channel of the app's own, made on first use.
 */
public class be {
    private static final String CHANNEL_ID = "weather";

    private Notification.Builder myBuilder;

    public be(Context context) {
        // NotificationCompat.Builder(context) makes no channel; this stub creates one, at low
        // importance, on API 26 and up.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Weather", NotificationManager.IMPORTANCE_LOW));
            myBuilder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            myBuilder = new Notification.Builder(context);
        }
    }

    /** setPriority(priority) */
    public be b(int priority) {
        myBuilder.setPriority(priority);
        return this;
    }

    /** setVisibility(visibility) */
    public be c(int visibility) {
        myBuilder.setVisibility(visibility);
        return this;
    }

    /** setSmallIcon(icon) */
    public be a(int icon) {
        myBuilder.setSmallIcon(icon);
        return this;
    }

    /** setContent(views) */
    public be a(RemoteViews views) {
        myBuilder.setContent(views);
        return this;
    }

    /** setContentTitle(title) */
    public be a(CharSequence title) {
        myBuilder.setContentTitle(title);
        return this;
    }

    /** setContentText(text) */
    public be b(CharSequence text) {
        myBuilder.setContentText(text);
        return this;
    }

    /** setContentIntent(intent) */
    public be a(PendingIntent intent) {
        myBuilder.setContentIntent(intent);
        return this;
    }

    /** setOngoing(ongoing) */
    public be a(boolean ongoing) {
        myBuilder.setOngoing(ongoing);
        return this;
    }

    /** setOnlyAlertOnce(onlyAlertOnce) */
    public be b(boolean onlyAlertOnce) {
        myBuilder.setOnlyAlertOnce(onlyAlertOnce);
        return this;
    }

    /** setAutoCancel(autoCancel) */
    public be c(boolean autoCancel) {
        myBuilder.setAutoCancel(autoCancel);
        return this;
    }

    /** build() */
    public Notification a() {
        return myBuilder.build();
    }
}
