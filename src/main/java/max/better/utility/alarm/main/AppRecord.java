/*
 * An immutable pair of a package name and its launch count, built by AppRecordStore from each
 * stored preference entry.
 */
package max.better.utility.alarm.main;

/**
 * One app's launch count.
 */
public class AppRecord {

    private final String packageName;
    private final int launchCount;

    public AppRecord(String packageName, int launchCount) {
        this.packageName = packageName;
        this.launchCount = launchCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLaunchCount() {
        return launchCount;
    }
}
