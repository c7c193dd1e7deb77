package com.dorrorix.music;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: when the launcher fetches the catalogue, how it writes it, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PokretanjeTest {

    Context app;
    SharedPreferences sp;

    @Before
    public void pripremi() throws Exception {
        Domacin.Pripremi(true);
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void zaustavi() {
        Domacin.ZaustaviServer();
    }

    @Test
    public void katalogUBaziIListaUGlavnojAktivnosti() {
        MainActivity aktivnost = Domacin.PokreniAplikaciju();

        ArrayList<DatabaseElementUspavanka> pesme = new DatabaseUspavanke(app).VratiSvePesme();
        assertEquals(7, pesme.size());
        assertEquals("Moonlight Lullaby", pesme.get(0).getIme());
        // Index 5 is the sixth song; its server id is kept as text.
        assertEquals("106", pesme.get(5).getJedinstvenIdSaServera());
        // https links are stored as http
        assertTrue(pesme.get(0).getStream().startsWith("http://127.0.0.1:"));
        assertTrue(sp.getBoolean(Staticke.KLJUC_BAZA_POPUNJENA, false));
        // The catalogue version is stored so later starts can compare it with the server's.
        assertEquals(3, sp.getInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE, -1));
        ListView lista = (ListView) aktivnost.findViewById(R.id.listView);
        assertEquals(7, lista.getAdapter().getCount() - lista.getFooterViewsCount());
    }

    @Test
    public void prviPutBezInternetaSamoDijalog() {
        // Offline on a first start, with no catalogue in the database yet.
        Domacin.PodesiMrezu(false);
        InicijalizujBazuAktivnost pokretac = Domacin.PokreniPokretac();

        AlertDialog dijalog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.nema_interneta), shadowOf(dijalog).getMessage().toString());
        // MainActivity is never opened; OK closes the launcher.
        assertNull(shadowOf(pokretac).getNextStartedActivity());
        dijalog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Domacin.Idle();
        assertTrue(pokretac.isFinishing());
    }

    /** Waits for the launcher's retry/exit dialog. */
    void SacekajDijalogPonovo() {
        // While the fetch runs, there may be no dialog yet or another one, hence both checks.
        Domacin.Sacekaj(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.probaj_ponovo)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void losKatalogDijalogPaPonovo() {
        // Valid JSON that is not a catalogue, so the fetch succeeds but loading fails.
        Staticke.LINK_GLAVNI_JSON = Domacin.adresa + "/more_apps.json";
        InicijalizujBazuAktivnost pokretac = Domacin.PokreniPokretac();
        SacekajDijalogPonovo();
        assertNull(shadowOf(pokretac).getNextStartedActivity());

        // Fixed before retry is tapped, so the retry fetches the real catalogue.
        Staticke.LINK_GLAVNI_JSON = Domacin.adresa + "/katalog.json";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Domacin.OtvoriGlavnu(pokretac);
        assertEquals(7, new DatabaseUspavanke(app).VratiSvePesme().size());
    }

    @Test
    public void svezaBazaBezPreuzimanja() {
        // A filled database checked just now needs no fetch: no parse task, and MainActivity opens
        // at once.
        sp.edit().putBoolean(Staticke.KLJUC_BAZA_POPUNJENA, true)
                .putLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON, System.currentTimeMillis()).commit();
        InicijalizujBazuAktivnost pokretac = Domacin.PokreniPokretac();

        assertNull(pokretac.isparsirajJsontask);
        assertNotNull(shadowOf(pokretac).getNextStartedActivity());
    }

    /** Loads the catalogue, marks song 2 favourite and song 4 downloaded, renames every song. */
    private DatabaseUspavanke PrvoPokretanjePaIzmene() {
        Domacin.PokreniAplikaciju();
        DatabaseUspavanke baza = new DatabaseUspavanke(app);
        baza.setFavorite(2, true);
        baza.setDownloaded(4, true);
        baza.setLokalnaAdresa(4, "/sdcard/pesme/104.mp3");
        ContentValues ime = new ContentValues();
        // Renaming every row shows whether a later start wrote the catalogue again.
        ime.put(DatabaseUspavanke.KEY_IME, "Staro ime");
        baza.vratiPokazivacNaBazu().update(DatabaseUspavanke.TABLE_USPAVANKE, ime, null, null);
        // The last check lands just past vremeZaProveruJsona, so the next start fetches again.
        sp.edit().putLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON,
                System.currentTimeMillis() - Staticke.vremeZaProveruJsona - 1000).commit();
        return baza;
    }

    @Test
    public void istaVerzijaNaServeruNeMenjaBazu() {
        DatabaseUspavanke baza = PrvoPokretanjePaIzmene();
        Domacin.PokreniAplikaciju();

        // The stored version equals the server's, so rows are not rewritten.
        assertEquals("Staro ime", baza.VratiUspavankuSaIdjem(1).getIme());
    }

    @Test
    public void novijaVerzijaCuvaFavoriteIPreuzimanja() {
        DatabaseUspavanke baza = PrvoPokretanjePaIzmene();
        // A stored version below the server's 3 makes the next start rewrite the catalogue.
        sp.edit().putInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE, 2).commit();
        Domacin.PokreniAplikaciju();

        assertEquals("Moonlight Lullaby", baza.VratiUspavankuSaIdjem(1).getIme());
        assertTrue(baza.isFavorite(2));
        // Only flags that were set survive the rewrite; songs 1 and 3 stay off.
        assertFalse(baza.isFavorite(1));
        assertTrue(baza.isDownloaded(4));
        assertEquals("/sdcard/pesme/104.mp3", baza.getLokalnaAdresa(4));
        assertFalse(baza.isDownloaded(3));
        assertEquals(3, sp.getInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE, -1));
    }

    @Test
    public void zastareliPodaciBezServeraOstaju() {
        DatabaseUspavanke baza = PrvoPokretanjePaIzmene();
        // With the server stopped the fetch fails, and the old rows stay.
        Domacin.ZaustaviServer();
        Domacin.PokreniAplikaciju();

        assertEquals("Staro ime", baza.VratiUspavankuSaIdjem(1).getIme());
    }

    @Test
    public void neuspeoUpisDijalogPaPonovo() {
        // a view in place of the table: the catalogue reads, but deleting its rows fails
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("uspavanke"), null);
        db.execSQL("CREATE VIEW tabela_uspavanke AS SELECT 1 AS ID, '0' AS FAVORIT, '0' AS KEY_SONG_DOWNLOADED");
        db.setVersion(11);
        db.close();
        InicijalizujBazuAktivnost pokretac = Domacin.PokreniPokretac();
        SacekajDijalogPonovo();
        // A failed write leaves the database marked not filled.
        assertFalse(sp.getBoolean(Staticke.KLJUC_BAZA_POPUNJENA, true));

        db = pokretac.bazaUspavanki.vratiPokazivacNaBazu();
        // The real table replaces the view, so the retry can write the catalogue.
        db.execSQL("DROP VIEW tabela_uspavanke");
        pokretac.bazaUspavanki.onCreate(db);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Domacin.OtvoriGlavnu(pokretac);
        assertEquals(7, new DatabaseUspavanke(app).VratiSvePesme().size());
    }
}
