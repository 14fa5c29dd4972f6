/*
 * Tests the statistics screen against three records: two apps installed with launcher activities,
 * and "gone", which is recorded but not installed. The tests cover the list's rows, tapping a row,
 * back and up navigation, and when the screen closes itself at once. The stored last-show time
 * links the opens: opening the screen stores it, and a recent value makes the next open finish.
 * Tests that open the screen twice therefore reset it in between.
 */
package max.better.utility.alarm.out.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.alarm.clockas.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import max.better.utility.alarm.R;
import max.better.utility.alarm.main.MainActivity;
import max.better.utility.alarm.out.lock.LockState;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        // commit() writes synchronously, so the records are in place before the screen reads them.
        // Counts 5, 12 and 7 sort to beta, gone, alpha.
        application.getSharedPreferences("app_records", Context.MODE_PRIVATE).edit()
                .putInt("com.example.alpha", 5)
                .putInt("com.example.beta", 12)
                .putInt("com.example.gone", 7)
                .commit();
    }

    @After
    public void tearDown() {
        // LockState.isShowing is a static field, so it is cleared here even if a test set it and
        // failed before clearing it.
        LockState.isShowing = false;
    }

    /** An installed app with a launcher activity of its own. */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // With no label resource, nonLocalizedLabel is the label the package manager reports,
        // which becomes the row's name.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(application.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // getLaunchIntentForPackage looks for a MAIN/LAUNCHER activity. Without this filter the
        // app would have no launch intent, and tapping its row would open nothing.
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private ResultActivity open() {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Idling lets the RecyclerView bind and lay out its rows before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(ResultActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAdChartAndOneRowPerRecordHighestFirst() {
        ResultActivity activity = open();
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Usage statistics", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView list = list(activity);
        // Five items: the ad row, the chart row and the three records, counting the uninstalled
        // app as well.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(R.id.ad_container, list.getChildAt(0).getId());
        assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(0) instanceof Chart);
        // The app that is not installed keeps its count, with no name.
        String[] names = {"Beta", "", "Alpha"};
        String[] counts = {"12", "7", "5"};
        // Record rows start at position 2, after the ad row and the chart row.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getChildAt(i + 2), R.id.app_name));
            assertEquals(counts[i], text(list.getChildAt(i + 2), R.id.launch_count));
        }
        // Opening the screen stored a nonzero last-show time.
        assertTrue(PrefsHelper.getLastShowTime(application) > 0);
    }

    @Test
    public void tappingARowOpensThatAppAndNothingForAnAppWithoutLaunchIntent() {
        RecyclerView list = list(open());
        // Clears the activities queued while opening, so only the start caused by a click is seen.
        shadowOf(application).clearNextStartedActivities();
        // Row 3 is the uninstalled "gone" app, which has no launch intent, so nothing starts.
        list.getChildAt(3).performClick();
        assertNull(shadowOf(application).getNextStartedActivity());
        // Row 2 is beta, the app with the highest count.
        list.getChildAt(2).performClick();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals("com.example.beta", started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backAndUpStartMainActivityAndFinish() {
        ResultActivity activity = open();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Without this reset, the second open comes within ten seconds of the first and would
        // finish at once, leaving the up test with nothing to check.
        PrefsHelper.setLastShowTime(application, 0);
        activity = open();
        // android.R.id.home is the item id that the up arrow delivers to the menu handling.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWhenShownWithinTenSecondsOrLocked() {
        // 5 s ago is inside the ten-second window, so the screen finishes at once.
        PrefsHelper.setLastShowTime(application, System.currentTimeMillis() - 5000);
        assertTrue(open().isFinishing());

        // 11 s ago is outside the window, so only the flag set next closes the screen.
        PrefsHelper.setLastShowTime(application, System.currentTimeMillis() - 11000);
        LockState.isShowing = true;
        assertTrue(open().isFinishing());
        LockState.isShowing = false;

        // The shadow makes KeyguardManager report locked, which LockChecker reads.
        shadowOf((KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(true);
        assertTrue(open().isFinishing());

        shadowOf((KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(false);
        // This open still shows, which means the earlier opens that closed at once did not store a
        // new last-show time.
        assertFalse(open().isFinishing());
    }
}
