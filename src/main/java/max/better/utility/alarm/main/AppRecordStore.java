/*
 * Turns every entry of the "app_records" preference file into an AppRecord and sorts the records
 * by launch count, highest first. Each call to getRecords reads the file again, so nothing is
 * cached between calls.
 */
package max.better.utility.alarm.main;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The launch counts, kept in the SharedPreferences file "app_records": the key is the package
 * name and the value its int launch count.
 */
public class AppRecordStore {

    private final SharedPreferences preferences;

    public AppRecordStore(Context context) {
        preferences = context.getSharedPreferences("app_records", Context.MODE_PRIVATE);
    }

    /**
     * @return one record per app, highest launch count first.
     */
    public List<AppRecord> getRecords() {
        List<AppRecord> records = new ArrayList<>();
        // Every value in the file must be an int, because the cast below fails on any other type.
        // An empty file yields an empty list.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            records.add(new AppRecord(entry.getKey(), (Integer) entry.getValue()));
        }
        // Collections.sort is stable, so apps with equal counts stay in the order that getAll
        // returned them.
        Collections.sort(records, new Comparator<AppRecord>() {
            @Override
            public int compare(AppRecord first, AppRecord second) {
                // Comparing second against first reverses the natural order: counts 5, 12 and 7
                // come out as 12, 7, 5. Integer.compare also avoids the overflow that subtracting
                // the counts could cause.
                return Integer.compare(second.getLaunchCount(), first.getLaunchCount());
            }
        });
        return records;
    }
}
