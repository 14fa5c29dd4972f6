/*
 * Robolectric tests for the app's entry points: launching MainActivity, the boot broadcast, and
 * the unlock broadcast handled by SupportService. Each test checks what was started or posted by
 * reading Robolectric's shadows. The main looper is drained after every broadcast, because
 * receivers run on it.
 */
package max.better.utility.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import max.better.utility.alarm.main.App;
import max.better.utility.alarm.main.MainActivity;
import max.better.utility.alarm.out.lock.SupportService;
import max.better.utility.alarm.out.statistic.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndBroadcastTest {

    /**
     * Robolectric gives each test a fresh application, so started-service queues and notifications
     * do not carry over between tests.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        application.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery. Idling the main looper runs the receivers before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertServiceStartedAndOneNotification() {
        // getNextStartedService removes and returns the oldest queued start, so this checks the
        // first service that was started.
        assertEquals(SupportService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());
        List<Notification> notifications = shadowOf((NotificationManager)
                application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Finding one notification even after two boot broadcasts shows that the fixed id replaces
        // the notification rather than adding a new one.
        assertEquals(1, notifications.size());
        // This requires the app_name string resource to be "Alarm Clock".
        assertEquals("Alarm Clock",
                notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void launchStartsServiceAndPostsNotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertServiceStartedAndOneNotification();
    }

    @Test
    public void restartBroadcastStartsServiceAndReplacesTheNotification() {
        // Whatever handles BOOT_COMPLETED must set App.startSource to 2, start SupportService and
        // post the notification. Sending it twice checks that a repeated restart still leaves one
        // notification.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(2, App.startSource);
        assertServiceStartedAndOneNotification();
    }

    @Test
    public void unlockOpensStatisticsOnceUntilServiceStops() {
        // Two start commands on one instance check that the unlock receiver is registered only
        // once.
        ServiceController<SupportService> service = Robolectric.buildService(SupportService.class)
                .create().startCommand(0, 1).startCommand(0, 2);
        broadcast(Intent.ACTION_USER_PRESENT);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        // 48 arrives as the "position" int extra. The 0 passed here is only the fallback used when
        // the extra is missing.
        assertEquals(48, started.getIntExtra("position", 0));
        // The activity is started from outside an Activity context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Null here proves that one unlock opened one screen, not one screen per start command.
        assertNull(shadowOf(application).getNextStartedActivity());

        // destroy() runs onDestroy, which unregisters the receiver, so the next unlock starts
        // nothing.
        service.destroy();
        broadcast(Intent.ACTION_USER_PRESENT);
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
