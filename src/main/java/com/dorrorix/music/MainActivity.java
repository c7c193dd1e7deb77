/*
 * Runs the main screen of a music app: one container that swaps between a songs list, a favorites
 * list and a more-apps list, a drawer that picks a song category, and a toolbar that shows a
 * sleep-timer countdown. onCreate builds everything else and must run first: the database, the
 * download manager, the fragment helpers, the ad helper and three broadcast receivers. Download
 * callbacks first update the database, then pass the song id to whichever songs, favorites or
 * more-options fragment is registered under its tag. Playback commands leave as broadcasts, and
 * refresh, no-internet and lyrics events come back through the receivers. Reminder alarms are set
 * in onPause and canceled in onResume, so they stay pending only while the activity is in the
 * background.
 */
package com.dorrorix.music;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.custom.view.LoaderView;
import com.download.helper.SongsDownloadManager;
import com.helper.MoreAppsHelper;
import com.bradavex.helper.InterstitialHelper;
import com.bradavex.helper.UlazniPodaci;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Handles drawer item selection itself; fragments and dialogs call its public methods through the
 * reference stored in Staticke.roditeljfragmenata during onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    public AudioManager audioManager;
    /**
     * maxVolume is read once in onCreate; curVolume then follows whatever PodesiVolume or
     * NastelujVrednostTrenutnog last passed in.
     */
    int curVolume, maxVolume;
    PrivacyPolicyFragment policyFragment;
    /**
     * Static, so each new activity instance overwrites it in onCreate; onDestroy cancels whichever
     * instance it holds at that moment.
     */
    public static MoreAppsHelper mAH;
    private MenuItem menuItem;
    private CharSequence mTitle;
    public boolean prikaziSeekBar = false;
    /**
     * Counted once at the end of onCreate from every song in the database and not recounted
     * afterwards.
     */
    int ukupanBrojPesama = 0;
    ActionBarDrawerToggle toggle;
    /**
     * Each helper owns one fragment class and tag; attaching any of them replaces whatever
     * R.id.container shows at the time.
     */
    FragmentHelper AllSongsTab;
    FragmentHelper FavoritesTab;
    FragmentHelper MoreAppsTab;
    public DatabaseUspavanke bazaUspavanki;
    /**
     * Replaced as a whole by PodesiNizUspavanki and by the drawer's category branches, never
     * edited in place here.
     */
    public ArrayList<DatabaseElementUspavanka> listaUspavanki;
    SongsDownloadManager songsDownloadManager;
    /**
     * Static so the static nested FragmentHelper can reach it; it is assigned in onCreate before
     * the first tab is attached, and every helper call depends on that.
     */
    static FragmentManager fragmentManager;
    DialogDownloadAllFragment dialogDownloadAllFragment;
    /**
     * These flags are set when the matching dialog is added and cleared by the
     * UgasenCustomDijalog... and UgasenSleepTimerAlertVecUpaljen methods; CustomDijalogPrikazan
     * ORs all six of them.
     */
    boolean aboutFragmentPrikazan = false;
    boolean moreOptionsFragmentPrikazan = false;
    boolean noInternetFragmentPrikazan = false;
    boolean rateFragmentPrikazan = false;
    boolean sleepTimerFragmentPrikazan = false;
    boolean sleepTimerAlertVecUpaljenPrikazan = false;
    /**
     * Private flag; no method shown here reads or writes it.
     */
    private boolean kliknuto = false;
    DialogCustomMoreOptionsFragment moreOptionsDialog;
    private LoaderView loaderView;
    /**
     * Both stay null until onCreateOptionsMenu inflates the menu, which is why
     * PodesiTimerTextElement checks them for null.
     */
    public MenuItem timerItem;
    public MenuItem timerIcon;
    public InterstitialHelper interstitialHelper;
    /**
     * Only stored here; other components read and change it through the getter and setter below.
     */
    boolean downloadAllstarted = false;

    /**
     * Serves the three actions added to its filter in onCreate and is unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent reaches this receiver only by matching one of the filter's actions, so
            // action is non-null here.
            String action = intent.getAction();
            if (action.equals(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST)) {
                //Zovi fuknciju za update
                UpdateujSongs();
            } else if(action.equals(Staticke.FILTER_UPALI_NO_INTERNET_DIJALOG)) {
                // Shows at most one no-internet dialog at a time, because UpaliNoInternetDijalog
                // checks its flag first.
                UpaliNoInternetDijalog();
            } else if(action.equals(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED)) {
                if(Staticke.systemIsOnline) {
                }
                //Update listu songs fragmenta
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if (frag != null) {
                    frag.OsveziStanjeListeZbogPromeneStanjamreze();
                }
                //Update listu Favorites fragmenta
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if (frag2 != null) {
                    frag2.OsveziStanjeListeZbogPromeneStanjamreze();
                }
            }
        }
    };

    /**
     * Fired on every timer update broadcast; the countdown text itself is read from
     * Staticke.vremeDoGasenja inside PodesiTimerTextElement.
     */
    private final BroadcastReceiver receiverTimer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PodesiTimerTextElement();
        }
    };

    private final BroadcastReceiver receiverUgasiLyrics = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter has only this one action, so the check is a guard and not a branch
            // between actions.
            if (action.equals(Staticke.FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW)) {
                UgasiLyricsView();
            }

        }
    };
    /**
     * Delays for the two reminders set in onPause: one day is 86,400,000 ms and two days are
     * 172,800,000 ms after the moment of pausing.
     */
    long _millis = TimeUnit.DAYS.toMillis(1);
    long _millis_two_days = TimeUnit.DAYS.toMillis(2);

    /**
     * Must run after setContentView, because every view it looks up comes from activity_main. It
     * wires the toolbar as the action bar, the drawer toggle, the back-stack icon switch, the item
     * colors and the reminder switch.
     */
    private void InstantiateDrawerALyoute() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        //------ Instantiate Color of the item in Navigator ------------
        int colorSelected =  getResources().getColor(R.color.blackColor);
        int colorFocused =  getResources().getColor(R.color.blackColor);
        int colorDefault = getResources().getColor(R.color.blackColor);


        if (toolbar != null) {
            toggle = new ActionBarDrawerToggle(MainActivity.this,
                    drawerLayout, toolbar, R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(toggle);
            toggle.syncState();
            // Swaps the toolbar's navigation button when the back stack changes. When the stack
            // has entries, such as the privacy policy screen, it shows an Up arrow that acts as
            // back; when the stack is empty it restores the drawer icon, which opens the drawer.
            getSupportFragmentManager().addOnBackStackChangedListener(
                    new FragmentManager.OnBackStackChangedListener() {
                        @Override
                        public void onBackStackChanged() {
                            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                toolbar.setNavigationOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onBackPressed();
                                            }
                                        });
                            } else {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                toggle.syncState();
                                toolbar.setNavigationOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                drawerLayout.openDrawer(GravityCompat.START);
                                            }
                                        });
                            }
                        }
                    });

        }
        // ColorStateList uses the first row that matches the view's state. The empty row matches
        // every state, so it has to come last as the fallback.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_focused,  android.R.attr.state_pressed},
                new int[]{} //BASE STATE
        };


        int[] colors = new int[]{colorSelected, colorFocused, colorDefault};

        ColorStateList myListOfColorStates = new ColorStateList(states, colors);




        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer item as checked, to match the all-songs tab that onCreate shows
        // at startup.
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setItemTextColor(myListOfColorStates);
        // A null tint list keeps each item's icon in its own drawable colors instead of tinting
        // it.
        navigationView.setItemIconTintList(null);

        // Declared final so the switch listener below can write to the same preferences object.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference starts as true on the first set-up, so the switch starts checked, and an
        // earlier "off" choice survives a restart.
        if (!sp.contains(Staticke.KLJUC_ZAKAZANA_NOTIFIKACIJA)) {
            sp.edit().putBoolean(Staticke.KLJUC_ZAKAZANA_NOTIFIKACIJA, true).apply();
        }

        MenuItem switchItem = navigationView.getMenu().findItem(R.id.notificationMenu);
        // The switch is a view inside the action layout of the notificationMenu item, so it is
        // found through that item's action view and not through the activity.
        CompoundButton switchView = (CompoundButton) switchItem.getActionView().findViewById(R.id.swichBtn);

        switchView.setChecked(sp.getBoolean(Staticke.KLJUC_ZAKAZANA_NOTIFIKACIJA, true));

        // Keeps the preference in step with the switch; onPause reads the same key to decide
        // whether to schedule the reminder alarms.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                  @Override
                                                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                      // isChecked is true if the switch is in the On position
                                                      if(isChecked) {
                                                          sp.edit().putBoolean(Staticke.KLJUC_ZAKAZANA_NOTIFIKACIJA, true).apply();
                                                      } else {
                                                          sp.edit().putBoolean(Staticke.KLJUC_ZAKAZANA_NOTIFIKACIJA, false).apply();
                                                      }
                                                  }
                                              }
        );




    }


    @Override
    protected void onStart() {
        super.onStart();
        // The ad helper gets the activity's lifecycle calls in the same order the activity
        // receives them; it is created in onCreate, before onStart first runs.
        interstitialHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        interstitialHelper.onStop();
    }

    @Override
    public void onBackPressed() {
        // The loader is shown on a fresh launch, and a back press while it is visible does
        // nothing.
        if(loaderView.getVisibility() == View.VISIBLE) {
            // back is ignored while the loader is shown
        } else if (VratiFragment("policy_fragment_tag") != null) {
            // While the policy screen is registered under its tag, back removes it through
            // GoBackToRecordFragment instead of the default handling.
            GoBackToRecordFragment();
        } else  {
            super.onBackPressed();
        }
    }

    /**
     * Reloads listaUspavanki for the screen id passed in: the songs id loads the saved category,
     * which defaults to Staticke.all_songs, and the favorites id loads every favorite. Any other
     * id leaves the list as it was.
     */
    public void PodesiNizUspavanki(String kojiFragment) {
            if(kojiFragment.equals(Staticke.ID_SONGS_FRAGMENT)) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                String currentcat= sp.getString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs);

                Log.i("fragtest", "poziva podesinizuspavanki");
                Log.i("test_skracenica", "Skracenica " + currentcat);

                // The database is created lazily here and in several other methods, so these calls
                // also work if bazaUspavanki is still null.
                if (bazaUspavanki == null) {
                    bazaUspavanki = new DatabaseUspavanke(this);
                }
                listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(currentcat);
                Log.i("fragtest", "broj pesama: " + listaUspavanki.size());
            } else if(kojiFragment.equals(Staticke.ID_FAVORITES_FRAGMENT)){
                if (bazaUspavanki == null) {
                    bazaUspavanki = new DatabaseUspavanke(this);
                }
                listaUspavanki = bazaUspavanki.vratiSveFavorite();
            }
    }

    public void ObustaviDownloadPesme(int idUBazi) {
        // Forwards the song's database id to the download manager, which owns all running
        // downloads.
        songsDownloadManager.PrekiniDownload(idUBazi);
    }

    public int VratitrenutniProgress(int idUBazi) {
        return songsDownloadManager.VratiTrenutniProgress(idUBazi);
    }

    /**
     * Gives the same result as returning isDownloadInProgrees directly.
     */
    public boolean proveriDaLiJeDownloadProgressUToku(int idUBazi) {
        boolean result = false;
        if(songsDownloadManager.isDownloadInProgrees(idUBazi)) {
            result = true;
        }
        return result;
    }
    /**
     * Asks each list fragment that exists to redraw its playback controls, for example after the
     * playback state changes.
     */
    public void UpdateujKomandniInterfejsRoditelj() {
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if (frag != null) {
            frag.RefreshKomandniInterfejsEksterno();
        }
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if (frag2 != null) {
            frag2.RefreshKomandniInterfejsEksterno();
        }
    }
    @Override
    protected void onDestroy() {
        // Cleanup order: ad helper, database, more-apps helper, receivers, then downloads. The
        // empty catches keep a failing close or cancel from stopping the steps after it.
        interstitialHelper.onDestroy();
        try {
            bazaUspavanki.close();
        } catch (Exception e) {
        }
        try {
            mAH.cancel(true);
        } catch (Exception e) {
        }
        // Each receiver here was registered in onCreate, so these calls pair one for one with
        // those registrations.
        unregisterReceiver(receiver);
        unregisterReceiver(receiverTimer);
        unregisterReceiver(receiverUgasiLyrics);

        //Ugasi DownloadManager trkove
        songsDownloadManager.PrekiniDownloadSvihPesama();
        // The base onDestroy runs only after the activity's own resources are released.
        super.onDestroy();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
    }

    public boolean isDownloadAllstarted() {
        return downloadAllstarted;
    }

    public void setDownloadAllstarted(boolean downloadAllstarted) {
        this.downloadAllstarted = downloadAllstarted;
    }

    /**
     * Counts by loading the full list of songs not yet downloaded and taking its size.
     */
    public int returnNumberOfNotDownloaded() {
        if (bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        return bazaUspavanki.vratiSveNeDownloadovane().size();
    }

    public int returnNumberDownloaded() {
        if(bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        return bazaUspavanki.vratiSveDownloadovane().size();
    }

    public SongsDownloadManager getSongsDownloadManager() {
        return  songsDownloadManager;
    }
    public void SkiniPesmu(int idUbazi) {
        songsDownloadManager.downloadSongWithId(idUbazi);
    }

    /**
     * Setup order matters: the loader is shown first, the drawer is wired, and the download
     * manager and audio are set up. Then the receivers are registered, the database and fragment
     * manager are created, the helpers are built, and only then is the first tab attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loaderView = (LoaderView) findViewById(R.id.loader_view);
        // interstitialHelper is assigned a few lines later; that works because the listener runs
        // only when the user taps continue, long after onCreate has returned.
        loaderView.setOnContinueClickListener(new LoaderView.OnContinueClickListener() {
            @Override
            public void ContinueButtonClicked() {

                // CALL INTERSTITIAL ON ENTRY
                interstitialHelper.CallInterstitial(MainActivity.this,
                        InterstitialHelper.INTERSTITIAL_ON_ENTRY);
            }
        });
        // A null bundle means a fresh launch, so the loader does not reappear when the activity is
        // recreated, for example after rotation.
        if (savedInstanceState == null) {
            loaderView.ShowLoader();
        }
        // Created from the application context; onDestroy later cancels it.
        mAH = new MoreAppsHelper(getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();

        interstitialHelper = new InterstitialHelper(this, true);

        InstantiateDrawerALyoute();

        // Stores the current connection state in the shared static flag at startup; the network
        // branch of the receiver reads the same flag.
        if(isOnline()) {
            Staticke.systemIsOnline = true;
        } else {
            Staticke.systemIsOnline = false;
        }

        songsDownloadManager = new SongsDownloadManager(this);
        // Each callback passes the song's database id to every listener that currently exists: the
        // songs fragment, the favorites fragment and the more-options dialog, each looked up by
        // tag.
        songsDownloadManager.setCallBack(new SongsDownloadManager.callbackDownloadManager() {

            @Override
            public void downloadStarted(int idUbazi) {
                Log.i("test_download","-----> MainActivity" + idUbazi +
                        "Test za download downloadStarted for song with id: " + idUbazi);
                //Proveri da li je fragment kreiran i izvikaj callback za StArt download
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag!=null) {
                    frag.downloadStarted(idUbazi);
                }

                //Proveri da li je sledeci fragmend kreiran i izvikaj callback
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2!=null) {
                    frag2.downloadStarted(idUbazi);
                }

                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3!=null) {
                    frag3.downloadStarted(idUbazi);
                }
            }

            @Override
            public void downloadProgressErrorocured(int idUbazi) {
                Log.i("test_download","-----> MainActivity" + idUbazi +
                        "Test za download error occured for song with id: " + idUbazi);

                //Proveri da li je fragment kreiran i izvikaj callback za error
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag!=null) {
                    frag.downloadProgressErrorocured(idUbazi);
                }

                //Proveri da li je sledeci fragmend kreiran i izvikaj callback
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2!=null) {
                    frag2.downloadProgressErrorocured(idUbazi);
                }

                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3!=null) {
                    frag3.downloadProgressErrorocured(idUbazi);
                }
            }

            @Override
            public void downloadProgressFinishedSuccsesfully(int idUbazi) {
                Log.i("test_download","-----> MainActivity" + idUbazi +
                        "Test za download downloadProgressFinishedSuccsesfully with id: " + idUbazi);


                ////Uradi update
                String rutaFolderaZaDownload;
                // The success path stores the file location and the downloaded flag before it
                // notifies the fragments, so they read updated rows when they refresh. For
                // example, a song whose server id is 42 ends up at external storage, then the
                // UlazniPodaci.packagenameId folder, then 42.mp3.
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard.getAbsolutePath()
                        + "/" + UlazniPodaci.packagenameId);
                dir.mkdirs();
                rutaFolderaZaDownload = dir.getAbsolutePath();
                String lokalnaAdresaZaDownload = rutaFolderaZaDownload + File.separator +
                        bazaUspavanki.VratiUspavankuSaIdjem(idUbazi).getJedinstvenIdSaServera() +
                        ".mp3";
                // Zapamti lokalnu adresu i oznaci pesmu kao downloadovanu
                bazaUspavanki.setLokalnaAdresa(idUbazi, lokalnaAdresaZaDownload);
                // Setting the path and the flag are two separate database calls, made in this
                // order.
                bazaUspavanki.setDownloaded(idUbazi,true);


                //Proveri da li je fragment kreiran i izvikaj callback za success
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag!=null) {
                   frag.downloadProgressFinishedSuccsesfully(idUbazi);
                }

                //Proveri da li je sledeci fragmend kreiran i izvikaj callback
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2!=null) {
                    frag2.downloadProgressFinishedSuccsesfully(idUbazi);
                }

                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3!=null) {
                    frag3.downloadProgressFinishedSuccsesfully(idUbazi);
                }
            }

            @Override
            public void downloadProgressChanged(int idUbazi, int progress) {
                // The progress value goes out unchanged to all three listeners, so they show the
                // same number.
                Log.i("test_download","-----> MainActivity" + idUbazi +
                        "Test za download downloadProgressChanged with id: " + idUbazi +
                        " current progress is " + progress + " %");
                //Proveri da li je fragment kreiran i izvikaj callback za progres change

                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag!=null) {
                    frag.downloadProgressChanged(idUbazi, progress);
                }

                //Proveri da li je sledeci fragmend kreiran i izvikaj callback
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2!=null) {
                    frag2.downloadProgressChanged(idUbazi, progress);
                }

                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3!=null) {
                    frag3.downloadProgressChanged(idUbazi, progress);
                }
            }

            @Override
            public void downloadCanceled(int idUbazi) {
                //Proveri da li je fragment kreiran i izvikaj callback za canceled
                SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
                if(frag!=null) {
                    frag.downloadCanceled(idUbazi);
                }

                //Proveri da li je sledeci fragmend kreiran i izvikaj callback
                FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
                if(frag2!=null) {
                    frag2.downloadCanceled(idUbazi);
                }

                DialogCustomMoreOptionsFragment frag3 = VratiFragment(Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
                if(frag3!=null) {
                    frag3.downloadCanceled(idUbazi);
                }
            }
        });

        /**
         *** audio setvanje zvuka uredjaja
         */
       audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
       // Sets music volume to 80 percent of the maximum, truncated by the int cast: a maximum of
       // 15 gives 12, and a maximum of 7 gives 5.6, which becomes 5. Flag 0 changes it without
       // showing the system volume UI.
       maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
       int tempJacina = (int) (maxVolume*0.8f);
       audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempJacina, 0);
       curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

      // Static back-reference through which other components reach this activity.
      Staticke.roditeljfragmenata = MainActivity.this;
        // The first receiver's filter carries three actions, which its onReceive tells apart.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST);
        filter.addAction(Staticke.FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED);
        filter.addAction(Staticke.FILTER_UPALI_NO_INTERNET_DIJALOG);
        registerReceiver(receiver, filter);

        IntentFilter filterTimer = new IntentFilter();
        filterTimer.addAction(Staticke.FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE);
        registerReceiver(receiverTimer, filterTimer);

        IntentFilter filterUgasiLyrics = new IntentFilter();
        filterUgasiLyrics.addAction(Staticke.FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW);
        registerReceiver(receiverUgasiLyrics, filterUgasiLyrics);


        // Created unconditionally here; the lazy null checks elsewhere cover calls that may come
        // before this line.
        bazaUspavanki = new DatabaseUspavanke(this);
        // Has to be set before UbaciFragmentAllSongs below, since the helpers' transactions all go
        // through this field.
        fragmentManager = getSupportFragmentManager();
        AllSongsTab = new FragmentHelper<SongsFragment>(this, Staticke.TAG_SONGS_FRAGMENT,
                SongsFragment.class);
        FavoritesTab = new FragmentHelper<FavoritesFragment>(this, Staticke.TAG_FAVORITES_FRAGMENT,
                FavoritesFragment.class);
        MoreAppsTab = new FragmentHelper<MoreAppsFragment>(this, Staticke.TAG__MOREAPPS__FRAGMENT,
                MoreAppsFragment.class);
        // The app always starts on the all-songs tab.
        UbaciFragmentAllSongs();
        // Total across all songs, not just the selected category.
        ukupanBrojPesama = bazaUspavanki.VratiSvePesme().size();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps references to the two timer items so PodesiTimerTextElement can show, hide and
        // retitle them later.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        timerIcon = menu.findItem(R.id.timer_icon);
        timerItem = menu.findItem(R.id.timer_item);
        return true;
    }

    public int UkupanBrojPesama() {
        return ukupanBrojPesama;
    }

    /**
     * Does the same as the empty-back-stack branch of the drawer listener: hides the Up arrow and
     * makes the navigation button open the drawer.
     */
    public void SetActionBarIconPatch() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toggle.syncState();
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                });
    }

    /**
     * Detaches every tab's last fragment, then attaches a new songs fragment in the container. The
     * lookup runs before the committed transactions execute, so it reaches a fragment already
     * registered under the songs tag, if there is one.
     */
    public void UbaciFragmentAllSongs() {
        AllSongsTab.DetachujFragment();
        MoreAppsTab.DetachujFragment();
        FavoritesTab.DetachujFragment();
        AllSongsTab.AttachujFragment();
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if (frag != null) {
            frag.UpdateujAdapter();
        }
    }

    /**
     * Same sequence as UbaciFragmentAllSongs, but a new favorites fragment ends up in the
     * container.
     */
    public void UbaciFragmentFavorites() {
        FavoritesTab.DetachujFragment();
        MoreAppsTab.DetachujFragment();
        AllSongsTab.DetachujFragment();
        FavoritesTab.AttachujFragment();
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if (frag2 != null) {
            frag2.UpdateujAdapter();
        }
    }

    /**
     * Sets a one-shot alarm to NotifReceiver, time ms from now. With the same request code and an
     * equal intent, getBroadcast returns the same PendingIntent, so a new call replaces the
     * earlier alarm, and OtkaziNotifikaciju with that code cancels it.
     */
    public void ZakaziNotifikaciju(long time, int request_code) {
        Intent intent = new Intent(this, NotifReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, request_code, intent, 0);
        AlarmManager am=(AlarmManager)getSystemService(Activity.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, pendingIntent);
    }

    public void ZakaziNotifikacijuZaSubotu() {
        // Starts from the current moment and moves it to Saturday 20:59:00 of the current calendar
        // week; milliseconds keep their current value. For example, on a Wednesday morning the
        // target is three days ahead and diff is positive.
        Calendar notifDate = Calendar.getInstance();
        notifDate.set(Calendar.HOUR_OF_DAY,20);
        notifDate.set(Calendar.MINUTE,59);
        notifDate.set(Calendar.SECOND,00);
        notifDate.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);

        long diff = notifDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        // With a week that starts on Monday, Saturday 20:59 is already past on Sunday, so diff is
        // at most 0 and the date moves to the following Saturday, six days ahead.
        if(diff <= 0) {
            notifDate.set(Calendar.HOUR_OF_DAY,20);
            notifDate.set(Calendar.MINUTE,59);
            notifDate.set(Calendar.SECOND,00);
            // The date is still this week's Saturday, so seven days later is the next one.
            notifDate.add(Calendar.DAY_OF_MONTH, 7);

        }

        Intent intent = new Intent(this, NotifReceiver.class);
        // Request code 1110 has to match the OtkaziNotifikaciju(1110) call in onResume, or the
        // Saturday alarm would never be canceled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1110, intent, 0);
        AlarmManager am=(AlarmManager)getSystemService(Activity.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, notifDate.getTimeInMillis(), pendingIntent);


    }

    /**
     * Builds an intent equal to the one scheduled (same receiver, same request code, no extras),
     * so AlarmManager finds and cancels that alarm.
     */
    public void OtkaziNotifikaciju(int request_code) {
        Intent intent = new Intent(this, NotifReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, request_code, intent, 0);
        AlarmManager am=(AlarmManager)getSystemService(Activity.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    @Override
    public void onClick(View view) {
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);


        if (id == R.id.classic_misic) {
            // PodesiNizUspavanki reads the same key later, so the chosen category is also the one
            // used after a restart.
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.classic_music_cat).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.classic_music_cat);
            //Refresh fragments and restart
            showByCategory(listaUspavanki);
        }

        if (id == R.id.lullabies_music) {
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.lullabies_music_cat).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.lullabies_music_cat);
            showByCategory(listaUspavanki);
        }

        if (id == R.id.nature_sounds_music) {
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.nature_music_cat).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.nature_music_cat);
            showByCategory(listaUspavanki);
        }

        if (id == R.id.relaxing_music) {
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.relaxing_music_cat).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.relaxing_music_cat);
            showByCategory(listaUspavanki);
        }

        if (id == R.id.smoothing_music) {
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.soothing_music_cat).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.soothing_music_cat);
            showByCategory(listaUspavanki);
        }

        if (id == R.id.italian_music) {
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.italian_music_cat).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.italian_music_cat);
            showByCategory(listaUspavanki);
        }

        if (id == R.id.all_songs_music) {
            sp.edit().putString(Staticke.KLJUC_IZABRANA_KATEGORIJA, Staticke.all_songs).apply();
            listaUspavanki = bazaUspavanki.vratiSveUspavankeOdgovarajuceKategorije(Staticke.all_songs);
            Log.i("all_songs", "all_songs" + listaUspavanki.size());
            showByCategory(listaUspavanki);
        }

        // No id can match both a category and an action item, so at most one branch among all the
        // checks runs.
        if(id == R.id.download_all_item) {
            DownloadAllSongs();
        } else if(id == R.id.privacy_policy_item) {
            OpenPrivacyPolicy();
        } else if(id == R.id.rate_item) {
            RateAppFunction();
        } else if(id == R.id.more_apps_item) {
            moreApps();
        }


        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Refreshes the adapters of the existing list fragments, then puts a new songs fragment in the
     * container, which also leaves the favorites tab if that was open.
     */
    private void showByCategory(ArrayList<DatabaseElementUspavanka> listaUspavanki) {
        RefreshFragmentAdapters();
        UbaciFragmentAllSongs();
    }

    public void setujDefaultStanje() {
        try {
            // Sends the stop broadcast; any exception it raises is caught and ignored.
            ZaustaviPesmu();
        } catch (Exception e) {
        }
    }


    public void moreApps() {
        try {
            // Tries the store app's market scheme first. If no app handles it, startActivity
            // throws, and the web search with the same publisher term opens instead; a second
            // failure is ignored.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + mAH.VratiTerminZaPretragu() + "\""));
            startActivity(browserIntent);
        } catch (Exception e) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:\"" + mAH.VratiTerminZaPretragu() + "\""));
                startActivity(browserIntent);
            } catch (Exception e1) {

            }
        }
    }

    public void RateAppFunction() {
        try {
            // Only ActivityNotFoundException triggers the web fallback, and that fallback call is
            // not wrapped in a try.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    public void OpenPrivacyPolicy() {

        String uri = "https://privacy.example/privacy-policy/";
        // The page address reaches the fragment as its "url" argument.
        policyFragment = new PrivacyPolicyFragment();
        Bundle bundle = new Bundle();

// add something to the bundle for the client to get.
        bundle.putString("url", uri);

        policyFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The "policy_fragment_tag" tag has to match the lookups in onBackPressed, which uses it to
        // decide whether back closes this screen, and in GoBackToRecordFragment, which removes it.
        ft.replace(R.id.container, policyFragment, "policy_fragment_tag");
        // The back-stack entry shows the Up arrow through the listener set up in
        // InstantiateDrawerALyoute, and lets back undo the replace.
        ft.addToBackStack("map");
        ft.commit();
    }

    private void GoBackToRecordFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        // Removes the policy fragment, then pops its back-stack entry so the container's earlier
        // content returns and the listener sees an empty stack.
        trans.remove(manager.findFragmentByTag("policy_fragment_tag"));
        trans.commit();
        manager.popBackStack();

    }

    /**
     * Shows the download-all dialog under the tag "DIALOG". DialogFragment.show commits normally,
     * so a call after the state is saved throws, and the catch ignores it.
     */
    public void DownloadAllSongs() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            dialogDownloadAllFragment = new DialogDownloadAllFragment();
            dialogDownloadAllFragment.show(fm, "DIALOG");
        } catch (Exception e) {

        }
    }

    /**
     * Called by the receiver for FILTER_SERVIS_GLAVNA_AKTIVNOST; each list fragment that exists
     * reloads itself.
     */
    public void UpdateujSongs() {
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if (frag != null) {
            frag.Refresh();
        }
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if (frag2 != null) {
            frag2.Refresh();
        }
    }

    /**
     * Only the favorites list is told to refresh here, since it is the one that changes when a
     * favorite is removed.
     */
    public void UpdateujListuUFavoritesFragmentu() {
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if (frag2 != null) {
            frag2.RefreshListeZaSklanjanjeFavorite();
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity and uses the outer static
     * fragmentManager. Each attach or add creates a new fragment instance and keeps it in
     * mFragment, which is the only one a later detach acts on. All failures inside it are
     * swallowed.
     */
    public static class FragmentHelper<T extends Fragment> {

        private final Activity mActivity;
        private final String mTag;
        private final Class<T> mClass;
        /**
         * Null until the first AttachujFragment or AddToStack call; until then DetachujFragment
         * does nothing.
         */
        private Fragment mFragment;

        public FragmentHelper(Activity activity, String tag, Class<T> clz) {
            mActivity = activity;
            mTag = tag;
            mClass = clz;
        }

        public void AttachujFragment() {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Fragment.instantiate creates the class through its public no-argument
                // constructor, so each fragment class used here needs one.
                mFragment = Fragment.instantiate(mActivity, mClass.getName());
                ft.replace(R.id.container, mFragment, mTag);
                // commitAllowingStateLoss lets a tab switch happen even after the activity's state
                // is saved; the cost is that such a change can be lost if the activity is
                // recreated.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }

        //Ovaj metod detachuje fragmend ALi ng posle detacha ne radi attach
        public void DetachujFragment() {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Detaches only the instance this helper made last, not any other fragment
                // registered under the same tag.
                if (mFragment != null) {
                    ft.detach(mFragment);
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Adds on top of the container's current content instead of replacing it, and records a
         * back-stack entry so back removes it again.
         */
        public void AddToStack() {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                mFragment = Fragment.instantiate(mActivity, mClass.getName());
                ft.add(R.id.container, mFragment, mTag);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unchecked cast: the caller's variable type decides T, so pairing a tag with the wrong class
     * throws ClassCastException at the assignment. A tag that is not registered gives null.
     */
    public <T> T VratiFragment(String tag_fragmenta) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag_fragmenta);
    }

    /**
     * Playback commands are implicit broadcasts that carry only an action, plus the song's
     * database id for play and continue; anything registered for that action receives them.
     */
    public void NastaviPesmuIliPustiIzPocetka(int idUBazi) {
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN);
        intent.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, idUBazi);
        sendBroadcast(intent);
    }

    /**
     * Pause, stop, next and previous need no song id, so their intents have no extras.
     */
    public void PauzirajPesmu() {
        Log.i("pauza_test", "zove_pauziraj ManinActivity");
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE);
        sendBroadcast(intent);
    }

    public void PustiPesmu(int idUBazi) {
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY);
        intent.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, idUBazi);
        sendBroadcast(intent);
    }

    public void ZaustaviPesmu() {
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);
        sendBroadcast(intent);
    }

    /**
     * Upani property u bazi
     * @param idUBazi - ID of the song in DB
     * @param value- new value for the property
     * @param idFragmenta - da bih znao koji mi je niz uspavanki otvoren
     */
    public void UpdateujFavorita(int idUBazi, boolean value, String idFragmenta) {
        // Writes the favorite flag, then reloads listaUspavanki for the named screen so the list
        // in memory matches the database.
        if(bazaUspavanki == null) {
            bazaUspavanki = new DatabaseUspavanke(this);
        }
        bazaUspavanki.setFavorite(idUBazi,value);
        PodesiNizUspavanki(idFragmenta);
    }

    /**
     * Read text from internal memory
     * @param filename - name of the file
     * @return return string with text
     */
    public String read(String filename) {
        String content = "";
        try{
            FileInputStream fis = openFileInput(filename);
            // available() is used as the full file size for internal files, and the loop reads
            // into the same buffer until EOF. A missing file returns an empty string.
            byte[] input = new byte[fis.available()];
            while(fis.read(input) > 0){
            }
            fis.close();
            // Decoded with the platform default charset; write encodes with getBytes, which uses
            // the same default, so a round trip gives back the same text.
            content += (new String(input));

        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Write text
     * @param cont - text
     * @param filename - text
     */
    public void write(String cont, String filename) {
         try{
                // MODE_PRIVATE replaces any existing file with this name rather than appending to
                // it.
                FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
                   fos.write(cont.getBytes());
                   fos.close();

            }catch(FileNotFoundException e) {
               e.printStackTrace();
           }catch(IOException e) {
               e.printStackTrace();
           }
    }

    /**
     * Turns on a sleep timer in this order: timer icons go black, the alarm index goes up, the
     * active flag is saved, the alarm is set, the start broadcast is sent and the toolbar is
     * refreshed. SongsFragment.timer must already be set; only the favorites icon is checked for
     * null.
     */
    public void UkljuciSleepTimer() {
        SongsFragment.timer.setImageResource(R.drawable.ic_timer_black_36dp);
        if(FavoritesFragment.timer!= null) {
            FavoritesFragment.timer.setImageResource(R.drawable.ic_timer_black_36dp);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int trenutniIndeksAktivnogSleepTimera =
                sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA, 0);
        // The index runs 1, 2, 3 and onward from the default 0, and any value above 100000 goes
        // back to 1. Each timer therefore gets a new request code for its alarm.
        if(trenutniIndeksAktivnogSleepTimera > 100000) {
            trenutniIndeksAktivnogSleepTimera = 1;
        } else {
            trenutniIndeksAktivnogSleepTimera += 1;
        }
        sp.edit().putInt(Staticke.KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA,
                trenutniIndeksAktivnogSleepTimera).apply();
        // The active flag is saved before the alarm is set, so PodesiTimerTextElement at the end
        // already sees the timer as on.
        SetujUpanjenSleepTimer(true);
        PosaljiAlarmIntentReceiveru(trenutniIndeksAktivnogSleepTimera);
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_POKRENI_SLEEP_TIMER_SERVISA);
        sendBroadcast(intent);

        PodesiTimerTextElement();
    }

    /**
     * Setuj upanjen/ugasen sleep timer
     * @param upaljen -
     */
    public void SetujUpanjenSleepTimer(boolean upaljen) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,upaljen).apply();
    }
    /**
     * Turns the saved option index 0 to 5 into a duration from the Staticke constants, then sets
     * an alarm that fires after that duration and saves the trigger time. An index outside 0 to 5
     * leaves the duration at 0, so the alarm fires at once.
     */
    public void PosaljiAlarmIntentReceiveru(int idSleepAlarma) {
        Log.i("test_sleep_timer","poziva PosaljiAlarmIntentReceiveru" + idSleepAlarma);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int indeksIzabraneOpcijeSleepTimera =
                sp.getInt(Staticke.KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE, 0);
        long vremeAlarma = 0;
        switch (indeksIzabraneOpcijeSleepTimera) {
            case 0:
                vremeAlarma = Staticke.prvaOpcijaMilisekunde;
                getResources().getString(R.string.one_minute);
                break;
            case 1:
                vremeAlarma = Staticke.drugaOpcijaMilisekunde;
                getResources().getString(R.string.ten_minutes);
                break;
            case 2:
                vremeAlarma = Staticke.trecaOpcijaMilisekunde;
                getResources().getString(R.string.thirty_minutes);
                break;
            case 3:
                vremeAlarma = Staticke.cetvrtaOpcijaMilisekunde;
                getResources().getString(R.string.one_hour);
                break;
            case 4:
                vremeAlarma = Staticke.petaOpcijaMilisekunde;
                getResources().getString(R.string.five_hours);
                break;
            case 5:
                vremeAlarma = Staticke.sestaOpcijaMilisekunde;
                getResources().getString(R.string.ten_hours);
            break;
        }
        Log.i("test_sleep_timer","vreme " + vremeAlarma);
        Intent intent = new Intent(this, SleepTimerBroadcastReceiver.class);
        intent.putExtra(Staticke.KLJUC_INTENT_SLEEP_TIMER_BROADCAST,idSleepAlarma);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the new
        // extra is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), idSleepAlarma, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Trigger time is the wall-clock time now plus the chosen duration; it is saved under
        // KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER below.
        long vremeZaKadaJeZakazanSleepTimer = System.currentTimeMillis() + vremeAlarma;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, AlarmManager.set may postpone delivery to batch alarms, so setExact is
        // used there to fire on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, vremeZaKadaJeZakazanSleepTimer,
                    pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    vremeZaKadaJeZakazanSleepTimer,
                    pendingIntent);
        sp.edit().putLong(Staticke.KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER,
                vremeZaKadaJeZakazanSleepTimer).apply();
    }

    public void PrikaziDijalogSleepTimerUpaljen() {
        // The flag is set before the dialog shows so CustomDijalogPrikazan reports it; both
        // buttons clear it again.
        sleepTimerAlertVecUpaljenPrikazan = true;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.sleep_timer_already_set));

        // The yes answer sits on the negative button. It greys the timer icons, saves the timer as
        // off and hides the toolbar countdown.
        alertDialog.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SongsFragment.timer.setImageResource(R.drawable.ic_timer_grey600_36dp);
                        if(FavoritesFragment.timer!= null) {
                            FavoritesFragment.timer.setImageResource(R.drawable.ic_timer_grey600_36dp);
                        }
                        SetujUpanjenSleepTimer(false);
                        PodesiTimerTextElement();
                        UgasenSleepTimerAlertVecUpaljen();
                        dialog.cancel();

                    }
                });

        alertDialog.setPositiveButton(getString(R.string.no),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                UgasenSleepTimerAlertVecUpaljen();
                dialog.cancel();
            }
        });

        // Not cancelable, so the dialog can only be closed with one of the two buttons, and each
        // of them clears the flag.
        alertDialog.setCancelable(false);


        alertDialog.show();
    }

    /**
     * Updates the toolbar's timer items from the saved active flag. When the timer is on, both
     * items are shown and the countdown text is copied unless it is "0". When it is off, both are
     * hidden.
     */
    public void PodesiTimerTextElement() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sleepTimerAktivan = sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false);
        if(timerItem != null) {
            // A hidden timer item means no countdown is on screen, so the shared text is cleared.
            // The first call after UkljuciSleepTimer therefore titles the item with an empty
            // string until a timer broadcast brings the real text.
            if(! timerItem.isVisible()) {
                Staticke.vremeDoGasenja = "";
            }
        }

        if(sleepTimerAktivan) {
            if(timerItem != null) {
                timerItem.setVisible(true);
                // A value of "0" leaves the title as it was instead of showing zero.
                if(! Staticke.vremeDoGasenja.equals("0") ) {
                    timerItem.setTitle(Staticke.vremeDoGasenja);
                }

            }
            if(timerIcon != null) {
                timerIcon.setVisible(true);
            }


        } else {
            if(timerItem != null) {
                timerItem.setVisible(false);
            }
            if(timerIcon != null) {
                timerIcon.setVisible(false);
            }
        }
    }

    public void UpaliLyricsView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored 0 means the more-options dialog was opened from the songs list; any other value
        // sends the request to the favorites list.
        int odakleJe = sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0);
        if(odakleJe==0) {
            SongsFragment frag2 = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
            if (frag2 != null) {
                frag2.UpaliLyricsView();
            }
        } else {
            FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
            if (frag2 != null) {
                frag2.UpaliLyricsView();
            }
        }
    }

    /**
     * Closes the lyrics view in both lists, since the request does not say which one opened it.
     */
    public void UgasiLyricsView() {
        SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if (frag != null) {
            frag.UgasiLyricsView();
        }
        FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if (frag2 != null) {
            frag2.UgasiLyricsView();
        }
    }

    public void PrikaziCustomDiajlogMoreOtions() {
        try {
            moreOptionsFragmentPrikazan = true;
            FragmentManager fm = getSupportFragmentManager();
            moreOptionsDialog = DialogCustomMoreOptionsFragment.newInstance("Some title");
            FragmentTransaction ft = fm.beginTransaction();
            // Added without a container, as a dialog. Its tag is the one the download callbacks
            // look up, so this dialog receives download progress while it is open.
            ft.add(moreOptionsDialog, Staticke.TAG__MOREOPTIONS_DIALOG__FRAGMENT);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    public void PrikaziCustomDiajlogSleepTimer() {
        try {
            sleepTimerFragmentPrikazan = true;
            FragmentManager fm = getSupportFragmentManager();
            DialogCustomSleepTimerFragment alertDialog =
                    DialogCustomSleepTimerFragment.newInstance("Some title");
            FragmentTransaction ft = fm.beginTransaction();
            // The sleep-timer, about, no-internet and rate dialogs all use the tag
            // "fragment_alert", so a lookup by that tag cannot tell them apart.
            ft.add(alertDialog, "fragment_alert");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    public void UpaliAboutView() {
        try {
            aboutFragmentPrikazan = true;
            FragmentManager fm = getSupportFragmentManager();
            DialogCustomAboutFragment alertDialog = DialogCustomAboutFragment.newInstance("Some title");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(alertDialog, "fragment_alert");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    public void UpaliNoInternetDijalog() {
        try {
            // Only this dialog is guarded by its flag, so repeated no-internet broadcasts add no
            // second copy until UgasenCustomDijalogNoInternet clears the flag.
            if(! noInternetFragmentPrikazan) {
                noInternetFragmentPrikazan = true;
                FragmentManager fm = getSupportFragmentManager();
                DialogCustomNoInternetFragment alertDialog =
                        DialogCustomNoInternetFragment.newInstance("Some title");
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(alertDialog, "fragment_alert");
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }


    public void UpaliRateDijalog() {
        rateFragmentPrikazan = true;
        // The flag is set at once, but the dialog is added one second later on the thread that
        // created this Handler; errors at that point are ignored.
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    DialogCustomRateFragment alertDialog = DialogCustomRateFragment.newInstance("Some title");
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(alertDialog, "fragment_alert");
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {

                }
            }
         }, 1000);

    }

    /**
     * These clear the flags set when each dialog is shown; the dialogs call them when they close.
     */
    public void UgasenCustomDijalogSleepTimer() {
        sleepTimerFragmentPrikazan = false;
    }
    public void UgasenCustomDijalogMoreOptions() {
        moreOptionsFragmentPrikazan = false;
    }

    public void UgasenCustomDijalogAbout() {
        aboutFragmentPrikazan = false;
    }

    public void UgasenCustomDijalogNoInternet() {
        noInternetFragmentPrikazan = false;
    }

    public void UgasenCustomDijalogRate() {
        rateFragmentPrikazan = false;
    }

    public void UgasenSleepTimerAlertVecUpaljen() {
        sleepTimerAlertVecUpaljenPrikazan = false;
    }

    /**
     * True while any tracked dialog or the timer alert is open.
     */
    private boolean CustomDijalogPrikazan() {
       return (sleepTimerFragmentPrikazan || moreOptionsFragmentPrikazan ||
                        aboutFragmentPrikazan || noInternetFragmentPrikazan ||
               rateFragmentPrikazan || sleepTimerAlertVecUpaljenPrikazan);
    }

    public void NastelujVrednostTrenutnog(int jacina, String tag) {
        // Only records the value; the audio stream is left as it is.
        curVolume = jacina;
    }
    public void PodesiVolume(int jacina, String tag) {
        // Sets the music stream to the given index without showing the system volume UI; valid
        // values run from 0 to the maxVolume read in onCreate.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, jacina, 0);
        curVolume = jacina;
    }

    @Override
    protected void onPause() {
        super.onPause();
        loaderView.onPause();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default false is not used in practice, because drawer setup in onCreate writes true
        // on the first run. While the switch is on, three reminders are set with request codes 0,
        // 1 and 1110.
        if(sharedPreferences.getBoolean(Staticke.KLJUC_ZAKAZANA_NOTIFIKACIJA, false)) {
            ZakaziNotifikaciju(_millis, 0);
            ZakaziNotifikaciju(_millis_two_days, 1);
            ZakaziNotifikacijuZaSubotu();
            Log.i("test_notifikacija", "true");
        } else {
            Log.i("test_notifikacija", "false");
        }
        interstitialHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels all three reminders whether or not they were set; canceling an alarm that is not
        // scheduled has no effect.
        OtkaziNotifikaciju(0);
        OtkaziNotifikaciju(1);
        OtkaziNotifikaciju(1110);
        interstitialHelper.onResume();
    }

    public void PustiSledecu() {
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_POKRENI_SLEDECU);
        sendBroadcast(intent);
    }

    public void PustiPrethodnu() {
        Intent intent = new Intent();
        intent.setAction(Staticke.FILTER_POKRENI_PRETHODNU);
        sendBroadcast(intent);
    }

    /**
     * Checks every network the system reports and returns true if a WIFI or MOBILE one is both
     * connected and available; other network types do not count. With no ConnectivityManager it
     * returns false.
     */
    public boolean isOnline() {
        boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected() && ni.isAvailable())
                        HaveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected() && ni.isAvailable())
                        HaveConnectedMobile = true;
            }
        }
        return HaveConnectedWifi || HaveConnectedMobile;
    }

    /**
     * Refreshes the adapter of each list fragment that exists; showByCategory calls it before
     * switching to the songs tab.
     */
    public void RefreshFragmentAdapters() {
        Log.i("test_pb_download", "poziva iz roditelja RefreshFragmentAdapters");
        final SongsFragment frag = VratiFragment(Staticke.TAG_SONGS_FRAGMENT);
        if(frag!=null) {
            frag.UpdateAdapter();
        }

        final FavoritesFragment frag2 = VratiFragment(Staticke.TAG_FAVORITES_FRAGMENT);
        if(frag2!=null) {
           frag2.UpdateAdapter();
        }

    }

}
