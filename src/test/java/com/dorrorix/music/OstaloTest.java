package com.dorrorix.music;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.bradavex.helper.InterstitialHelper;
import com.helper.StaticMembersMoreApps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders, the loader with the entry ad, more apps, rate and privacy policy. */
public class OstaloTest extends GlavniEkran {

    AlarmManager alarmi;

    /** Each test starts the app itself, some after changing what the host serves. */
    @Before
    @Override
    public void pokreni() throws Exception {
        // Pokreni is not called, so a test can change links before the app starts.
        Domacin.Pripremi(true);
    }

    @Override
    void Pokreni() {
        super.Pokreni();
        // Taken from the activity just started, so it follows each restart.
        alarmi = (AlarmManager) aktivnost.getSystemService(Context.ALARM_SERVICE);
    }

    ScheduledAlarm Alarm(int kod) {
        for (ScheduledAlarm alarm : shadowOf(alarmi).getScheduledAlarms()) {
            // Alarms are told apart by the request code of their PendingIntent.
            if (shadowOf(alarm.operation).getRequestCode() == kod) {
                return alarm;
            }
        }
        return null;
    }

    long VremeZadnjeReklame() {
        // The same key the app stores the last ad time under; 0 before any ad.
        return sp.getLong("KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD", 0);
    }

    /** Waits out the loader's animation and taps its continue button. */
    void Nastavi() {
        // 6 s covers the loader animation before the button is tapped; 600 ms more runs the tap's
        // delayed work.
        Cekaj(6000);
        aktivnost.findViewById(R.id.continueButtonBg).performClick();
        Cekaj(600);
    }

    /** The drawer's reminder switch. */
    CompoundButton Prekidac() {
        return (CompoundButton) ((NavigationView) aktivnost.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.notificationMenu).getActionView().findViewById(R.id.swichBtn);
    }

    @Test
    public void podsetniciPriPauziOtkazaniPriPovratku() {
        Pokreni();
        // Pausing schedules reminders; resuming cancels all of them.
        Domacin.glavna.pause();
        List<ScheduledAlarm> zakazani = shadowOf(alarmi).getScheduledAlarms();
        // Codes 0 and 1, plus 1110 for Saturday.
        assertEquals(3, zakazani.size());
        // Codes 0 and 1 must be 86,400,000 ms apart, within one second.
        assertEquals(24 * 60 * 60 * 1000L, Alarm(1).triggerAtTime - Alarm(0).triggerAtTime, 1000);
        assertNotNull(Alarm(1110));
        Domacin.glavna.resume();
        assertEquals(0, shadowOf(alarmi).getScheduledAlarms().size());

        CompoundButton prekidac = Prekidac();
        // With the switch off, pausing schedules nothing.
        prekidac.performClick();
        Domacin.glavna.pause();
        assertEquals(0, shadowOf(alarmi).getScheduledAlarms().size());
        Domacin.glavna.resume();
        // the switch stays off when the app is started again
        Pokreni();
        prekidac = Prekidac();
        assertFalse(prekidac.isChecked());
        Domacin.glavna.pause();
        assertEquals(0, shadowOf(alarmi).getScheduledAlarms().size());
        Domacin.glavna.resume();
        // Back on, so the next pause schedules the alarm that is fired below.
        prekidac.performClick();
        Domacin.glavna.pause();

        // Firing code 0 must post a notification under NotifReceiver.reqCode that opens
        // MainActivity.
        shadowOf(alarmi).fireAlarm(Alarm(0));
        Domacin.Idle();
        NotificationManager nm = (NotificationManager) aktivnost.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification podsetnik = shadowOf(nm).getNotification(NotifReceiver.reqCode);
        assertEquals(aktivnost.getString(R.string.app_name), podsetnik.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(podsetnik.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void subotnjiPodsetnikUvekSledeceSubote() {
        Pokreni();
        TimeZone zona = TimeZone.getDefault();
        Locale jezik = Locale.getDefault();
        try {
            // weeks that start on Saturday, at both ends of the clock: at least one of the two
            // finds this week's Saturday evening already past
            Locale.setDefault(Locale.forLanguageTag("ar-EG"));
            // Etc/GMT-14 is UTC+14 and Etc/GMT+12 is UTC-12: 26 hours apart, so their local days
            // differ.
            for (String z : Arrays.asList("Etc/GMT-14", "Etc/GMT+12")) {
                TimeZone.setDefault(TimeZone.getTimeZone(z));
                aktivnost.ZakaziNotifikacijuZaSubotu();
                Calendar kada = Calendar.getInstance();
                long sada = kada.getTimeInMillis();
                kada.setTimeInMillis(Alarm(1110).triggerAtTime);
                assertEquals(Calendar.SATURDAY, kada.get(Calendar.DAY_OF_WEEK));
                assertEquals(20, kada.get(Calendar.HOUR_OF_DAY));
                assertEquals(59, kada.get(Calendar.MINUTE));
                // In the future and at most 7 days ahead.
                assertTrue(kada.getTimeInMillis() > sada);
                assertTrue(kada.getTimeInMillis() - sada <= 7 * 24 * 60 * 60 * 1000L);
            }
        } finally {
            // Restored even when an assertion fails, since these defaults are global to the JVM.
            TimeZone.setDefault(zona);
            Locale.setDefault(jezik);
        }
    }

    @Test
    public void ucitavacPaUlaznaReklama() {
        Pokreni();
        View ucitavac = aktivnost.findViewById(R.id.loader_view);
        assertEquals(View.VISIBLE, ucitavac.getVisibility());
        long prePrve = VremeZadnjeReklame();
        Nastavi();

        assertEquals(View.GONE, ucitavac.getVisibility());
        // the ad was shown and closed: its close time is the new last-ad time
        assertTrue(VremeZadnjeReklame() > prePrve + 30000);
    }

    void SestKlikova() {
        aktivnost.interstitialHelper.CallInterstitial(aktivnost, InterstitialHelper.INTERSTITIAL_ON_SIX_CLICK);
        Cekaj(600);
    }

    @Test
    public void sestKlikovaPosleUlaznePaTek30Sekundi() {
        Pokreni();
        long pocetak = VremeZadnjeReklame();
        // Before the entry ad, the six-click ad is not shown, so the time stays.
        SestKlikova();
        assertEquals(pocetak, VremeZadnjeReklame());

        Nastavi();
        long prvaReklama = VremeZadnjeReklame();
        SestKlikova();
        // Right after the entry ad it is still held back.
        assertEquals(prvaReklama, VremeZadnjeReklame());

        // the last ad closed 31 s ago
        sp.edit().putLong("KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD", System.currentTimeMillis() - 31000).commit();
        SestKlikova();
        // Shown now: the stored time lies within the last 5 s.
        assertTrue(VremeZadnjeReklame() > System.currentTimeMillis() - 5000);
    }

    /** Once the term fetch has ended, the drawer's More apps: the store search it opens. */
    String PretragaProdavnice() {
        // mAH is static and fetches in the background, so More apps is tapped only once it has
        // ended.
        Domacin.Sacekaj(() -> MainActivity.mAH.getStatus() == AsyncTask.Status.FINISHED);
        Meni(R.id.more_apps_item);
        return shadowOf(aktivnost).getNextStartedActivity().getData().toString();
    }

    @Test
    public void viseAplikacijaPreuzetTermin() {
        Pokreni();
        assertEquals("market://search?q=pub:\"Example+Kids+Studio\"", PretragaProdavnice());
    }

    @Test
    public void viseAplikacijaBezServeraPodrazumevaniTermin() {
        StaticMembersMoreApps.JSON_LINK_MORE_APPS = Domacin.adresa + "/nema.json";
        Pokreni();
        // The file is missing (404), so the built-in term is used.
        assertEquals("market://search?q=pub:\"ExampleDeveloper\"", PretragaProdavnice());
    }

    @Test
    public void ocenaStranicaProdavniceIDijalog() {
        Pokreni();
        Meni(R.id.rate_item);
        String prodavnica = "market://details?id=com.dorrorix.music";
        assertEquals(prodavnica, shadowOf(aktivnost).getNextStartedActivity().getData().toString());

        aktivnost.UpaliRateDijalog();
        // The rate dialog shows after a delay; 1100 ms on the looper gets past it.
        Cekaj(1100);
        Dijalog("fragment_alert").findViewById(R.id.yes_button).performClick();
        Domacin.Idle();
        Intent otvorena = shadowOf(aktivnost).getNextStartedActivity();
        assertEquals(prodavnica, otvorena.getData().toString());
        assertNull(aktivnost.getSupportFragmentManager().findFragmentByTag("fragment_alert"));

        aktivnost.UpaliRateDijalog();
        Cekaj(1100);
        Dijalog("fragment_alert").findViewById(R.id.no_button).performClick();
        Domacin.Idle();
        // No only closes the dialog; only yes opens the store page.
        assertNull(shadowOf(aktivnost).getNextStartedActivity());
        assertNull(aktivnost.getSupportFragmentManager().findFragmentByTag("fragment_alert"));
    }

    @Test
    public void politikaPrivatnostiPaNazad() {
        Pokreni();
        Nastavi();
        Meni(R.id.privacy_policy_item);
        PrivacyPolicyFragment politika = (PrivacyPolicyFragment) aktivnost.getSupportFragmentManager()
                .findFragmentByTag("policy_fragment_tag");
        assertEquals("https://privacy.example/privacy-policy/", shadowOf((WebView) politika.getView()).getLastLoadedUrl());

        aktivnost.onBackPressed();
        Domacin.Idle();
        assertNull(aktivnost.getSupportFragmentManager().findFragmentByTag("policy_fragment_tag"));
        assertTrue(aktivnost.getSupportFragmentManager().findFragmentByTag(Staticke.TAG_SONGS_FRAGMENT).isVisible());

        // back also closes it after the activity was created again, as on a rotation
        Meni(R.id.privacy_policy_item);
        // The fragment manager restores the fragment on recreate, and back must still remove it.
        aktivnost = Domacin.glavna.recreate().get();
        aktivnost.onBackPressed();
        Domacin.Idle();
        assertNull(aktivnost.getSupportFragmentManager().findFragmentByTag("policy_fragment_tag"));
    }
}
