/*
 * Checks the figures UsageStats derives from the "app_records" file: each app's share of 360
 * degrees in descending count order, the total number of launches, and the number of apps.
 */
package max.better.utility.alarm.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void records(int alpha, int beta, int gamma) {
        context.getSharedPreferences("app_records", Context.MODE_PRIVATE).edit()
                .putInt("com.example.alpha", alpha)
                .putInt("com.example.beta", beta)
                .putInt("com.example.gamma", gamma)
                .commit();
    }

    @Test
    public void sharesAreDegreesHighestCountFirst() {
        records(1, 2, 4);
        // Counts 1, 2 and 4 total 7. The largest, 4/7 of 360, is 1440/7 ≈ 205.7°, followed by
        // 720/7 and 360/7, each matched within 0.001.
        assertArrayEquals(new float[] {1440f / 7, 720f / 7, 360f / 7}, UsageStats.usageShares(context), 0.001f);
        assertEquals(7, UsageStats.totalUsageCount(context));
        assertEquals(3, UsageStats.countUsageApps(context));
    }

    @Test
    public void sharesStayZeroWithoutLaunches() {
        records(0, 0, 0);
        // A zero total gives all-zero shares rather than NaN, and the array still has one entry
        // per recorded app.
        assertArrayEquals(new float[] {0, 0, 0}, UsageStats.usageShares(context), 0);
    }
}
