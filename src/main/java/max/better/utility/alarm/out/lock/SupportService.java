/*
 * A started service that registers a receiver for ACTION_USER_PRESENT on its first start command.
 * On each unlock that receiver opens ResultActivity with 48. The receiver stays registered until
 * onDestroy removes it.
 */
package max.better.utility.alarm.out.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import max.better.utility.alarm.out.statistic.ResultActivity;

/**
 * Keeps running in the background and opens the usage statistics each time the phone is unlocked.
 */
public class SupportService extends Service {

    private BroadcastReceiver unlockReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs for every startService call. The null check keeps later calls from
        // registering a second receiver, which would open the screen twice per unlock.
        if (unlockReceiver == null) {
            unlockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ResultActivity.start(context, 48);
                }
            };
            registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent. The intent is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The field is null if no start command ever arrived. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
