/*
 * Converts dp and sp values to pixels using the current display metrics. The sp conversion also
 * follows the user's font scale.
 */
package max.better.utility.alarm.out.statistic;

import android.content.res.Resources;
import android.util.TypedValue;

class DimenUtils {

    static float dpToPx(Resources resources, float dp) {
        // For example, at density 2.0, 14 dp gives 28 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
