/*
 * Holds the AdMob app and interstitial unit IDs that InterstitialHelper reads, plus packagenameId.
 */
package com.bradavex.helper;

public class UlazniPodaci {
    public static String packagenameId = "com.lullabiessongsandmusic.babylullabies";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

}
