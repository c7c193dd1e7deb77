/*
 * Plays audio tracks in the background with two MediaPlayer instances held in Staticke. bckPlayer
 * plays the current track while pomBckPlayer prepares the track that would come next, so a request
 * for that track can swap it in without waiting. Commands arrive as broadcasts from other
 * components and from the platform (connectivity, phone state), and the handlers end in
 * pustiPlayer, ZaustaviPlayer or PauzirajPlayer, which report back by broadcast and refresh one
 * shared notification. Track order comes from preferences: the source list (category or
 * favorites), shuffle, repeat mode, the id saved as currently playing and a stored random index.
 * When the shared online flag is false, the track lists are narrowed to downloaded tracks. Wake
 * and Wi-Fi locks are taken before playback and released after a stop leaves no player, while a
 * sleep-timer display loop and a volume mute during ringing run alongside.
 */
package com.dorrorix.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * State is split three ways: fields here, statics in Staticke (the players, paused flag, online
 * flag, timer text) and default SharedPreferences (ids, modes, flags). Broadcast handlers and
 * clients bound through LocalBinder therefore act on the same players.
 */
public class BackgroundPlayer extends Service {

    /**
     * The application context, set in onCreate. Broadcasts, preferences and notifications go
     * through it, so the methods that use it only work after onCreate has run.
     */
    private Context mContext;
    /**
     * Many methods recreate this lazily when it is null. onDestroy closes it.
     */
    private DatabaseUspavanke bazaUspavanki;

    /**
     * Rebuilt from the database on every navigation call and by VratiIndeksSledece, which
     * SpremiSledecu runs after each start. Its contents therefore reflect whichever of these ran
     * last, not a fixed playlist.
     */
    public ArrayList<DatabaseElementUspavanka> listaUspavanki;
    /**
     * True only after the current pomBckPlayer has finished preparing. SpremiSledecu clears it
     * before building a new helper, and the helper's error listener clears it too. pustiPlayer
     * swaps the helper in only while this is true.
     */
    private boolean sledecaSpremna = false;

    /**
     * Hold the single pending check that releases the locks about one second after a stop.
     * UkloniPrethodihandlerZaGasenje cancels and nulls both before PostaviNoviHandlerZaGasenje
     * sets a new pair, so at most one check is pending.
     */
    Handler handlerZaGasenje = null;
    Runnable runnableZaGasenje = null;
    /**
     * Created when the service object is built, so it posts to the looper of the thread that
     * creates the service. The sleep-timer loop uses it, and onDestroy clears everything on it.
     */
    Handler handlerTimera = new Handler();

    /**
     * Created in onCreate. If creating them throws, they stay null and the catch blocks in
     * ZakljucajLock_ove and OslobodiLock_ove absorb the resulting exceptions.
     */
    WifiManager.WifiLock wifiLock;
    PowerManager.WakeLock wakeLock;
    PowerManager powerMnager;
    WifiManager wifiManager;

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    public CallStateListener callStateListener;
    /**
     * Music volume saved when the phone starts ringing. postepenoPojacavaj raises the volume back
     * up to this level after the call.
     */
    public int curVolume;
    public TelephonyManager tm;
    private AudioManager AudioMojManager;

    @Override
    public void onCreate() {
        // A fresh service starts unpaused. The resume branch in the receiver checks this flag
        // before calling start on bckPlayer.
        Staticke.playerPaused = false;
        // Set here and again on every connectivity change (receiverPromenaMreze). The list
        // filters below read it.
        if (isOnline()) {
            Staticke.systemIsOnline = true;
        }
        else {
            Staticke.systemIsOnline = false;
        }

        // Partial wake lock keeps the CPU running with the screen off. The full Wi-Fi lock keeps
        // Wi-Fi up for streamed tracks. Both are only acquired later, in ZakljucajLock_ove.
        try {
            powerMnager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerMnager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Staticke.TAG_WAKE_LOCK);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, Staticke.TAG_WIFI_LOCK);
        }
        catch (Exception e) {

        }

        AudioMojManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Both players start empty. pomBckPlayer stays unprepared until SpremiSledecu releases it
        // and builds a prepared one, so sledecaSpremna stays false until then.
        Staticke.bckPlayer = new MediaPlayer();
        Staticke.pomBckPlayer = new MediaPlayer();
        sledecaSpremna = false;

        mContext = this.getApplicationContext();

        // Each action gets its own filter. Together with the receivers below they form the
        // service's command surface.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE);

        IntentFilter filter4 = new IntentFilter();
        filter4.addAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN);

        IntentFilter filter5 = new IntentFilter();
        filter5.addAction(Staticke.FILTER_NETWORK_RECEIVER_STATE_CHANGED);

        IntentFilter filterPokreniTimer = new IntentFilter();
        filterPokreniTimer.addAction(Staticke.FILTER_POKRENI_SLEEP_TIMER_SERVISA);

        IntentFilter filterPokreniTrenutnuSledecuPrethodnu = new IntentFilter();
        filterPokreniTrenutnuSledecuPrethodnu.addAction(Staticke.FILTER_POKRENI_TRENUTNU);
        filterPokreniTrenutnuSledecuPrethodnu.addAction(Staticke.FILTER_POKRENI_SLEDECU);
        filterPokreniTrenutnuSledecuPrethodnu.addAction(Staticke.FILTER_POKRENI_PRETHODNU);

        IntentFilter filterCloseNotif = new IntentFilter();
        filterCloseNotif.addAction(Staticke.FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF);

        IntentFilter filterFlurry = new IntentFilter();
        filterFlurry.addAction(Staticke.FILTER_ZA_FLURRY_OTVORI_SESIJU);
        filterFlurry.addAction(Staticke.FILTER_ZA_FLURRY_ZATVORI_SESIJU);
        filterFlurry.addAction(Staticke.FILTER_ZA_FLURRY_POSALJI_EVENT);

        // The same receiver object is registered five times. One unregisterReceiver call in
        // onDestroy removes all of its filters at once.
        registerReceiver(receiver, filter1);
        registerReceiver(receiver, filter2);
        registerReceiver(receiver, filter3);
        registerReceiver(receiver, filter4);
        registerReceiver(receiver, filter5);

        registerReceiver(receiverPokreniTimer, filterPokreniTimer);
        registerReceiver(receiverPokreniTrenutnuSledecuPrethodnu, filterPokreniTrenutnuSledecuPrethodnu);
        registerReceiver(receiverXNotif, filterCloseNotif);
        // Platform connectivity changes refresh Staticke.systemIsOnline. The offline list filters
        // depend on that flag.
        registerReceiver(receiverPromenaMreze, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        bazaUspavanki = new DatabaseUspavanke(this);

        // Ringing mutes music and going idle ramps it back up. onDestroy unregisters the listener
        // with LISTEN_NONE.
        callStateListener = new BackgroundPlayer.CallStateListener();
        tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // If the sleep timer was active when the service was created, the display loop restarts so
        // the remaining time is shown again.
        if (sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false)) {
            SetujVremeDoIstekaTimera();
        }

    }

    /**
     * The intent is not read, so a null intent on a sticky restart is harmless. All playback
     * commands arrive by broadcast or through the binder.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Let it continue running until it is stopped.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Receivers and the timer loop are removed first, so no broadcast can start playback on
        // players that are about to be released.
        unregisterReceiver(receiver);
        unregisterReceiver(receiverPokreniTimer);
        unregisterReceiver(receiverXNotif);
        unregisterReceiver(receiverPokreniTrenutnuSledecuPrethodnu);
        unregisterReceiver(receiverPromenaMreze);
        handlerTimera.removeCallbacksAndMessages(null);

        // Both players are released and nulled. The helper may be the same object as bckPlayer
        // after a swap, and in that case release runs twice on that object.
        if (Staticke.bckPlayer != null) {
            Staticke.bckPlayer.release();
        }
        if (Staticke.pomBckPlayer != null) {
            Staticke.pomBckPlayer.release();
        }
        Staticke.bckPlayer = null;
        Staticke.pomBckPlayer = null;

        try {
            bazaUspavanki.close();
        }
        catch (Exception e) {

        }
        // With the players already null, ZaustaviPlayer only clears the paused flag, broadcasts
        // the state, posts the stopped notification and schedules a lock check. OslobodiLock_ove
        // then releases the locks at once.
        tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        ZaustaviPlayer();
        OslobodiLock_ove();
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Clears the loading flag that pustiPlayer set while preparing, then tells the activity to
     * refresh. Play, pause, stop and resume all call this after changing the player state.
     */
    public void posaljiBroadcastAktivnosti() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false).apply();
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST);
        mContext.sendBroadcast(intent);
    }

    /**
     * Starts the track with database id idUbazi. It can start only if the device is online or the
     * track is downloaded. Otherwise it stops playback and broadcasts the no-internet action. It
     * uses the prepared helper when that already holds this id; otherwise it prepares bckPlayer
     * itself. Either way it then starts preparing the next track in the helper.
     */
    private void pustiPlayer (int idUbazi) {
        Staticke.playerPaused = false;
        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        // This record supplies the stream address and the downloaded flag used below.
        final DatabaseElementUspavanka zapustanje = bazaUspavanki.VratiUspavankuSaIdjem(idUbazi);

        // Rebuilds the list from the source saved in preferences: 0 means the chosen category (all
        // songs by default), anything else means favorites. Any exception here is ignored and
        // playback still proceeds.
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            int odakleJePustenaZadnja = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0);
            String cat = sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);

            if (bazaUspavanki == null) {
                bazaUspavanki = new DatabaseUspavanke(this);
            }
            if (odakleJePustenaZadnja == 0) {
                listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(cat);
            } else {
                listaUspavanki = bazaUspavanki.vratiSveFavorite();
            }


            // The offline filter uses the shared flag, which follows connectivity changes, not a
            // fresh isOnline check.
            if (!Staticke.systemIsOnline) {
                ArrayList<DatabaseElementUspavanka> tempListaZaOfflineMode = new ArrayList<>();
                int indeksDownloadovane = 0;
                for (int i = 0; i < listaUspavanki.size(); i++) {
                    if (listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                        // Inserting at indeksDownloadovane, which always equals the current size,
                        // appends. Downloaded tracks therefore keep their original order. For
                        // example, downloaded flags 1,0,1 give a list of entries 0 and 2.
                        tempListaZaOfflineMode.add(indeksDownloadovane, listaUspavanki.get(i));
                        indeksDownloadovane++;
                    }
                }
                listaUspavanki = tempListaZaOfflineMode;
            }
        } catch (Exception e) {

        }

        // Unlike the filter above, this is a live connectivity check. A downloaded track passes
        // even when offline.
        if (isOnline() || zapustanje.getSongDownloaded().equals("1")) {
            // The locks are taken before ZaustaviPlayer runs. The release check that
            // ZaustaviPlayer schedules fires one second later, finds the new bckPlayer non-null
            // and keeps them held.
            ZakljucajLock_ove();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            ZaustaviPlayer();
            // Only a change of track tells the activity to close its lyrics view. Replaying the
            // same id leaves it open. The saved id defaults to 1.
            if (sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1) != idUbazi) {
                Intent intent = new Intent();
                intent.setAction(Staticke.FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW);
                mContext.sendBroadcast(intent);
            }
            // The new id must be saved before the loading notification below, because that
            // notification reads the title from this key.
            sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, idUbazi).apply();
            // ZaustaviPlayer has just nulled bckPlayer, so a new one is created here.
            if (Staticke.bckPlayer == null) {
                Staticke.bckPlayer = new MediaPlayer();
            }
            try {
                // Marks the loading phase. posaljiBroadcastAktivnosti clears the flag once
                // playback starts or stops.
                sp.edit().putBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, true).apply();
                Staticke.bckPlayer.reset();
                Staticke.bckPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // A downloaded track is read through a file descriptor from its local path.
                // Otherwise the record's stream address is used.
                final boolean pesmaDownloadovana = bazaUspavanki.isDownloaded(idUbazi);
                if (pesmaDownloadovana) {
                    Log.i("provera_lokalna", bazaUspavanki.getLokalnaAdresa(idUbazi));
                    FileInputStream fileInputStream = new FileInputStream(bazaUspavanki.getLokalnaAdresa(idUbazi));
                    Staticke.bckPlayer.setDataSource(fileInputStream.getFD());
                    fileInputStream.close();
                } else {
                    Staticke.bckPlayer.setDataSource(zapustanje.getStream());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    PosaljiKlikabilnuNotifikacijuPlayerSeUcitava();
                }

                // Id that SpremiSledecu last put into the helper, or -1 if none was saved.
                int idUBaziTrenutnoBaferovane = sp.getInt(Staticke.KLJUC_INDEKS_U_BAZI_SLEDECE_POM_PLAYER, -1);

                // the requested song is already prepared in the helper player
                if (Staticke.pomBckPlayer != null && sledecaSpremna && zapustanje.getID() == idUBaziTrenutnoBaferovane) {
                    // The freshly reset bckPlayer is discarded, and the helper becomes the playing
                    // player. Staticke.pomBckPlayer now points to the same object. SpremiSledecu
                    // below checks for this and does not release it.
                    Staticke.bckPlayer.release();
                    Staticke.bckPlayer = Staticke.pomBckPlayer;
                    Staticke.bckPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            PustiSledecu();
                        }
                    });
                    Staticke.bckPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            posaljiBroadcastAktivnosti();
                            PosaljiNotifikaciju();
                        }
                    });

                    Staticke.bckPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            PustiSledecu();
                            return false;
                        }
                    });
                    // The helper already finished preparing, so it is started directly instead of
                    // waiting for onPrepared.
                    Staticke.bckPlayer.start();
                    posaljiBroadcastAktivnosti();
                    PosaljiNotifikaciju();

                    SpremiSledecu();

                } else {
                    // Local files prepare synchronously. Streams prepare asynchronously and start
                    // in the prepared listener, which also sends the state broadcast and the
                    // playing notification.
                    if (pesmaDownloadovana) {
                        Staticke.bckPlayer.prepare();
                    } else {
                        Staticke.bckPlayer.prepareAsync();
                    }

                    // When a track ends, or its player reports an error, the service moves on
                    // through PustiSledecu using the current shuffle and repeat settings.
                    Staticke.bckPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            PustiSledecu();
                        }
                    });
                    Staticke.bckPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            posaljiBroadcastAktivnosti();
                            PosaljiNotifikaciju();
                        }
                    });


                    Staticke.bckPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            PustiSledecu();
                            return false;
                        }
                    });

                    // Starts preparing the next track while this one loads.
                    SpremiSledecu();
                }
            } catch (Exception e) {
                ZaustaviPlayer();
            }
        }
        else {
            ZaustaviPlayer();
            PosaljiBroadcastNoInternet();
        }
    }

    /**
     * Tells the activity to show its no-internet dialog. Each branch that refuses to play an
     * undownloaded track while offline ends here.
     */
    private void PosaljiBroadcastNoInternet() {
        Intent noInternetIntent = new Intent();
        noInternetIntent.setAction(Staticke.FILTER_UPALI_NO_INTERNET_DIJALOG);
        mContext.sendBroadcast(noInternetIntent);
    }

    /**
     * Pausing keeps bckPlayer and the locks, and sets the flag the resume action checks. Older
     * platforms drop the notification. Newer ones switch it to the play icon.
     */
    private void PauzirajPlayer() {
        Staticke.playerPaused = true;

        if (Staticke.bckPlayer != null) {
            try {
                Staticke.bckPlayer.pause();
            }
            catch(Exception e) {

            }
        }
        posaljiBroadcastAktivnosti();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            SkloniNotifikaciju();
        }
        else {
            PosaljiKlikabilnuNotifikacijuPlayerZaustavljen();
        }
    }

    /**
     * Releases and nulls bckPlayer, but leaves the helper player untouched. A failure while
     * stopping still nulls the field, so callers can rely on bckPlayer being null afterwards.
     * After the notification update, it schedules the delayed lock release.
     */
    private void ZaustaviPlayer() {
        Staticke.playerPaused = false;

        // Any earlier pending lock check is cancelled first, so at most one is pending.
        UkloniPrethodihandlerZaGasenje();

        if (Staticke.bckPlayer != null) {
            try {
                Staticke.bckPlayer.stop();
                Staticke.bckPlayer.reset();
                Staticke.bckPlayer.release();
                Staticke.bckPlayer = null;
            }
            catch (Exception e) {
                Staticke.bckPlayer = null;
            }
        }
        posaljiBroadcastAktivnosti();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            SkloniNotifikaciju();
        }
        else {
            PosaljiKlikabilnuNotifikacijuPlayerZaustavljen();
        }
        PostaviNoviHandlerZaGasenje();
    }

    public void UkloniPrethodihandlerZaGasenje() {
        // Both fields end up null even when nothing was pending, which lets
        // PostaviNoviHandlerZaGasenje always start from a clean state.
        if (handlerZaGasenje != null && runnableZaGasenje != null) {
            handlerZaGasenje.removeCallbacks(runnableZaGasenje);
        }
        handlerZaGasenje = null;
        runnableZaGasenje = null;
    }

    /**
     * Releases the locks one second after a stop, but only if no player exists by then. When
     * playback restarts within that second, the locks stay held.
     */
    public void PostaviNoviHandlerZaGasenje () {
        handlerZaGasenje = new Handler();
        runnableZaGasenje = new Runnable() {
            @Override
            public void run() {
                if (Staticke.bckPlayer == null) {
                    OslobodiLock_ove();
                }
            }
        };
        handlerZaGasenje.postDelayed(runnableZaGasenje, 1000);
    }

    /**
     * Each lock is released only if held. Wake locks are reference counted by default, so
     * releasing one that is not held would throw.
     */
    public void OslobodiLock_ove () {
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Acquiring is guarded by isHeld, so repeated calls hold each lock only once and one release
     * in OslobodiLock_ove frees it.
     */
    public void ZakljucajLock_ove() {
        try {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Every second, recomputes the remaining sleep-timer time into Staticke.vremeDoGasenja and
     * broadcasts an update. It reschedules itself only while the timer flag in preferences stays
     * set, so clearing the flag ends the loop after one more tick. A new call replaces the pending
     * tick, so only one loop runs, and onDestroy cancels it.
     */
    public void SetujVremeDoIstekaTimera() {
        handlerTimera.removeCallbacksAndMessages(null);
        handlerTimera.postDelayed(new Runnable() {
            @Override
            public void run() {


                // The remaining time may be negative once the scheduled moment has passed. The
                // check below replaces the display with an empty string in that case.
                long preostaloVremeMS = VratiPreostaloVremeDoIstekaAlarmaUMS();

                // Integer division truncates toward zero, so 999 ms gives 0 and counts as expired.
                long preostaloVremeS = preostaloVremeMS / 1000;

                Staticke.vremeDoGasenja = MilisecondsToStringTime(preostaloVremeMS);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                boolean sleepTimerAktivan = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);

                if (sleepTimerAktivan) {
                    if (preostaloVremeS < 1) {
                        Staticke.vremeDoGasenja = "";
                    }
                    SetujVremeDoIstekaTimera();
                }
                Intent timerIntent = new Intent();
                timerIntent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE);
                mContext.sendBroadcast(timerIntent);
            }
        }, 1000);
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, then trims the result. For
     * example, 4,330,000 ms gives 1 hour, 72-60=12 minutes and 4330-4320=10 seconds, so "01:12:10"
     * becomes "1:12:10".
     */
    private String MilisecondsToStringTime (long milisecondTime) {
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milisecondTime),
                TimeUnit.MILLISECONDS.toMinutes(milisecondTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milisecondTime)),
                TimeUnit.MILLISECONDS.toSeconds(milisecondTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milisecondTime)));

        return VratiStringZaVremeBezNula(hms);
    }

    /**
     * Expects exactly "HH:MM:SS", with two-digit fields at offsets 0, 3 and 6. Zero hours are
     * dropped with their colon, zero minutes become "00:", and seconds always stay two digits. For
     * example, "00:00:42" gives "00:42", "00:12:07" gives "12:07" and "02:00:30" gives "2:00:30".
     */
    public String VratiStringZaVremeBezNula(String vremeSaNulama) {


        String rez = "";

        String sati = vremeSaNulama.substring(0, 2);
        String minuti = vremeSaNulama.substring(3, 5);
        String sekunde = vremeSaNulama.substring(6, 8);

        boolean imaSate = false;
        boolean imaMinute = false;

        if (!sati.equals("00")) {
            imaSate = true;
            if (sati.substring(0, 1).equals("0")) {
                rez = rez.concat(sati.substring(1, 2));
            } else {
                rez = rez.concat(sati.substring(0, 2));
            }
        }

        if (imaSate) {
            rez = rez.concat(":");
        }


        if (!minuti.equals("00")) {
            imaMinute = true;
            if (minuti.substring(0, 1).equals("0")) {
                rez = rez.concat(minuti.substring(1, 2));
            } else {
                rez = rez.concat(minuti.substring(0, 2));
            }
        }

        if (imaMinute) {
            rez = rez.concat(":");
        }
        else {
            rez = rez.concat("00:");
        }

        rez = rez.concat(sekunde);

        return rez;
    }

    /**
     * The scheduled moment is an absolute wall-clock time in milliseconds. If it was never saved,
     * the default 0 makes the result a large negative number. For example, a timer set 90,000 ms
     * ahead returns 90,000, which displays as "1:30".
     */
    public long VratiPreostaloVremeDoIstekaAlarmaUMS() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        long zaKadaMS = sp.getLong(Staticke.KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER, 0);
        long trenutnoMS = System.currentTimeMillis();

        long razlika = zaKadaMS - trenutnoMS;

        return razlika;

    }

    /**
     * Handles the user's next-track command. Unlike PustiSledecu, it checks before each start that
     * the target track can play (online or downloaded) and otherwise stops and broadcasts
     * no-internet. In sequential mode it always wraps from the last track to the first, whatever
     * the repeat mode.
     */
    public void PustiSledecuKlik() {
        ZaustaviPlayer();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int odakleJePustenaZadnja = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0);
        String cat = sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        if (odakleJePustenaZadnja == 0) {
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(cat);
        }
        else {
            listaUspavanki = bazaUspavanki.vratiSveFavorite();
        }


        // Same downloaded-only filter as in pustiPlayer, driven by the shared online flag.
        if (!Staticke.systemIsOnline) {
            ArrayList<DatabaseElementUspavanka> tempListaZaOfflineMode = new ArrayList<>();
            int indeksDownloadovane = 0;
            for (int i = 0; i < listaUspavanki.size(); i++) {
                if (listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                    tempListaZaOfflineMode.add(indeksDownloadovane, listaUspavanki.get(i));
                    indeksDownloadovane++;
                }
            }
            listaUspavanki = tempListaZaOfflineMode;
        }


        boolean shuffleOn;
        // Shuffle is on only for the stored value 1. Repeat mode 2 replays the same track, and it
        // takes priority over shuffle in every navigation method here.
        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1) {
            shuffleOn = true;
        }
        else {
            shuffleOn = false;
        }
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);


        if (listaUspavanki.size() > 0) {

            if (repeatMode == 2) {
                // When the lookup returns -1, the first track of the list is used.
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {

                    if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(0).getID())) {
                        pustiPlayer(listaUspavanki.get(0).getID());
                    }
                    else {
                        ZaustaviPlayer();
                        PosaljiBroadcastNoInternet();
                    }

                }
                else {

                    if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(indeksUListi).getID())) {
                        pustiPlayer(listaUspavanki.get(indeksUListi).getID());
                    }
                    else {
                        ZaustaviPlayer();
                        PosaljiBroadcastNoInternet();
                    }

                }

            } else if (shuffleOn) {

                // Reads the random index that VratiIndeksSledece drew on its last run. If the list
                // has shrunk below it, for example after the offline filter, the index falls back
                // to 0 and that value is stored.
                int randomIndeks = sp.getInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, 0);
                int idIzBazeSledecePesme;
                if (listaUspavanki.size() > randomIndeks) {
                    idIzBazeSledecePesme = listaUspavanki.get(randomIndeks).getID();
                } else {
                    randomIndeks = 0;
                    sp.edit().putInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, randomIndeks).apply();
                    idIzBazeSledecePesme = listaUspavanki.get(randomIndeks).getID();
                }

                if (isOnline() || bazaUspavanki.isDownloaded(idIzBazeSledecePesme)) {
                    pustiPlayer(idIzBazeSledecePesme);
                }
                else {
                    ZaustaviPlayer();
                    PosaljiBroadcastNoInternet();
                }

            } else {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(0).getID())) {
                        pustiPlayer(listaUspavanki.get(0).getID());
                    }
                    else {
                        ZaustaviPlayer();
                        PosaljiBroadcastNoInternet();
                    }

                } else {
                    // For a list of 4 tracks at index 3, this test fails and playback wraps to
                    // index 0.
                    if (indeksUListi < listaUspavanki.size() - 1) {
                        if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(indeksUListi + 1).getID())) {
                            pustiPlayer(listaUspavanki.get(indeksUListi + 1).getID());
                        }
                        else {
                            ZaustaviPlayer();
                            PosaljiBroadcastNoInternet();
                        }
                    } else {
                        if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(0).getID())) {
                            pustiPlayer(listaUspavanki.get(0).getID());
                        }
                        else {
                            ZaustaviPlayer();
                            PosaljiBroadcastNoInternet();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when a track completes or its player reports an error. Availability is checked only
     * inside pustiPlayer. In repeat mode 0 at the last track nothing is started, so playback stays
     * stopped after ZaustaviPlayer. Mode 1 wraps to the first track.
     */
    public void PustiSledecu() {
        ZaustaviPlayer();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int odakleJePustenaZadnja = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0);
        String cat = sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        if (odakleJePustenaZadnja == 0) {
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(cat);
        }
        else {
            listaUspavanki = bazaUspavanki.vratiSveFavorite();
        }

        if (!Staticke.systemIsOnline) {
            ArrayList<DatabaseElementUspavanka> tempListaZaOfflineMode = new ArrayList<>();
            int indeksDownloadovane = 0;
            for (int i = 0; i < listaUspavanki.size(); i++) {
                if (listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                    tempListaZaOfflineMode.add(indeksDownloadovane, listaUspavanki.get(i));
                    indeksDownloadovane++;
                }
            }
            listaUspavanki = tempListaZaOfflineMode;
        }

        boolean shuffleOn;
        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1) {
            shuffleOn = true;
        }
        else {
            shuffleOn = false;
        }
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);


        if (listaUspavanki.size() > 0) {

            // Repeat-one replays the track at the looked-up index, or the first track when the
            // lookup gives -1.
            if (repeatMode == 2) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    pustiPlayer(listaUspavanki.get(0).getID());

                } else {

                    pustiPlayer(listaUspavanki.get(indeksUListi).getID());

                }

            } else if (shuffleOn) {

                // Uses the stored random index, resetting it to 0 when it no longer fits the list.
                int randomIndeks = sp.getInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, 0);
                int idIzBazeSledecePesme;
                if (listaUspavanki.size() > randomIndeks) {
                    idIzBazeSledecePesme = listaUspavanki.get(randomIndeks).getID();
                } else {
                    randomIndeks = 0;
                    sp.edit().putInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, randomIndeks).apply();
                    idIzBazeSledecePesme = listaUspavanki.get(randomIndeks).getID();
                }
                pustiPlayer(idIzBazeSledecePesme);

            } else if (repeatMode == 0) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    pustiPlayer(listaUspavanki.get(0).getID());
                } else {
                    // With repeat mode 0, the last track has no successor, so this branch ends
                    // playback.
                    if (indeksUListi < listaUspavanki.size() - 1) {
                        pustiPlayer(listaUspavanki.get(indeksUListi + 1).getID());
                    }
                }
            }
            else if (repeatMode == 1) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    pustiPlayer(listaUspavanki.get(0).getID());
                } else {
                    if (indeksUListi < listaUspavanki.size() - 1) {
                        pustiPlayer(listaUspavanki.get(indeksUListi + 1).getID());
                    } else {
                        pustiPlayer(listaUspavanki.get(0).getID());
                    }
                }
            }
        }
    }

    /**
     * Handles the previous-track command. Repeat-one and shuffle behave as in PustiSledecuKlik:
     * shuffle also uses the stored random index, not a history. In sequential order it steps back
     * one track and wraps from the first to the last, checking availability before each start.
     */
    public void PustiPrethodnu() {

        ZaustaviPlayer();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int odakleJePustenaZadnja = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0);
        String cat = sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        if (odakleJePustenaZadnja == 0) {
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(cat);
        }
        else {
            listaUspavanki = bazaUspavanki.vratiSveFavorite();
        }

        if (!Staticke.systemIsOnline) {
            ArrayList<DatabaseElementUspavanka> tempListaZaOfflineMode = new ArrayList<>();
            int indeksDownloadovane = 0;
            for (int i = 0; i < listaUspavanki.size(); i++) {
                if (listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                    tempListaZaOfflineMode.add(indeksDownloadovane, listaUspavanki.get(i));
                    indeksDownloadovane++;
                }
            }
            listaUspavanki = tempListaZaOfflineMode;
        }

        boolean shuffleOn;
        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1) {
            shuffleOn = true;
        }
        else {
            shuffleOn = false;
        }
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);


        if (listaUspavanki.size() > 0) {

            if (repeatMode == 2) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {

                    if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(0).getID())) {
                        pustiPlayer(listaUspavanki.get(0).getID());
                    }
                    else {
                        ZaustaviPlayer();
                        PosaljiBroadcastNoInternet();
                    }

                }
                else {

                    if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(indeksUListi).getID())) {
                        pustiPlayer(listaUspavanki.get(indeksUListi).getID());
                    }
                    else {
                        ZaustaviPlayer();
                        PosaljiBroadcastNoInternet();
                    }

                }

            } else if (shuffleOn) {

                int randomIndeks = sp.getInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, 0);
                int idIzBazeSledecePesme;
                if (listaUspavanki.size() > randomIndeks) {
                    idIzBazeSledecePesme = listaUspavanki.get(randomIndeks).getID();
                } else {
                    randomIndeks = 0;
                    sp.edit().putInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, randomIndeks).apply();
                    idIzBazeSledecePesme = listaUspavanki.get(randomIndeks).getID();
                }

                if (isOnline() || bazaUspavanki.isDownloaded(idIzBazeSledecePesme)) {
                    pustiPlayer(idIzBazeSledecePesme);
                }
                else {
                    ZaustaviPlayer();
                    PosaljiBroadcastNoInternet();
                }

            } else if (listaUspavanki.size() > 0) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {

                    if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(0).getID())) {
                        pustiPlayer(listaUspavanki.get(0).getID());
                    }
                    else {
                        ZaustaviPlayer();
                        PosaljiBroadcastNoInternet();
                    }

                } else {
                    // At index 0 the else branch wraps to the last track, for example index 3 in a
                    // list of 4.
                    if (indeksUListi>0) {
                        if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(indeksUListi - 1).getID())) {
                            pustiPlayer(listaUspavanki.get(indeksUListi - 1).getID());
                        }
                        else {
                            ZaustaviPlayer();
                            PosaljiBroadcastNoInternet();
                        }
                    }
                    else {

                        if (isOnline() || bazaUspavanki.isDownloaded(listaUspavanki.get(listaUspavanki.size()-1).getID())) {
                            pustiPlayer(listaUspavanki.get(listaUspavanki.size()-1).getID());
                        }
                        else {
                            ZaustaviPlayer();
                            PosaljiBroadcastNoInternet();
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the track that the lookup finds in the rebuilt list, or the first track when the
     * lookup gives -1. Shuffle and repeat settings play no part, and nothing happens when the list
     * is empty.
     */
    public void PustiTrenutnu() {
        ZaustaviPlayer();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int odakleJePustenaZadnja = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0);
        String cat = sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        if (odakleJePustenaZadnja == 0) {
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(cat);
        }
        else {
            listaUspavanki = bazaUspavanki.vratiSveFavorite();
        }

        if (!Staticke.systemIsOnline) {
            ArrayList<DatabaseElementUspavanka> tempListaZaOfflineMode = new ArrayList<>();
            int indeksDownloadovane = 0;
            for (int i = 0; i < listaUspavanki.size(); i++) {
                if (listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                    tempListaZaOfflineMode.add(indeksDownloadovane, listaUspavanki.get(i));
                    indeksDownloadovane++;
                }
            }
            listaUspavanki = tempListaZaOfflineMode;
        }


        if (listaUspavanki.size() > 0) {
            int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

            if (indeksUListi == -1) {
                pustiPlayer(listaUspavanki.get(0).getID());
            } else {
                    pustiPlayer(listaUspavanki.get(indeksUListi).getID());
            }
        }
    }

    /**
     * Newer platforms get the custom layout with the pause icon. Older ones get the plain layout.
     */
    public void PosaljiNotifikaciju() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SaljiNotifikacijuSaKlikabilnimViewomPlayerPusten();
        } else {
            SaljiStandardnuNotifikaciju();
        }
    }

    /**
     * All notifications here share id Staticke.NOTIF_ID, so each one replaces the previous one
     * rather than stacking. The title comes from the id saved as currently playing, with 1 as the
     * default.
     */
    public void SaljiNotifikacijuSaKlikabilnimViewomPlayerPusten() {

            // The title is read from the saved current id, so this must run after pustiPlayer has
            // stored the new id.
            RemoveControlWidget mRemoteControl = new RemoveControlWidget(mContext,
                    getPackageName(), R.layout.notif_remote_view_clickable);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }

        int idTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        DatabaseElementUspavanka zapustanje = bazaUspavanki.VratiUspavankuSaIdjem(idTrenutnoPustene);

        Intent intent = new Intent(mContext, MainActivity.class);

        // Each notification kind uses its own request code. FLAG_CANCEL_CURRENT cancels an
        // existing PendingIntent with the same code before the new one is made, so tapping always
        // opens MainActivity with the current intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                10242,  // requestCode
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT        // flags
        );

            NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(zapustanje.getIme())
                        .setContentIntent(pendingIntent)
                        .setContent(mRemoteControl);
            } else {
                mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(zapustanje.getIme())
                        .setContentIntent(pendingIntent)
                        .setContent(mRemoteControl);
            }
        mRemoteControl.setTextViewText(R.id.notif_txt, zapustanje.getIme());
        // The pause icon shows that a track is playing.
        mRemoteControl.setImageViewResource(R.id.play_stop_control, R.drawable.ic_pause_circle_fill_black_36dp);
        mNM.notify(Staticke.NOTIF_ID, mBuilder.build());


    }

    /**
     * Shown while a track is loading. It uses the same layout and pause icon as the playing
     * notification, under its own request code.
     */
    public void PosaljiKlikabilnuNotifikacijuPlayerSeUcitava() {

        RemoveControlWidget mRemoteControl = new RemoveControlWidget(mContext,
                getPackageName(), R.layout.notif_remote_view_clickable);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }

        int idTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        DatabaseElementUspavanka zapustanje = bazaUspavanki.VratiUspavankuSaIdjem(idTrenutnoPustene);

        Intent intent = new Intent(mContext, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                10243,  // requestCode
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT        // flags
        );

        NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(zapustanje.getIme())
                    .setContentIntent(pendingIntent)
                    .setContent(mRemoteControl);
        } else {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(zapustanje.getIme())
                    .setContentIntent(pendingIntent)
                    .setContent(mRemoteControl);
        }
        mRemoteControl.setTextViewText(R.id.notif_txt, zapustanje.getIme());
        mRemoteControl.setImageViewResource(R.id.play_stop_control, R.drawable.ic_pause_circle_fill_black_36dp);
        mNM.notify(Staticke.NOTIF_ID, mBuilder.build());


    }

    /**
     * Shown after pause or stop on newer platforms. It keeps the last track's title but switches
     * to the play icon.
     */
    public void PosaljiKlikabilnuNotifikacijuPlayerZaustavljen() {

        RemoveControlWidget mRemoteControl = new RemoveControlWidget(mContext,
                getPackageName(), R.layout.notif_remote_view_clickable);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }

        int idTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        DatabaseElementUspavanka zapustanje = bazaUspavanki.VratiUspavankuSaIdjem(idTrenutnoPustene);

        Intent intent = new Intent(mContext, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                10244,  // requestCode
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT        // flags
        );

        NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(zapustanje.getIme())
                    .setContentIntent(pendingIntent)
                    .setContent(mRemoteControl);
        } else {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(zapustanje.getIme())
                    .setContentIntent(pendingIntent)
                    .setContent(mRemoteControl);
        }
        mRemoteControl.setTextViewText(R.id.notif_txt, zapustanje.getIme());
        mRemoteControl.setImageViewResource(R.id.play_stop_control, R.drawable.ic_play_circle_fill_black_36dp);

        mNM.notify(Staticke.NOTIF_ID, mBuilder.build());

    }

    /**
     * Path for platforms older than Honeycomb. The plain layout is attached through the
     * notification's contentView field after build, with the launcher icon and track name.
     */
    public void SaljiStandardnuNotifikaciju() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }

        int idTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        DatabaseElementUspavanka zapustanje = bazaUspavanki.VratiUspavankuSaIdjem(idTrenutnoPustene);

        Intent intent = new Intent(mContext, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(zapustanje.getIme())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.notif_remote_view_standard);
        //Image = Apps Launcher Icons
        notification.contentView.setImageViewResource(R.id.notif_icon,
                R.mipmap.ic_launcher);
        //Text = song name
        notification.contentView.setTextViewText(R.id.textView_notif_standard,
                zapustanje.getIme());

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        mNotificationManager.notify(Staticke.NOTIF_ID, notification);
    }

    /**
     * Removes whichever notification currently uses the shared id Staticke.NOTIF_ID.
     */
    public void SkloniNotifikaciju() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(Staticke.NOTIF_ID);
    }


// ---------------------------------- RECEIVERS ------------------------------------------------

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Play: default id 1 when the extra is missing. An undownloaded track while offline
            // leads to a stop and the no-internet dialog.
            if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY)) {

                int idUBazi =
                        intent.getIntExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS,
                                1);

                if (bazaUspavanki == null) {
                    bazaUspavanki = new DatabaseUspavanke(mContext);
                }
                if (isOnline() || bazaUspavanki.isDownloaded(idUBazi)) {
                    pustiPlayer(idUBazi);
                }
                else {
                    ZaustaviPlayer();
                    PosaljiBroadcastNoInternet();
                }
            }
            else if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP)) {

                ZaustaviPlayer();
            }
            else if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE)) {
                PauzirajPlayer();
            }
            else if (action.equals(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN)) {
                int idUBazi =
                        intent.getIntExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS,
                                1);
                if (bazaUspavanki == null) {
                    bazaUspavanki = new DatabaseUspavanke(mContext);
                }
                if (Staticke.bckPlayer != null && !Staticke.bckPlayer.isPlaying() && Staticke.playerPaused) {
                    if (isOnline() || bazaUspavanki.isDownloaded(idUBazi)) {
                        try {
                            Staticke.playerPaused = false;
                            Staticke.bckPlayer.start();
                        } catch (Exception e) {
                            // start failed on the existing player, so the track is rebuilt through
                            // pustiPlayer. The return skips the broadcast and notification below,
                            // because the new start path sends its own.
                            if (isOnline() || bazaUspavanki.isDownloaded(idUBazi)) {
                                pustiPlayer(idUBazi);
                            }
                            else {
                                PustiSledecuKlik();
                            }
                            return;
                        }
                        posaljiBroadcastAktivnosti();
                        PosaljiNotifikaciju();
                    }
                    else {
                        PustiSledecuKlik();
                    }
                }
                else {
                    if (isOnline() || bazaUspavanki.isDownloaded(idUBazi)) {
                        pustiPlayer(idUBazi);
                    }
                    else {
                        PustiSledecuKlik();
                    }
                }
            }
            else if (action.equals(Staticke.FILTER_NETWORK_RECEIVER_STATE_CHANGED)) {
                // Relays the connectivity change, which receiverPromenaMreze announced with this
                // action, to the activity under its own action.
                Intent intent1 = new Intent();
                intent1.setAction(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED);
                context.sendBroadcast(intent1);
            }

        }
    };

    /**
     * Restarts the sleep-timer display loop. The pending tick is replaced, so repeated broadcasts
     * do not stack loops.
     */
    private final BroadcastReceiver receiverPokreniTimer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SetujVremeDoIstekaTimera();
        }
    };

    /**
     * Routes the current, next and previous commands. Next goes through the checking variant
     * PustiSledecuKlik, not PustiSledecu.
     */
    private final BroadcastReceiver receiverPokreniTrenutnuSledecuPrethodnu = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            if (action.equals(Staticke.FILTER_POKRENI_TRENUTNU)) {
                PustiTrenutnu();
            }
            else if (action.equals(Staticke.FILTER_POKRENI_SLEDECU)) {
                PustiSledecuKlik();
            }
            else if (action.equals(Staticke.FILTER_POKRENI_PRETHODNU)) {
                PustiPrethodnu();
            }
        }
    };

    /**
     * Follows the platform's connectivity changes: updates the shared online flag and announces
     * the change, which the receiver above forwards to the activity.
     */
    private final BroadcastReceiver receiverPromenaMreze = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Staticke.systemIsOnline = isOnline();
            Intent promena = new Intent();
            promena.setAction(Staticke.FILTER_NETWORK_RECEIVER_STATE_CHANGED);
            context.sendBroadcast(promena);
        }
    };

    private final BroadcastReceiver receiverXNotif = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UgasiPlayerXNotif();
        }
    };

    /**
     * Stops playback and removes the notification entirely, where ZaustaviPlayer alone would leave
     * the stopped notification showing.
     */
    public void UgasiPlayerXNotif() {
        ZaustaviPlayer();
        SkloniNotifikaciju();
    }


    /**
     * Returns true if any network whose type name is WIFI or MOBILE, compared ignoring case, is
     * both connected and available. Other network types never count. Several pustiPlayer callers
     * check this live instead of reading the shared flag.
     */
    public boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")))
                    if (ni.isConnected() && ni.isAvailable())
                        connected = true;
            }
        }
        return connected;
    }

    /**
     * Builds a new helper player prepared with the track VratiIndeksSledece picks, and saves its
     * id for pustiPlayer's swap test. Local files are prepared synchronously. Streams finish
     * preparing later, and the prepared listener then sets sledecaSpremna.
     */
    public void SpremiSledecu() {
        sledecaSpremna = false;
        // After a swap the helper is the playing player. Releasing it would stop playback, so it
        // is kept and only the reference is replaced.
        if (Staticke.pomBckPlayer != null && Staticke.pomBckPlayer != Staticke.bckPlayer) {
            Staticke.pomBckPlayer.release();
        }
        Staticke.pomBckPlayer = new MediaPlayer();

        int idUBaziSledeceZaBaffer = VratiIndeksSledece();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The id is saved before preparing. A -1 from an empty list is stored too and can never
        // match a real track id in pustiPlayer.
        sp.edit().putInt(Staticke.KLJUC_INDEKS_U_BAZI_SLEDECE_POM_PLAYER, idUBaziSledeceZaBaffer).apply();

        try {
            if (bazaUspavanki == null) {
                bazaUspavanki = new DatabaseUspavanke(this);
            }
            DatabaseElementUspavanka zapustanje = bazaUspavanki.VratiUspavankuSaIdjem(idUBaziSledeceZaBaffer);



                Staticke.pomBckPlayer.reset();
                Staticke.pomBckPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (bazaUspavanki.isDownloaded(idUBaziSledeceZaBaffer)) {
                    Log.i("provera_lokalna", bazaUspavanki.getLokalnaAdresa(idUBaziSledeceZaBaffer));
                    FileInputStream fileInputStream = new FileInputStream(bazaUspavanki.getLokalnaAdresa(idUBaziSledeceZaBaffer));
                    Staticke.pomBckPlayer.setDataSource(fileInputStream.getFD());
                    fileInputStream.close();
                    Staticke.pomBckPlayer.prepare();
                } else {
                    Staticke.pomBckPlayer.setDataSource(zapustanje.getStream());
                    Staticke.pomBckPlayer.prepareAsync();
                }

                Staticke.pomBckPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // A helper that was replaced meanwhile does not mark the current one ready.
                        if (mp == Staticke.pomBckPlayer) {
                            sledecaSpremna = true;
                        }
                    }
                });

                Staticke.pomBckPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // A failed preparation leaves the flag false, and pustiPlayer then
                        // prepares that track itself.
                        sledecaSpremna = false;
                        return false;
                    }
                });

                Staticke.pomBckPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });

        }
        catch (Exception e) {
            sledecaSpremna = false;
        }
    }


    /**
     * Returns the database id of the track that would follow the current one, or -1 when the list
     * is empty. As side effects it rebuilds listaUspavanki and stores a fresh random index. Unlike
     * PustiSledecu, sequential mode with repeat 0 also wraps to the first track.
     */
    public int VratiIndeksSledece() {
        int idUBaziSledeceRez = -1;


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int odakleJePustenaZadnja = sp.getInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0);
        String cat = sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);


        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }

        if (odakleJePustenaZadnja == 0) {
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(cat);
        }
        else {
            listaUspavanki = bazaUspavanki.vratiSveFavorite();
        }

        if (!Staticke.systemIsOnline) {
            ArrayList<DatabaseElementUspavanka> tempListaZaOfflineMode = new ArrayList<>();
            int indeksDownloadovane = 0;
            for (int i = 0; i < listaUspavanki.size(); i++) {
                if (listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                    tempListaZaOfflineMode.add(indeksDownloadovane, listaUspavanki.get(i));
                    indeksDownloadovane++;
                }
            }
            listaUspavanki = tempListaZaOfflineMode;
        }

        boolean shuffleOn;
        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1) {
            shuffleOn = true;
        }
        else {
            shuffleOn = false;
        }
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);


        if (listaUspavanki.size() > 0) {
            // A new random index is drawn on every lookup of a non-empty list, before the shuffle
            // branch reads it. The index stored in preferences therefore always points at the
            // track after the one being computed. PustiSledecu and PustiPrethodnu in shuffle mode
            // read the value written here.
            IzgenerisiRandomIndeksSledece();

            if (repeatMode == 2) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    idUBaziSledeceRez = listaUspavanki.get(0).getID();
                } else {

                    idUBaziSledeceRez = listaUspavanki.get(indeksUListi).getID();

                }

            }
            else if (shuffleOn) {

                // Reads back the index that was stored a moment ago, falling back to 0 if it is
                // out of range.
                int randomIndeks = sp.getInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, 0);
                if (listaUspavanki.size() > randomIndeks) {
                    idUBaziSledeceRez = listaUspavanki.get(randomIndeks).getID();
                } else {
                    randomIndeks = 0;
                    sp.edit().putInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, randomIndeks).apply();
                    idUBaziSledeceRez = listaUspavanki.get(randomIndeks).getID();
                }
            }
            else if (repeatMode == 0) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    idUBaziSledeceRez = listaUspavanki.get(0).getID();
                } else {
                    if (indeksUListi < listaUspavanki.size() - 1) {
                        idUBaziSledeceRez = listaUspavanki.get(indeksUListi + 1).getID();
                    } else {
                        idUBaziSledeceRez = listaUspavanki.get(0).getID();
                    }
                }
            }
            else if (repeatMode == 1) {
                int indeksUListi = Staticke.PronadjiIndeksNaosnovuIdjaUBazi(this, listaUspavanki);

                if (indeksUListi == -1) {
                    idUBaziSledeceRez = listaUspavanki.get(0).getID();
                } else {
                    if (indeksUListi < listaUspavanki.size() - 1) {
                        idUBaziSledeceRez = listaUspavanki.get(indeksUListi + 1).getID();
                    } else {
                        idUBaziSledeceRez = listaUspavanki.get(0).getID();
                    }

                }

            }
        }
        return idUBaziSledeceRez;

    }

    /**
     * Draws a uniform index from 0 to size-1 and stores it. For a list of 5, nextInt(5) gives 0 to
     * 4. An empty list would make nextInt throw, so callers must check the size first, as
     * VratiIndeksSledece does.
     */
    private void IzgenerisiRandomIndeksSledece() {
        int min = 0;
        int max = listaUspavanki.size() - 1;
        Random r = new Random();
        int randomIndeks = r.nextInt(max - min + 1) + min;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, randomIndeks).apply();
    }


    /**
     * Unmutes and then raises the music volume one step every 500 ms until it reaches the saved
     * level. Going from 0 to 7 takes about 3.5 seconds. Each step posts the next one on the
     * main thread's handler instead of sleeping there. On any exception, the saved level is set
     * at once.
     */
    public void postepenoPojacavaj() {
        AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        int trenutnaVrednostZvuka = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (trenutnaVrednostZvuka < curVolume) {
            try {
                // Only one step per call. The chain stops once the stream volume reaches
                // curVolume.
                AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, trenutnaVrednostZvuka + 1, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postepenoPojacavaj();
                    }
                }, 500);
            } catch (Exception e) {
                AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
                AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                return;
            }
        }
    }


    /**
     * The listener runs on the thread that created it in onCreate, so the handlers posted here run
     * there as well.
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {

                // Restoring starts one second after the call ends. While curVolume is still 0, as
                // before any ringing, postepenoPojacavaj raises nothing.
                case TelephonyManager.CALL_STATE_IDLE:
                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postepenoPojacavaj();
                        }
                    }, 1000);

                    break;

                // Answering keeps the mute that started at ringing. Only the return to idle
                // restores the volume.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        // Saves the level before zeroing it so it can be restored. If muting
                        // fails, the saved level and sound are restored at once.
                        curVolume = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    } catch (Exception e) {
                        AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
                        AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service instance through
         * the binder.
         */
        BackgroundPlayer getService() {
            // Return this instance so clients can call public methods
            return BackgroundPlayer.this;
        }
    }
}
