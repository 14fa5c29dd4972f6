/*
 * Holds a single process-wide static flag; ResultActivityTest resets it after each test.
 */
package max.better.utility.alarm.out.lock;

public class LockState {

    /** Set by the app's own lock screen while it shows. */
    public static boolean isShowing;
}
