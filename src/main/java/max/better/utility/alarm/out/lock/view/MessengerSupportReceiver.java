/*
 * Reacts to any broadcast it receives by logging, setting launch source 2, starting SupportService
 * and refreshing the main activity's notification.
 */
package max.better.utility.alarm.out.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import max.better.utility.alarm.main.App;
import max.better.utility.alarm.main.MainActivity;
import max.better.utility.alarm.out.lock.SupportService;

public class MessengerSupportReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.e("Alarm Clock coutent", "time" + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.e("Alarm Clock coutent", "time" + Math.random());
		}
		try {
			// Set before the service starts; any exception from startService or updateNotification
			// is printed and swallowed rather than thrown out of onReceive.
			App.startSource = 2;
			context.startService(new Intent(context,SupportService.class));
			MainActivity.updateNotification(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
