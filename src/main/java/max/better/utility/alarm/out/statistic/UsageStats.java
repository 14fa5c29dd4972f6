package max.better.utility.alarm.out.statistic;

import android.content.Context;

import java.util.List;

import max.better.utility.alarm.main.AppRecord;
import max.better.utility.alarm.main.AppRecordStore;

class UsageStats {

    /**
     * @param context the context.
     * @return the number of applications with usage information.
     */
    public static int countUsageApps(Context context){
        return loadUsage(context).size();
    }

    /**
     * @param context the context.
     * @return the number of launches of all the applications.
     */
    public static int totalUsageCount(Context context){
        int totalCount = 0;
        for(AppRecord usage : loadUsage(context)){
            totalCount += usage.getLaunchCount();
        }

        return totalCount;
    }

    /**
     * @param context the context.
     * @return the usage shares of all the applications in degrees, for the chart.
     */
    public static float[] usageShares(Context context){

        int totalCount = 0;
        List<AppRecord> usages = loadUsage(context);
        for(AppRecord usage : usages){
            totalCount += usage.getLaunchCount();
        }
        int size = usages.size();
        float[] usageShares = new float[size];

        if(totalCount != 0) {
            for (int i = 0; i < size; i++) {
                // Float division, so the shares sum to 360. A zero total leaves every share at 0
                // instead of dividing by zero.
                usageShares[i] = usages.get(i).getLaunchCount() * 360f / totalCount;
            }
        }

        return usageShares;
    }


    public static List<AppRecord> loadUsage(Context context) {
        // Each call opens a new store, so every helper above rereads the records.
        final AppRecordStore appRecordStore = new AppRecordStore(context);
        return appRecordStore.getRecords();
    }
}
