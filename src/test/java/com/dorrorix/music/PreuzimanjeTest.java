/*
 * Tests that drive a song's options dialog and the download-all dialog on the activity from the
 * parent setup, then check the database, the files on disk and the views. The database is read
 * through a DatabaseUspavanke opened in pokreni. A test that needs a download to stay in progress
 * sets Domacin.zadrzi to a one-count latch before starting it. It counts the latch down only after
 * acting, then waits for the task's status to reach FINISHED.
 */
package com.dorrorix.music;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bradavex.helper.UlazniPodaci;
import com.download.helper.DownloadFileAsync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Downloading songs, download-all and offline mode. */
public class PreuzimanjeTest extends GlavniEkran {

    /**
     * Opened anew for each test in pokreni.
     */
    DatabaseUspavanke baza;

    @Before
    public void pokreni() throws Exception {
        // The parent setup must run first, because the database is built on aktivnost.
        super.pokreni();
        baza = new DatabaseUspavanke(aktivnost);
    }

    @After
    public void zaustavi() {
        // Reset so that a latch set by one test does not carry into the next.
        Domacin.zadrzi = null;
        super.zaustavi();
    }

    /**
     * Only taps the row and runs pending work; it does not wait for the download to end, so
     * callers wait on the database or on the task.
     */
    void Preuzmi(String naziv) {
        ViseOpcija(naziv).findViewById(R.id.DownloadLL).performClick();
        Domacin.Idle();
    }

    /** Waits until the download task has ended, whether it finished, failed or was cancelled. */
    void SacekajKraj(final DownloadFileAsync zadatak) {
        // AsyncTask reports FINISHED after either onPostExecute or onCancelled has run, so this
        // wait covers both a completed task and a cancelled one.
        Domacin.Sacekaj(() -> zadatak.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * The path comes from the database even for songs not downloaded, so the tests use it to check
     * absence as well as presence.
     */
    File Fajl(int id) {
        return new File(baza.getLokalnaAdresa(id));
    }

    @Test
    public void preuzmiPaObrisiPesmu() {
        assertEquals(View.GONE, ViseOpcija("Soft Clouds").findViewById(R.id.DownloadLL).getVisibility());
        Preuzmi("Morning Sonata");
        Domacin.Sacekaj(() -> baza.isDownloaded(3));
        // Song id 3 is saved as 103.mp3 and id 5 as 105.mp3, so the file name is the id plus 100.
        assertTrue(Fajl(3).getPath().endsWith("/103.mp3"));
        assertEquals(2444, Fajl(3).length());
        // Row index 2 is Morning Sonata; a downloaded song's number label gains a background.
        assertNotNull(Lista().getChildAt(2).findViewById(R.id.rednibroj_txt).getBackground());
        Dialog dijalog = ViseOpcija("Morning Sonata");
        assertEquals(aktivnost.getString(R.string.novo_delete),
                ((TextView) dijalog.findViewById(R.id.download_text)).getText().toString());

        // Once the song is downloaded the same row is labelled delete, so this tap removes both
        // the database mark and the file.
        dijalog.findViewById(R.id.DownloadLL).performClick();
        Domacin.Idle();
        assertFalse(baza.isDownloaded(3));
        assertFalse(Fajl(3).exists());
    }

    @Test
    public void prekinutoPreuzimanjeNeOstavljaFajl() {
        // Set before the tap, so the task it starts is held and still in progress while the dialog
        // is checked.
        Domacin.zadrzi = new CountDownLatch(1);
        Preuzmi("Calm Waves");
        // Kept so the test can wait for this exact task after cancelling it.
        DownloadFileAsync zadatak = aktivnost.getSongsDownloadManager().listaTaskovaZaDownload.get(0);
        Dialog dijalog = ViseOpcija("Calm Waves");
        assertEquals(View.VISIBLE, dijalog.findViewById(R.id.DownloadInProgressLL).getVisibility());

        // Cancels while the task is held; the latch is released only afterwards, so the task ends
        // through its cancel path.
        dijalog.findViewById(R.id.DownloadInProgressLL).performClick();
        Domacin.zadrzi.countDown();
        SacekajKraj(zadatak);
        // Extra time after FINISHED for the views to update.
        Cekaj(400);
        assertFalse(aktivnost.proveriDaLiJeDownloadProgressUToku(5));
        assertEquals(View.VISIBLE, dijalog.findViewById(R.id.DownloadLL).getVisibility());
        assertFalse(baza.isDownloaded(5));
        assertFalse(new File(Environment.getExternalStorageDirectory(), UlazniPodaci.packagenameId + "/105.mp3").exists());
    }

    @Test
    public void neuspeloPreuzimanje() {
        ContentValues adresa = new ContentValues();
        // Points song 1's stream at a file on the test server's address so that its download
        // fails.
        adresa.put(DatabaseUspavanke.KEY_STREAM, Domacin.adresa + "/pesme/nema.wav");
        baza.vratiPokazivacNaBazu().update(DatabaseUspavanke.TABLE_USPAVANKE, adresa, "ID=?", new String[]{"1"});
        Preuzmi("Moonlight Lullaby");
        // Waits on the progress flag rather than isDownloaded, since a failed download never sets
        // the latter.
        Domacin.Sacekaj(() -> !aktivnost.proveriDaLiJeDownloadProgressUToku(1));

        assertFalse(baza.isDownloaded(1));
        assertFalse(aktivnost.proveriDaLiJeDownloadProgressUToku(1));
        assertEquals(View.VISIBLE, ViseOpcija("Moonlight Lullaby").findViewById(R.id.DownloadLL).getVisibility());
    }

    @Test
    public void preuzmiSvePauzaPaObrisiSve() {
        Meni(R.id.download_all_item);
        Dialog dijalog = Dijalog("DIALOG");
        TextView broj = (TextView) dijalog.findViewById(R.id.number_of_songs);
        // Shown as downloaded/total: none of seven at the start.
        assertEquals("0/7", broj.getText().toString());

        // Holds the first download-all task so it is still running when pause is tapped.
        Domacin.zadrzi = new CountDownLatch(1);
        dijalog.findViewById(R.id.DownloadLL).performClick();
        Cekaj(400);
        assertTrue(aktivnost.isDownloadAllstarted());
        assertEquals(aktivnost.getString(R.string.pause_download),
                ((TextView) dijalog.findViewById(R.id.download_text)).getText().toString());
        DownloadFileAsync prvi = aktivnost.getSongsDownloadManager().listaTaskovaZaDownload.get(0);
        // The same row now pauses: download-all stops and the task list is emptied while the first
        // task is still held.
        dijalog.findViewById(R.id.DownloadLL).performClick();
        Cekaj(400);
        assertFalse(aktivnost.isDownloadAllstarted());
        assertEquals(0, aktivnost.getSongsDownloadManager().listaTaskovaZaDownload.size());
        // Released only after the pause, and the test waits for prvi to end before restarting.
        Domacin.zadrzi.countDown();
        SacekajKraj(prvi);

        // A third tap restarts download-all, and all seven songs complete.
        dijalog.findViewById(R.id.DownloadLL).performClick();
        Cekaj(400);
        Domacin.Sacekaj(() -> aktivnost.returnNumberDownloaded() == 7);
        // Extra time so the counter text catches up with returnNumberDownloaded.
        Cekaj(200);
        assertEquals("7/7", broj.getText().toString());
        assertEquals(aktivnost.getString(R.string.all_songs_downloaded),
                ((TextView) dijalog.findViewById(R.id.download_text)).getText().toString());
        for (int id = 1; id <= 7; id++) {
            assertTrue(Fajl(id).exists());
        }

        dijalog.findViewById(R.id.DeleteLL).performClick();
        Domacin.Idle();
        assertEquals(0, aktivnost.returnNumberDownloaded());
        for (int id = 1; id <= 7; id++) {
            assertFalse(Fajl(id).exists());
        }
    }

    @Test
    public void vanMrezePesmeBezFajlaSuMaskirane() {
        Preuzmi("Calm Waves");
        Domacin.Sacekaj(() -> baza.isDownloaded(5));

        // Offline, only Calm Waves, downloaded above, is unmasked and listed first; a row without
        // a file gets a visible mask.
        Domacin.PodesiMrezu(false);
        Domacin.Idle();
        assertFalse(Staticke.systemIsOnline);
        assertEquals("Calm Waves", Domacin.Nazivi(Lista()).get(0));
        assertEquals(View.GONE, Lista().getChildAt(0).findViewById(R.id.mask_for_offline_mode).getVisibility());
        View maska = Lista().getChildAt(1).findViewById(R.id.mask_for_offline_mode);
        assertEquals(View.VISIBLE, maska.getVisibility());
        // Tapping a mask opens the no-internet dialog instead of playing.
        maska.performClick();
        Domacin.Idle();
        assertTrue(aktivnost.getSupportFragmentManager().findFragmentByTag("fragment_alert") instanceof DialogCustomNoInternetFragment);

        // The downloaded song still plays offline and is stored as current id 5.
        Lista().getChildAt(0).performClick();
        Domacin.Idle();
        assertTrue(Staticke.bckPlayer.isPlaying());
        assertEquals(5, sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, -1));

        // Back online, the list returns to its order with Moonlight Lullaby first, and the masks
        // hide.
        Domacin.PodesiMrezu(true);
        Domacin.Idle();
        assertTrue(Staticke.systemIsOnline);
        assertEquals("Moonlight Lullaby", Domacin.Nazivi(Lista()).get(0));
        assertEquals(View.GONE, Lista().getChildAt(1).findViewById(R.id.mask_for_offline_mode).getVisibility());
    }
}
