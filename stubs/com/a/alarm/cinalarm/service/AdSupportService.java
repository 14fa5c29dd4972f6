/*
 * Stand-in for the ad service: there is no ad network here. No ad loads or shows, so showAd
 * returns false and the caller's own fallback runs; a container is left empty.
 */
package com.a.alarm.cinalarm.service;

import android.content.Context;
import android.widget.FrameLayout;

import com.a.alarm.cinalarm.ad.core.callback.AdListener;

public class AdSupportService {

    public static void loadAd(int slot) {
    }

    public static void releaseAd(int slot) {
    }

    /** @return whether an ad was shown: never here. */
    public static boolean showAd(int slot, Context context, AdListener listener) {
        return false;
    }

    public static void showAdInContainer(int slot, FrameLayout container) {
    }
}
