/*
 * Tests that play songs from the list and check the shared player in Staticke, the state written
 * to sp, the player bar, the notification, the music volume during a call and the sleep timer's
 * alarm. Each test starts playback with PustiRed or a Klik on a control, then reads bckPlayer,
 * pomBckPlayer and keys in sp. A null bckPlayer marks a stopped player. Time is moved on with
 * Cekaj, so a track can end and the next start without a tap.
 */
package com.dorrorix.music;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback in BackgroundPlayer, its notification and the sleep timer. */
public class ReprodukcijaTest extends GlavniEkran {

    /**
     * Rows count from 0 and song ids from 1, so row 0 plays id 1 and row 2 plays id 3.
     */
    void PustiRed(int red) {
        Lista().getChildAt(red).performClick();
        Domacin.Idle();
    }

    int Trenutna() {
        // -1 means nothing has been stored as playing yet.
        return sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, -1);
    }

    /** Lets the playing song run to its end (the player's tracks last 3 s). */
    void DoKraja() {
        // 100 ms past a track's length, so both its end and the start of the next are processed.
        Cekaj(3100);
    }

    @Test
    public void pustiPauzaSledecaPrethodnaIAutomatskiNastavak() {
        PustiRed(0);
        assertTrue(Staticke.bckPlayer.isPlaying());
        assertEquals(1, Trenutna());
        assertEquals(View.VISIBLE, aktivnost.findViewById(R.id.RLzaPlayer).getVisibility());
        assertEquals(View.VISIBLE, Lista().getChildAt(0).findViewById(R.id.equilaser).getVisibility());
        assertEquals(aktivnost.getString(R.string.pause_text_label),
                ((TextView) aktivnost.findViewById(R.id.playTxt)).getText().toString());

        // The same button pauses and resumes, keeping the current song.
        Klik(R.id.play_stop_img_btn);
        assertFalse(Staticke.bckPlayer.isPlaying());
        Klik(R.id.play_stop_img_btn);
        assertTrue(Staticke.bckPlayer.isPlaying());
        assertEquals(1, Trenutna());

        Klik(R.id.wrapper_next);
        assertEquals(2, Trenutna());
        Klik(R.id.wrapper_previous);
        assertEquals(1, Trenutna());
        // After stepping back to 1, letting it end moves on to 2 by itself, and playback
        // continues.
        DoKraja();
        assertEquals(2, Trenutna());
        assertTrue(Staticke.bckPlayer.isPlaying());
    }

    @Test
    public void ponoviJednuIMesanjeBirajuSledecu() {
        // One tap stores repeat mode 2; under it the ended song, id 3 from row 2, is chosen again.
        Klik(R.id.wrapper_repeat);
        assertEquals(2, sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0));
        PustiRed(2);
        DoKraja();
        assertEquals(3, Trenutna());

        // Turning shuffle on also resets repeat to 0.
        Klik(R.id.wrapper_shuffle);
        assertEquals(1, sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0));
        assertEquals(0, sp.getInt(Staticke.KLJUC_REPEAT_MODE, -1));
        // The shuffled next pick is stored ahead as an index; next plays the song at that index,
        // whose id is one higher.
        int slucajna = sp.getInt(Staticke.KLJUC_RANDOM_INDEKS_SLEDECE, -1);
        Klik(R.id.wrapper_next);
        assertEquals(slucajna + 1, Trenutna());
    }

    @Test
    public void jacinaIUtisavanjeTokomPoziva() {
        AudioManager audio = (AudioManager) aktivnost.getSystemService(Context.AUDIO_SERVICE);
        SeekBar traka = (SeekBar) aktivnost.findViewById(R.id.seekBar);
        // Calls the bar's listener directly, as a user drag would, setting music volume to 5.
        shadowOf(traka).getOnSeekBarChangeListener().onProgressChanged(traka, 5, true);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        PustiRed(0);
        TelephonyManager telefon = (TelephonyManager) aktivnost.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call mutes the music; after the call the volume climbs back, reaching 1 after
        // about 1.1 s and the earlier 5 after about 3.1 s.
        shadowOf(telefon).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Domacin.Idle();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(telefon).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Cekaj(1100);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Cekaj(2000);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void zamenjeniPomocniIUgaseniServisOslobadjajuPlayere() {
        PustiRed(0);
        // The helper player from the first song; starting another song must release it, leaving it
        // in state END.
        MediaPlayer pomocni = Staticke.pomBckPlayer;
        PustiRed(3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(pomocni).getState());

        MediaPlayer glavni = Staticke.bckPlayer;
        pomocni = Staticke.pomBckPlayer;
        // Destroying the service must release both the current main player and the helper player.
        Domacin.servis.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(glavni).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(pomocni).getState());
    }

    @Test
    public void pesmaSePustaIKadaJeListaFavoritaPrazna() {
        // Song 3 is the only favourite, and it is removed while playing, so next finds an empty
        // list and the player becomes null.
        new DatabaseUspavanke(aktivnost).setFavorite(3, true);
        Klik(R.id.favoritesButton);
        PustiRed(0);
        ViseOpcija("Morning Sonata").findViewById(R.id.AddFavLL).performClick();
        Domacin.Idle();
        Klik(R.id.wrapper_next);
        assertNull(Staticke.bckPlayer);

        // Play still starts song 3 although the favourites list is now empty.
        Klik(R.id.play_stop_img_btn);
        assertTrue(Staticke.bckPlayer.isPlaying());
        assertEquals(3, Trenutna());
    }

    /** The notification as the phone shows it now. */
    View Notifikacija() {
        // Inflates the notification's RemoteViews into a fresh FrameLayout so its views can be
        // found and clicked; returns null when nothing is posted under NOTIF_ID.
        NotificationManager nm = (NotificationManager) aktivnost.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notifikacija = shadowOf(nm).getNotification(Staticke.NOTIF_ID);
        Context app = aktivnost.getApplicationContext();
        return notifikacija == null ? null : notifikacija.contentView.apply(app, new FrameLayout(app));
    }

    void KlikNaNotifikaciji(int id) {
        Notifikacija().findViewById(id).performClick();
        Domacin.Idle();
    }

    @Test
    public void notifikacijaNaslovIKontrole() {
        PustiRed(1);
        assertEquals("Little Boat Lullaby", ((TextView) Notifikacija().findViewById(R.id.notif_txt)).getText().toString());
        NotificationManager nm = (NotificationManager) aktivnost.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(nm).getNotification(Staticke.NOTIF_ID).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        KlikNaNotifikaciji(R.id.play_stop_control);
        assertFalse(Staticke.bckPlayer.isPlaying());
        KlikNaNotifikaciji(R.id.play_stop_control);
        assertTrue(Staticke.bckPlayer.isPlaying());
        // The close control stops playback and removes the notification.
        KlikNaNotifikaciji(R.id.close_x_notif);
        assertNull(Staticke.bckPlayer);
        assertNull(Notifikacija());
    }

    @Test
    public void tajmerZaSpavanjeGasiIOdbrojava() {
        PustiRed(0);
        Klik(R.id.wrapper_timer);
        Dialog dijalog = Dijalog("fragment_alert");
        ListView opcije = (ListView) dijalog.findViewById(R.id.sleeplistView);
        // Option index 1 of the sleep list; the alarm check below shows it is 10 minutes.
        opcije.getChildAt(1).performClick();
        dijalog.findViewById(R.id.set_timer_btn).performClick();
        Domacin.Idle();
        assertTrue(sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false));

        // After about 2 s the menu item shows the countdown, 9:xx or 10:xx depending on timing.
        Cekaj(2100);
        assertTrue(aktivnost.timerItem.isVisible());
        assertTrue(aktivnost.timerItem.getTitle().toString().matches("(9|10):\\d\\d"));

        AlarmManager alarmi = (AlarmManager) aktivnost.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmi).peekNextScheduledAlarm();
        // The alarm is due 10 minutes from now, allowing 5 s for the time since it was set.
        assertEquals(10 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
        // Firing it stops playback, clears the stored timer flag and hides the countdown.
        shadowOf(alarmi).fireAlarm(alarm);
        Domacin.Idle();
        assertNull(Staticke.bckPlayer);
        assertFalse(sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, true));
        assertFalse(aktivnost.timerItem.isVisible());
    }
}
