/*
 * Reads and writes two millisecond timestamps in the default SharedPreferences through static
 * methods that take a Context on every call, so no state is kept in this class.
 */
package com.a.alarm.clockas.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Times kept in the app's SharedPreferences, in milliseconds.
 */
public class PrefsHelper {

    /**
     * Every method goes through here, so all keys land in the same default preferences file for
     * the context's package.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** @return when the usage statistics were last shown, or 0 if never. */
    public static long getLastShowTime(Context context) {
        return preferences(context).getLong("last_show_time", 0);
    }

    public static void setLastShowTime(Context context, long time) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getLastShowTime already sees the new value.
        preferences(context).edit().putLong("last_show_time", time).apply();
    }

    public static void setLastStatisticTime(Context context, long time) {
        preferences(context).edit().putLong("last_statistic_time", time).apply();
    }
}
