/*
 * Holds app-wide constants and shared mutable state in static fields: broadcast action strings,
 * SharedPreferences key names, sleep-timer durations, fragment tags and shared players. It also
 * has one helper that maps the stored id of the playing song to its position in a list. Other
 * classes read these fields directly, so SleepTimeAdapter, SleepTimerBroadcastReceiver and
 * RemoveControlWidget agree on keys and actions only because they use the same field. Fields that
 * are not final can be reassigned at runtime by any class, and every reader then sees the new
 * value.
 */
package com.dorrorix.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.bradavex.helper.UlazniPodaci;

import java.util.ArrayList;

public class Staticke {
    public static final String LINK_TO_EXTERNAL_PRIVACY_POLICY = "https://policy-site.example/privacy-policy/";

    public static String classic_music_cat="en";
    public static String lullabies_music_cat="fr";
    public static String nature_music_cat="es";
    public static String relaxing_music_cat="de";
    public static String soothing_music_cat="pt";
    public static String italian_music_cat="it";
    public static String all_songs="all_songs";
    /**
     * These flags are plain static fields with no locking; whichever class writes last decides
     * what every reader sees.
     */
    public static boolean playerPaused = false;
    public static boolean systemIsOnline;
    public static int marginTest=0;
    public static String KLJUC_IZABRANA_KATEGORIJA="KLJUC_IZABRANA_KATEGORIJA";

    /**
     * Two player slots shared across classes; both start null, so a reader must check for null
     * before calling them.
     */
    public static MediaPlayer bckPlayer=null;
    public static MediaPlayer pomBckPlayer=null;

    public static String vremeDoGasenja="";
    public static String LINK_GLAVNI_JSON="https://ia601501.us.archive.org/24/items/BabyLullabies/BabyLullabies.json";

    public static AnimationDrawable animacijaSongElementPlay = null;
    /**
     * Each action name ends with UlazniPodaci.packagenameId, so the same base name gives a
     * different action string for a different value of that id. Sender and receiver must use the
     * same field for the strings to match.
     */
    public static String FILTER_SERVIS_GLAVNA_AKTIVNOST= "FILTER_SERVIS_GLAVNA_AKTIVNOST" + UlazniPodaci.packagenameId;
    public static String FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED = "FILTER_SERVIS_GLAVNA_AKTIVNOST_NETWORK_STATE_CHANGED"+UlazniPodaci.packagenameId;
    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY= "FILTER_GLAVNA_AKTIVNOST_SERVIS_PLAY" + UlazniPodaci.packagenameId;
    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP= "FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP" + UlazniPodaci.packagenameId;
    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE= "FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE" + UlazniPodaci.packagenameId;

    public static String FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN= "FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN" + UlazniPodaci.packagenameId;

    public static String FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE="FILTER_GLAVNA_AKTIVNOST_TIMER_UPDATE" + UlazniPodaci.packagenameId;
    public static String FILTER_POKRENI_SLEEP_TIMER_SERVISA="FILTER_POKRENI_SLEEP_TIMER_SERVISA"+ UlazniPodaci.packagenameId;
    public static String FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW="FILTER_SERVIS_GLAVNA_UGASI_LYRICS_VIEW"+ UlazniPodaci.packagenameId;

    public static String FILTER_POKRENI_SLEDECU="FILTER_POKRENI_SLEDECU"+ UlazniPodaci.packagenameId;
    public static String FILTER_POKRENI_PRETHODNU="FILTER_POKRENI_PRETHODNU"+ UlazniPodaci.packagenameId;
    public static String FILTER_POKRENI_TRENUTNU="FILTER_POKRENI_TRENUTNU"+UlazniPodaci.packagenameId;

    public static String FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF="FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF" + UlazniPodaci.packagenameId;

    public static String FILTER_UPALI_NO_INTERNET_DIJALOG="FILTER_UPALI_NO_INTERNET_DIJALOG" + UlazniPodaci.packagenameId;
    public static String FILTER_NETWORK_RECEIVER_STATE_CHANGED="FILTER_NETWORK_RECEIVER_STATE_CHANGED" + UlazniPodaci.packagenameId;
    public static String FILTER_ZA_FLURRY_OTVORI_SESIJU="FILTER_ZA_FLURRY_OTVORI_SESIJU" + UlazniPodaci.packagenameId;
    public static String FILTER_ZA_FLURRY_ZATVORI_SESIJU="FILTER_ZA_FLURRY_ZATVORI_SESIJU" + UlazniPodaci.packagenameId;
    public static String FILTER_ZA_FLURRY_POSALJI_EVENT="FILTER_ZA_FLURRY_POSALJI_EVENT" + UlazniPodaci.packagenameId;

    public static final int NOTIF_ID=12345;

    /**
     * Unlike the FILTER fields these are final. RemoveControlWidget attaches PLAY_STOP and CLOSE
     * to its notification buttons.
     */
    public static final String NOTIF_ACTION_PLAY_STOP = "NOTIF_ACTION_PLAY_STOP"+ UlazniPodaci.packagenameId;
    public static final String NOTIF_ACTION_PREVIOUS = "NOTIF_ACTION_PREVIOUS"+ UlazniPodaci.packagenameId;
    public static final String NOTIF_ACTION_NEXT = "NOTIF_ACTION_NEXT"+ UlazniPodaci.packagenameId;
    public static final String NOTIF_ACTION_CLOSE="NOTIF_ACTION_CLOSE"+ UlazniPodaci.packagenameId;
    public static final String NOTIF_ACTION_BG = "NOTIF_ACTION_BG"+ UlazniPodaci.packagenameId;

    public static String KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS = "KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS" + UlazniPodaci.packagenameId;
    public static String KLJUC_INTENT_SERVIS_GLAVNA_AKTIVNOST = "KLJUC_INTENT_SERVIS_GLAVNA_AKTIVNOST" + UlazniPodaci.packagenameId;

    /**
     * Name of the int extra from which SleepTimerBroadcastReceiver reads the timer index,
     * defaulting to 0 when the extra is absent.
     */
    public static String KLJUC_INTENT_SLEEP_TIMER_BROADCAST = "KLJUC_INTENT_SLEEP_TIMER_BROADCAST" + UlazniPodaci.packagenameId;

    public static String KLJUC_ZAKAZANA_NOTIFIKACIJA = "KLJUC_ZAKAZANA_NOTIFIKACIJA";

    public static String KLJUC_BAZA_POPUNJENA="KLJUC_BAZA_POPUNJENA";

    public static String KLJUC_INDEKS_IZABRANOG_JEZIKA="KLJUC_INDEKS_IZABRANOG_JEZIKA";

    /**
     * Three preference keys that work together. The first holds the option index written by
     * SleepTimeAdapter on click. The second holds the index of the timer currently running, which
     * the receiver compares with the alarm's extra. The third holds the active flag, which the
     * receiver clears when the timer fires.
     */
    public static String KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE = "KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE";
    public static String KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA = "KLJUC_INDEKS_AKTIVNOG_SLEEP_TIMERA";
    public static String KLJUC_SLEEP_TIMER_AKTIVAN = "KLJUC_SLEEP_TIMER_AKTIVAN";

    public static String KLJUC_REPEAT_MODE = "KLJUC_REPEAT_MODE";
    public static String KLJUC_SHUFFLE_MODE = "KLJUC_SHUFFLE_MODE";

    public static String KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER = "KLJUC_ZA_KADA_JE_ZAKAZAN_SLEEP_TIMER";

    /**
     * Read by PronadjiIndeksNaosnovuIdjaUBazi with a default of 1.
     */
    public static String KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE = "KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE";

    public static String KLJUC_FAZA_UCITAVANJA = "KLJUC_FAZA_UCITAVANJA";

    public static String KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE = "KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE";

    public static String KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS = "KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS";
    public static String KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS = "KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS";


    public static String KLJUC_BROJ_ULAZA_U_APLIKACIJU = "KLJUC_BROJ_ULAZA_U_APLIKACIJU";

    public static String KLJUC_INDEKS_U_BAZI_SLEDECE_POM_PLAYER = "KLJUC_INDEKS_U_BAZI_SLEDECE_POM_PLAYER";

    public static String KLJUC_BROJ_KLIKOVA_ZA_REKLAME = "KLJUC_BROJ_KLIKOVA_ZA_REKLAME";

    public static String KLJUC_VREME_KADA_JE_OTISAO_NA_PAUZU = "KLJUC_VREME_KADA_JE_OTISAO_NA_PAUZU";

    public static String KLJUC_RANDOM_INDEKS_SLEDECE = "KLJUC_RANDOM_INDEKS_SLEDECE";

    public static String KLJUC_POSTAVKA_ZA_REKLAME = "KLJUC_POSTAVKA_ZA_REKLAME";

    public static String KLJUC_VREME_USPESNE_PROVERE_JSON = "KLJUC_VREME_USPESNE_PROVERE_JSON";
    public static String KLJUC_VERZIJA_JSONA_APLIKACIJE = "KLJUC_VERZIJA_JSONA_APLIKACIJE";
    /**
     * 2*24*60*60*1000 = 172,800,000 ms, two days. The product is computed as int and then widened
     * to long, which works because it stays below 2,147,483,647.
     */
    public static long vremeZaProveruJsona = 2*24*60*60*1000;

    /**
     * The count of 6 matches the six labels in SleepTimeAdapter. The durations in order are
     * 60,000, 600,000, 1,800,000, 3,600,000, 18,000,000 and 36,000,000 ms, which fit the labels
     * one minute, ten minutes, thirty minutes, one hour, five hours and ten hours. Every product
     * fits in int before widening.
     */
    public static int brojOpcijaZaSleepTimer = 6;
    public static long prvaOpcijaMilisekunde = 1*60*1000;
    public static long drugaOpcijaMilisekunde = 10*60*1000;
    public static long trecaOpcijaMilisekunde = 30*60*1000;
    public static long cetvrtaOpcijaMilisekunde = 1*60*60*1000;
    public static long petaOpcijaMilisekunde = 5*60*60*1000;
    public static long sestaOpcijaMilisekunde = 10*60*60*1000;

    public static String ID_SONGS_FRAGMENT="ID_SONGS_FRAGMENT";
    public static String ID_FAVORITES_FRAGMENT="ID_FAVORITES_FRAGMENT";
    public static String TAG_SONGS_FRAGMENT="TAG_SONGS_FRAGMENT";
    public static String TAG_FAVORITES_FRAGMENT="TAG_FAVORITES_FRAGMENT";
    public static String TAG__MOREAPPS__FRAGMENT="TAG__MOREAPPS__FRAGMENT";
    public static String TAG_SINGLESONG_FRAGMENT="TAG_SINGLESONG_FRAGMENT";
    public static String TAG__MOREOPTIONS_DIALOG__FRAGMENT="TAG__MOREOPTIONS_DIALOG__FRAGMENT";

    public static String PLAYER_PUSTEN="PLAYER_PUSTEN";
    public static String PLAYER_ZAUSTAVLJEN="PLAYER_ZAUSTAVLJEN";

    /**
     * Both markers share the same text, so a value compared against one also matches the other.
     */
    public static String identifikator_pesma_nema_lyrics="none";
    public static String identifikator_pesma_nema_performera="none";


    public static String LOG_TAG="googlovinterstitial";

    public static int brojKlikovaZaOkidanjeReklame=6;
    /**
     * 80 * 1000 = 80,000 ms, that is 80 seconds.
     */
    public static long vremeZaOkidanjeNaOnResume=80 * 1000;

    public static String TAG_WIFI_LOCK = "TAG_WIFI_LOCK";
    public static String TAG_WAKE_LOCK = "TAG_WAKE_LOCK";

    public static MainActivity roditeljfragmenata=null;



    /**
     * Scans the whole list and returns the position of the element whose getID() equals the stored
     * id of the playing song, using 1 when nothing is stored. The loop does not stop at the first
     * hit, so with duplicate ids the last match wins: for ids [4, 7, 7] and a stored 7 it returns
     * 2. An empty list or no match returns -1, which callers must handle before indexing.
     */
    public static int PronadjiIndeksNaosnovuIdjaUBazi(Context context, ArrayList<DatabaseElementUspavanka> trenutnaLista){

        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        int idUBaziPrethodnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        int indeksZaVracanje=-1;

        for(int i=0;i<trenutnaLista.size();i++){
            if(trenutnaLista.get(i).getID()==idUBaziPrethodnoPustene){
                indeksZaVracanje=i;
            }
        }

        return indeksZaVracanje;
    }



}
