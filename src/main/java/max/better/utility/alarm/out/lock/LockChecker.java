/*
 * Reports whether the system keyguard is locked, asking KeyguardManager again on every call rather
 * than caching the answer.
 */
package max.better.utility.alarm.out.lock;

import android.app.KeyguardManager;
import android.content.Context;

public class LockChecker {

    public static boolean isLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
