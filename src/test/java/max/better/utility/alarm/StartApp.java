/*
 * Replays the user's path and prints each screen's action-bar title and texts instead of asserting
 * anything. The steps depend on their order. The service intent exists only after MainActivity's
 * launch, and Robolectric only records that start, so the service is built by hand from the
 * intent. The unlock broadcast reaches a receiver only once that service has run its start
 * command.
 */
package max.better.utility.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import max.better.utility.alarm.main.MainActivity;
import max.better.utility.alarm.out.lock.SupportService;
import max.better.utility.alarm.out.statistic.ResultActivity;

/**
 * The app's start under Robolectric, which plays the phone: the launcher opens MainActivity, the
 * service it starts runs, the user unlocks the phone and the screen the app then opens is shown.
 * Named so that the test suite leaves it out; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(application, MainActivity.class);
        // setup() drives the activity through create, start and resume, so onCreate has already
        // queued the service start before the next line reads it.
        print(Robolectric.buildActivity(MainActivity.class, launch).setup().get());

        Intent service = shadowOf(application).getNextStartedService();
        Robolectric.buildService(SupportService.class, service).create().startCommand(0, 1);

        application.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Without idling, the broadcast would not be delivered yet and no activity would be
        // queued.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(application).getNextStartedActivity();
        print(Robolectric.buildActivity(ResultActivity.class, next).setup().get());
    }

    private static void print(AppCompatActivity activity) {
        // Lets posted layout and adapter work finish, so the RecyclerView rows exist before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + activity.getSupportActionBar().getTitle());
        printTexts(activity.findViewById(android.R.id.content));
    }

    /**
     * Walks the view tree depth first and prints every TextView's text in layout order. Buttons
     * are TextViews, so they print too; other leaf views print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
