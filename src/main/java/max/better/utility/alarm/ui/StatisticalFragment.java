/*
 * Holds one static helper that opens another installed app by its package name; the class keeps no
 * state of its own.
 */
package max.better.utility.alarm.ui;

import android.content.Context;
import android.content.Intent;

public class StatisticalFragment {

    /**
     * Starts the app's launch intent as a new task, since the context may be no Activity. A
     * package without one is not opened.
     */
    public static void openApp(Context context, String packageName) {
        // This is null for an unknown package or a package with no launcher activity. In the
        // tests, a package that is recorded but not installed opens nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
