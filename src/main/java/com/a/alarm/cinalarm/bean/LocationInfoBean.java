/*
 * Reads the country code of the device's locale once, in the constructor, and returns that same
 * value afterwards.
 */
package com.a.alarm.cinalarm.bean;

import android.content.Context;

public class LocationInfoBean {

    private final String country;

    public LocationInfoBean(Context context) {
        // The value is read only here, so a locale change after construction is not seen by this
        // object.
        country = context.getResources().getConfiguration().locale.getCountry();
    }

    /** @return the country of the device's current locale. */
    public String getCountry() {
        return country;
    }
}
