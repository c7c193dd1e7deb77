package com.dorrorix.music;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): serves the content stand-in, starts the launcher under
 * Robolectric, lets the app open MainActivity and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PokreniAplikaciju {

    @Test
    public void pokreni() throws Exception {
        Domacin.Pripremi(true);
        MainActivity aktivnost = Domacin.PokreniAplikaciju();
        Menu meni = ((NavigationView) aktivnost.findViewById(R.id.nav_view)).getMenu();
        // Stays empty when no drawer item is checked.
        CharSequence kategorija = "";
        for (int i = 0; i < meni.size(); i++) {
            // When several items are checked, the last one wins.
            if (meni.getItem(i).isChecked()) {
                kategorija = meni.getItem(i).getTitle();
            }
        }
        ListView lista = (ListView) aktivnost.findViewById(R.id.listView);
        System.out.println("== " + aktivnost.getString(R.string.app_name) + ": main screen ==");
        System.out.println("Category: " + kategorija);
        int broj = 0;
        for (String naziv : Domacin.Nazivi(lista)) {
            // Numbered from 1; footer rows are already left out by Nazivi.
            System.out.println("  " + (++broj) + ". " + naziv);
        }
    }

    @After
    public void zaustavi() {
        Domacin.ZaustaviServer();
    }
}
