/*
 * Acts as the launcher screen. On creation it starts SupportService and posts the app's single
 * notification. updateNotification is static, so any component that holds a Context can refresh
 * the notification. It always makes sure the channel exists before posting, because on Android 8
 * and later a notification on an unknown channel is not shown.
 */
package max.better.utility.alarm.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.a.alarm.BaseActivity;

import max.better.utility.alarm.R;
import max.better.utility.alarm.out.lock.SupportService;

public class MainActivity extends BaseActivity {

    /**
     * A fixed id makes notify() replace the earlier notification instead of adding a second one;
     * the tests expect exactly one.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, including recreation. SupportService's null check keeps
        // repeated starts from registering its receiver twice.
        startService(new Intent(this, SupportService.class));
        updateNotification(this);
    }

    /**
     * Posts the app's notification under one id, so each call replaces the last. A tap opens
     * MainActivity.
     */
    public static void updateNotification(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel again with the same id only updates
        // its name and keeps its importance, so calling this every time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // From API 31 a PendingIntent must state whether it is mutable. Request code 0 with the
        // same intent yields the same PendingIntent on every call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .build());
    }
}
