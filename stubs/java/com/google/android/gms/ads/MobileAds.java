/*
 * Stand-in for the ad service's MobileAds entry point (stubs/, see README): the ad SDK is not
 * available here, so initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here; the real call starts the ad SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
