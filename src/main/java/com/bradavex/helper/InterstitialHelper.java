/*
 * Manages a single AdMob interstitial for one activity. The constructor backdates the stored
 * last-ad time in default SharedPreferences and starts a load. CallInterstitial shows the ad if it
 * is loaded and not stale, and otherwise requests a load. The six-click location also needs an
 * earlier entry call and more than 30 seconds since the last ad closed. AdListener callbacks drive
 * the shared state: a load arms a 59-minute staleness timer, opening sets interstitialShown, and
 * closing clears it after 500 ms, saves the close time and preloads the next ad. onDestroy cancels
 * the timer and drops the activity reference.
 */
package com.bradavex.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dorrorix.music.MainActivity;

public class InterstitialHelper {

    public static final String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    public static final String INTERSTITIAL_ON_SIX_CLICK = "INTERSTITIAL_ON_SIX_CLICK";

    private InterstitialAd ad_mob_interstitialAd;
    // a loaded AdMob interstitial is treated as stale after 59 minutes
    long timeForAdmobInvalidation = 59 * 60 * 1000;
    /**
     * Set only by runnableForAdmobInvalidation when the timer fires. While true, neither show
     * branch in CallInterstitial shows the ad. loadGoogleAdmobInterstitial clears it as soon as it
     * issues a new request.
     */
    boolean admobTimedOut = false;
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new Runnable() {
        public void run() {
            admobTimedOut = true;
        }
    };

    /**
     * Gates the six-click location: until an entry call has happened, six-click calls neither show
     * nor load anything.
     */
    private boolean interstitialOnEntryCalled = false;

    private final String LOG_TAG = "interstitial_helper_log";
    private boolean logEnabled = false;

    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";

    /**
     * Minimum gap in milliseconds, measured from the stored time that setInterstitialShown(false)
     * writes after an ad closes.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30 * 1000;

    /**
     * True from onAdOpened until 500 ms after onAdClosed. While true, CallInterstitial only logs.
     */
    private boolean interstitialShown = false;
    public Activity activityInstance = null;

    private SharedPreferences sp;

    public InterstitialHelper(Activity activityInstance, boolean logEnabledValue) {
        logEnabled = logEnabledValue;
        LogToConsole("----> Interstitial helper initialized");
        this.activityInstance = activityInstance;
        interstitialShown = false;
        long currentTime = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        // Writes a time 30,100 ms in the past, so the first throttled check passes. For example,
        // with now at 1,000,000 the stored value is 969,900, which gives a diff of 30,100, above
        // 30,000.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100L).apply();
        loadInterstitialsOnStart();
    }

    private void StartInvalidationHandler() {
        // Cancelling first keeps at most one pending timeout, so each successful load restarts the
        // 59-minute count.
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        } catch (Exception e) {
        }
    }

    private void setInterstitialShown(boolean val) {
        interstitialShown = val;
        // The cast requires activityInstance to be a MainActivity; any other Activity throws
        // ClassCastException here.
        if (val) {
            ((MainActivity)activityInstance).setujDefaultStanje();
        }
        else{

            // The close time is recorded rather than the open time, so the 30-second gap starts
            // when the ad is dismissed.
            long currentTime = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime).apply();
        }
    }

    private void loadInterstitialsOnStart()
    {
        loadGoogleAdmobInterstitial();
    }

    private void loadGoogleAdmobInterstitial()
    {
        LogToConsole("----> AdMOb loading....");
        // Initialization, ad unit setup and listener wiring run only on the first load; later
        // calls reuse the same InterstitialAd.
        if (ad_mob_interstitialAd == null)
        {
            MobileAds.initialize(activityInstance, UlazniPodaci.ADMOB_APP_ID);
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId(UlazniPodaci.ADMOB_INTERSTITIAL);
            setListenersForAdMobInterstitial();
        }

        // A request is sent only when the loaded ad is stale, or when nothing is loading or
        // loaded. A load already in progress or a fresh loaded ad is left alone.
        if (admobTimedOut || (!ad_mob_interstitialAd.isLoading() && !ad_mob_interstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            ad_mob_interstitialAd.loadAd(adRequest);
            admobTimedOut = false;
        }
    }

    private void setListenersForAdMobInterstitial()
    {
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                LogToConsole("----> Ad mob loaded");
                StartInvalidationHandler();
            }

            @Override
            public void onAdOpened() {

                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");
            }

            @Override
            public void onAdClosed()
            {
                // The 500 ms delay keeps interstitialShown true briefly after closing, so a
                // CallInterstitial arriving in that window is ignored.
                final Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                LogToConsole("----> Ad mob closed");
                // Preloads the next ad immediately; the same check in loadGoogleAdmobInterstitial
                // skips the request if one is already loading.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged. The next CallInterstitial that finds no loaded ad
                // triggers a new request.
                LogToConsole("----> Ad mob failed to load");
            }
        });
    }

    public void CallInterstitial(Activity actForPresentingInterstitial, String interstitialLocation)//choose INTERSTITIAL_ON_ENTRY or INTERSTITIAL_ON_SIX_CLICK
    {
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + interstitialLocation);
        if (!interstitialShown && activityInstance != null && actForPresentingInterstitial != null) {

            long currentTime = System.currentTimeMillis();
            // The constructor always writes this key, so the fallback matters only if the
            // preference was removed.
            long prevTime = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100L);
            long diff = currentTime - prevTime;
            // A null location throws NullPointerException; a string matching neither constant does
            // nothing.
            if (interstitialLocation.equals(INTERSTITIAL_ON_ENTRY))
            {
                interstitialOnEntryCalled = true;
                if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && !admobTimedOut) {
                    ad_mob_interstitialAd.show();
                }
                else {
                    loadGoogleAdmobInterstitial();
                }
            }
            else if (interstitialLocation.equals(INTERSTITIAL_ON_SIX_CLICK))
            {
                // Example: if the ad closed at 0 ms, a call at 25,000 gives a diff of 25,000 and
                // is skipped without loading. A call at 31,000 proceeds.
                if (diff > MIN_TIME_BETWEEN_ADS && interstitialOnEntryCalled) {

                    if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && !admobTimedOut) {
                        ad_mob_interstitialAd.show();
                    }
                    else {
                        loadGoogleAdmobInterstitial();
                    }
                }
            }
        }
        else
        {
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown)LogToConsole("----> Interstitial is allready shown");
            else if (activityInstance == null)LogToConsole("----> Activity instance for interstitial helper is null");
            else if (actForPresentingInterstitial == null)LogToConsole("----> Activity for presenting interstitial helper is null");
        }
    }

    private void LogToConsole(String stringForLog) {
        // Messages go to Log.w, and only when logging was enabled in the constructor.
        if (logEnabled)Log.w(LOG_TAG, stringForLog);
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Cancels the pending staleness timer so it cannot fire after the activity is gone.
        StopInvalidationHandler();
        LogToConsole("----> Interstitial helper onDestroy called");
        // After this, CallInterstitial fails its null check and can no longer show or load.
        activityInstance = null;
    }
}
