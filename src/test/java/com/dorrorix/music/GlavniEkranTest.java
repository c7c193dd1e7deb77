package com.dorrorix.music;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: categories, search, favourites, lyrics and about. */
public class GlavniEkranTest extends GlavniEkran {

    @Test
    public void kategorijeFiltrirajuListuIPamteSe() {
        Meni(R.id.lullabies_music);
        // Of the seven songs, each category shows only its own.
        assertEquals(Arrays.asList("Moonlight Lullaby", "Little Boat Lullaby"), Domacin.Nazivi(Lista()));
        Meni(R.id.nature_sounds_music);
        assertEquals(Arrays.asList("Rain in the Forest"), Domacin.Nazivi(Lista()));
        Meni(R.id.italian_music);
        assertEquals(Arrays.asList("Ninna Nanna della Luna"), Domacin.Nazivi(Lista()));

        // A fresh start keeps the last category, so the choice must be stored.
        aktivnost = Domacin.PokreniAplikaciju();
        assertEquals(Arrays.asList("Ninna Nanna della Luna"), Domacin.Nazivi(Lista()));
        Meni(R.id.all_songs_music);
        assertEquals(7, Domacin.Nazivi(Lista()).size());
    }

    @Test
    public void pretragaFiltriraListu() {
        Klik(R.id.searchButton);
        assertEquals(View.VISIBLE, aktivnost.findViewById(R.id.searchBar).getVisibility());
        EditText polje = (EditText) aktivnost.findViewById(R.id.editTxtSB);
        // Matching ignores case: "lullaby" finds titles with "Lullaby".
        polje.setText("lullaby");
        assertEquals(Arrays.asList("Moonlight Lullaby", "Little Boat Lullaby"), Domacin.Nazivi(Lista()));
        polje.setText("xyz");
        // No match: an empty list plus the nothing-found label.
        assertEquals(0, Domacin.Nazivi(Lista()).size());
        TextView nistaNijePronadjeno = (TextView) aktivnost.findViewById(R.id.nothing_found);
        assertEquals(View.VISIBLE, nistaNijePronadjeno.getVisibility());
        assertEquals(aktivnost.getString(R.string.nothing_found_label), nistaNijePronadjeno.getText().toString());
        polje.setText("");
        assertEquals(7, Domacin.Nazivi(Lista()).size());
        // Clearing the text hides the label as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, nistaNijePronadjeno.getVisibility());

        // Written straight to the database; the search then runs over favourites only, of which
        // just song 3 matches.
        new DatabaseUspavanke(aktivnost).setFavorite(1, true);
        new DatabaseUspavanke(aktivnost).setFavorite(3, true);
        Klik(R.id.favoritesButton);
        ((EditText) aktivnost.findViewById(R.id.editTxtSB)).setText("sonata");
        assertEquals(Arrays.asList("Morning Sonata"), Domacin.Nazivi(Lista()));
    }

    @Test
    public void favoritiDodajIUkloni() {
        Klik(R.id.favoritesButton);
        assertEquals(View.VISIBLE, aktivnost.findViewById(R.id.NoFavWrap).getVisibility());
        Klik(R.id.allSongsButton);

        Dialog dijalog = ViseOpcija("Morning Sonata");
        // The open dialog updates its label and icon at once.
        dijalog.findViewById(R.id.AddFavLL).performClick();
        assertEquals(aktivnost.getString(R.string.remove_from_fav),
                ((TextView) dijalog.findViewById(R.id.ad_remove_fav_text)).getText().toString());
        assertEquals(R.drawable.ic_favorite_black_24dp,
                shadowOf(((ImageView) dijalog.findViewById(R.id.fav_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(new DatabaseUspavanke(aktivnost).isFavorite(3));
        dijalog.findViewById(R.id.colider_btn_more_options).performClick();

        Klik(R.id.favoritesButton);
        assertEquals(Arrays.asList("Morning Sonata"), Domacin.Nazivi(Lista()));
        assertEquals(View.INVISIBLE, aktivnost.findViewById(R.id.NoFavWrap).getVisibility());
        // Tapping again removes it, and the open favourites list drops the row right away.
        ViseOpcija("Morning Sonata").findViewById(R.id.AddFavLL).performClick();
        Domacin.Idle();
        assertFalse(new DatabaseUspavanke(aktivnost).isFavorite(3));
        assertEquals(0, Domacin.Nazivi(Lista()).size());
        assertEquals(View.VISIBLE, aktivnost.findViewById(R.id.NoFavWrap).getVisibility());
    }

    @Test
    public void tekstPesmeIOPesmi() {
        // A song without lyrics hides the lyrics item.
        assertEquals(View.GONE, ViseOpcija("Rain in the Forest").findViewById(R.id.LyricsLL).getVisibility());
        Dialog dijalog = ViseOpcija("Moonlight Lullaby");
        dijalog.findViewById(R.id.LyricsLL).performClick();
        Domacin.Idle();
        assertEquals(View.VISIBLE, aktivnost.findViewById(R.id.lyrics_view_rl).getVisibility());
        assertTrue(((TextView) aktivnost.findViewById(R.id.lyrics_txt)).getText().toString().startsWith("Close your eyes"));
        Klik(R.id.x_close_lyrics);
        // The panel hides only after its close animation, so a second passes on the looper.
        shadowOf(aktivnost.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, aktivnost.findViewById(R.id.lyrics_view_rl).getVisibility());

        ViseOpcija("Morning Sonata").findViewById(R.id.AboutLL).performClick();
        Domacin.Idle();
        Dialog oPesmi = Dijalog("fragment_alert");
        assertEquals("Marko Uzorak", ((TextView) oPesmi.findViewById(R.id.autor_txt)).getText().toString());
        assertEquals("Public domain", ((TextView) oPesmi.findViewById(R.id.licence_txt)).getText().toString());
    }

    @Test
    public void promenaTabaTokomReprodukcije() {
        // Playback keeps running while tabs switch; coming back must rebuild the full list with
        // the search bar.
        Lista().getChildAt(0).performClick();
        Domacin.Idle();
        assertTrue(Staticke.bckPlayer.isPlaying());
        Klik(R.id.favoritesButton);
        Klik(R.id.allSongsButton);
        assertEquals(View.VISIBLE, aktivnost.findViewById(R.id.searchBar).getVisibility());
        assertEquals(7, Domacin.Nazivi(Lista()).size());
    }
}
