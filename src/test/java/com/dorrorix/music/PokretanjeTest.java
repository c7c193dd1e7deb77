package com.dorrorix.music;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Job 1, start-up: the launcher loads the catalogue into the database and opens the song list. */
@RunWith(RobolectricTestRunner.class)
public class PokretanjeTest {

    @Before
    public void pripremi() throws Exception {
        Domacin.Pripremi(true);
    }

    @After
    public void zaustavi() {
        Domacin.ZaustaviServer();
    }

    @Test
    public void katalogUBaziIListaUGlavnojAktivnosti() {
        MainActivity aktivnost = Domacin.PokreniAplikaciju();

        ArrayList<DatabaseElementUspavanka> pesme = new DatabaseUspavanke(aktivnost).VratiSvePesme();
        assertEquals(7, pesme.size());
        assertEquals("Moonlight Lullaby", pesme.get(0).getIme());
        assertEquals("106", pesme.get(5).getJedinstvenIdSaServera());
        ListView lista = (ListView) aktivnost.findViewById(R.id.listView);
        assertEquals(7, lista.getAdapter().getCount() - lista.getFooterViewsCount());
    }
}
