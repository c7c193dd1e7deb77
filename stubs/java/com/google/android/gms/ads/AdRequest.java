/*
 * Stand-in for the ad service's AdRequest (stubs/, see README): a plain request with no targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
