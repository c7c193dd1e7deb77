/*
 * Handles a sleep-timer alarm broadcast. It acts only if the broadcast carries the index of the
 * currently active timer and the timer is still marked active. In that case it stops playback
 * through a broadcast, resets the timer icons, clears the active flag and broadcasts a timer
 * update. Broadcasts from an older timer, or after cancellation, are ignored because the stored
 * index or the flag no longer matches.
 */
package com.dorrorix.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SleepTimerBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("test_sleep_timer", "prima intent");
        // A missing extra reads as 0, the same default as the stored index, so such an intent
        // matches when no index is stored and the flag is true.
        int indeksPoslatogSleepTimerBroadcasta = intent.getIntExtra(Staticke.KLJUC_INTENT_SLEEP_TIMER_BROADCAST, 0);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int trenutniIndeksAktivnogSleepTimera = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA, 0);

        boolean sleepTimerAktivan = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);

        //obradi broadcast samo ako je primljen indeks jednak trenutnom indeksu i tajmer je aktivan
        if (trenutniIndeksAktivnogSleepTimera == indeksPoslatogSleepTimerBroadcasta && sleepTimerAktivan) {
            Intent stopIntent = new Intent();
            stopIntent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);
            context.sendBroadcast(stopIntent);

            // The timer icons are static views owned by the fragments and may be null if a
            // fragment has not created them, so each is checked on its own.
            if (SongsFragment.timer != null) {
                SongsFragment.timer.setImageResource(R.drawable.ic_timer_grey600_36dp);
            }

            if (FavoritesFragment.timer != null) {
                FavoritesFragment.timer.setImageResource(R.drawable.ic_timer_grey600_36dp);
            }

            // The flag is cleared before the update broadcast, so the in-memory preference already
            // reads false when that broadcast is handled. A second delivery of the same alarm then
            // does nothing.
            sp.edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false).apply();

            Intent updateIntent = new Intent();
            updateIntent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE);
            context.sendBroadcast(updateIntent);

        }
    }
}
