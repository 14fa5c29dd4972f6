/*
 * Holds a single process-wide static field, startSource, which other classes read and write
 * directly.
 */
package max.better.utility.alarm.main;

import android.app.Application;

public class App extends Application {

    /** What started the app last; MessengerSupportReceiver sets 2 after a restart. */
    public static int startSource;
}
