/*
 * Stand-in for the ad service's listener: the ad network is not part of this code.
 */
package com.a.alarm.cinalarm.ad.core.callback;

public interface AdListener {

    void onAdClosed();
}
