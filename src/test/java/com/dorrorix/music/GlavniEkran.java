package com.dorrorix.music;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the main screen share: the app started into MainActivity, and its controls. */
@RunWith(RobolectricTestRunner.class)
public abstract class GlavniEkran {

    MainActivity aktivnost;
    SharedPreferences sp;

    @Before
    public void pokreni() throws Exception {
        // Online, so the launcher fetches the catalogue before MainActivity opens.
        Domacin.Pripremi(true);
        Pokreni();
    }

    void Pokreni() {
        // Tests call this again to see what survives a restart.
        aktivnost = Domacin.PokreniAplikaciju();
        sp = PreferenceManager.getDefaultSharedPreferences(aktivnost);
    }

    @After
    public void zaustavi() {
        Domacin.ZaustaviServer();
    }

    ListView Lista() {
        return (ListView) aktivnost.findViewById(R.id.listView);
    }

    void Klik(int id) {
        aktivnost.findViewById(id).performClick();
        // Click handlers may post work; idling runs it before the screen is checked.
        Domacin.Idle();
    }

    /** Picks a drawer item. */
    void Meni(int id) {
        ((NavigationView) aktivnost.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        Domacin.Idle();
    }

    void Cekaj(long ms) {
        // Moves the looper clock forward, running delayed messages such as animations.
        shadowOf(aktivnost.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The window of the dialog fragment shown under the given tag. */
    Dialog Dijalog(String tag) {
        return ((DialogFragment) aktivnost.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Opens the more-options dialog of the row that shows the given song, and returns its window. */
    Dialog ViseOpcija(String naziv) {
        // getChildAt counts on-screen rows only, so the song's row must be visible.
        Lista().getChildAt(Domacin.Nazivi(Lista()).indexOf(naziv)).findViewById(R.id.more_options).performClick();
        Domacin.Idle();
        return Dijalog(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
    }
}
