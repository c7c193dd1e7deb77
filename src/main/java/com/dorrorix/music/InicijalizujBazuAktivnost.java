/*
 * Decides at launch whether the local song table must be refreshed from the server's main JSON,
 * refreshes it if so, and then hands over to MainActivity. onCreate reads three values from
 * default SharedPreferences: the filled flag, the stored JSON version and the last successful
 * check time. When a refresh is due, ParsirajGlavniJson runs a parse task that downloads the JSON
 * and builds listaUspavanki, carrying over favorite and downloaded flags from the existing rows by
 * server id. A second task then replaces all rows in one transaction, and its result updates the
 * preferences before MainActivity starts or a retry dialog appears. The two tasks share state only
 * through activity fields (listaUspavanki, verzijaJSONASaServera, errorwritingdb), so the write
 * task must run only after the parse task has filled the list.
 */
package com.dorrorix.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class InicijalizujBazuAktivnost extends Activity {

    /**
     * Created fresh for each parse attempt in ParsirajGlavniJson and used only from the parse
     * task's background thread.
     */
    JSONParser jParserNovi;
    ParsirajGlavniJsonAsyncTaskClass isparsirajJsontask ;
    UpisiuBazuAsyncTaskClass upisiuBazuTask ;
    private ProgressDialog pDialog;

    /**
     * Rebuilt empty on each parse attempt and filled by the parse task; the write task inserts
     * exactly these entries, so a retry of the write reuses the last parsed list.
     */
    ArrayList<DatabaseElementUspavanka> listaUspavanki;

    //JSON Node names
    private static final String TAG_SONGS_PARRENT_JSON = "songs";
    /**
     * Keys read from each song object inside the songs object; every one is required, since a
     * missing key makes getString or getBoolean throw and the whole parse counts as failed.
     */
    private static final String TAG_IME = "title";
    private static final String TAG_AUTOR = "author";
    private static final String TAG_DUZINA = "lenght";
    private static final String TAG_WEBSAJT = "author_website";
    private static final String TAG_STREAM = "url";
    private static final String TAG_LYRICS = "lyrics";
    private static final String TAG_LICENCA = "licence";
    private static final String TAG_LICENCA_URL = "licence_url";
    private static final String TAG_JEDINSTVEN_ID_SA_SERVERA = "id";
    private static final String TAG_DOWNLOAD_ALLOWED = "download_allowed";
    /**
     * Top-level integer compared with the version stored in preferences to decide whether the song
     * list must be rebuilt.
     */
    private static final String TAG_VERZIJA_JSON = "version";
    private static final String TAG_CATEGORY = "language";




    DatabaseUspavanke bazaUspavanki;

    AlertDialog.Builder builderNoInternet;
    AlertDialog.Builder builderLoseParsiranjeGlavniJson;
    AlertDialog.Builder builderLosUpisBaza;

    /**
     * Written by the parse task on its background thread and saved to preferences only after a
     * successful database write.
     */
    int verzijaJSONASaServera ;
    /**
     * Read from preferences in onCreate; it is -1 when no version was ever stored, which is lower
     * than any non-negative server version.
     */
    int verzijaJSONAAplikacije ;

    /**
     * Mirror of the stored filled flag; when true, network or parse failures fall back to the
     * existing songs instead of blocking the user.
     */
    private boolean bazaPopunjena =false;
    private boolean potrebanUpdate = true;
    /**
     * Set by the write task's background thread and read in its onPostExecute to choose between
     * success and the retry dialog.
     */
    private boolean errorwritingdb =false;


    @Override
    protected void onDestroy() {
        // Swallows any exception so a failure while closing cannot stop onDestroy from reaching
        // super.
        try{bazaUspavanki.close();}catch(Exception e){}
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens a writable database once and closes it again, and only then is a fresh helper
        // instance kept for the tasks to use.
        bazaUspavanki = new DatabaseUspavanke(this);
        bazaUspavanki.getWritableDatabase();
        bazaUspavanki.close();

        bazaUspavanki = new DatabaseUspavanke(this);
        // Get prefs
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        IncijalizujBuildereAlerte();


        // Starts the BackgroundPlayer service on every launch, before any refresh decision is
        // made.
        getApplicationContext().startService(new Intent(getApplicationContext() , BackgroundPlayer.class));

        // Both defaults describe a first launch: not filled and version -1, which forces a
        // refresh.
        bazaPopunjena = sp.getBoolean(Staticke.KLJUC_BAZA_POPUNJENA, false);
        verzijaJSONAAplikacije = sp.getInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE, -1);


        // An empty table always needs a refresh; a filled one needs it only when the time since
        // the last successful check exceeds Staticke.vremeZaProveruJsona. For example, a check
        // stored 600000 ms ago leads to a refresh only if that constant is below 600000.
        if(!bazaPopunjena){
            potrebanUpdate = true;
        }
        else{
            //update treba ako je isteklo vreme od poslednje uspesne provere >videti konstantu
            long vremeOdZadnjeProvere = System.currentTimeMillis() - VratiVremeZadnjeUspesneProvere();

            if(vremeOdZadnjeProvere > Staticke.vremeZaProveruJsona){
                potrebanUpdate = true;
            }
            else {
                potrebanUpdate = false;
            }
        }

        if(potrebanUpdate) {
            ParsirajGlavniJson();
        }
        else{
            PokreniGlavnuAktivnost();
        }

    }


    /**
     * Starts the parse task when a Wi-Fi or mobile network is connected. Offline with an empty
     * table, the user can only close the app through the dialog; offline with stored songs, the
     * app opens on those songs without touching the stored check time, so the next launch tries
     * again.
     */
    public void ParsirajGlavniJson(){

        if(isOnline()) {

            // A new parser, list and task each time, because an AsyncTask instance can be executed
            // only once and a retry must not append to the previous list.
            jParserNovi = new JSONParser();
            listaUspavanki = new ArrayList<DatabaseElementUspavanka>();
            isparsirajJsontask = new ParsirajGlavniJsonAsyncTaskClass();
            isparsirajJsontask.execute();
        }
        else{
            if(!bazaPopunjena){
                //no Internet to continue
                builderNoInternet.show();

            }
            else{
                //go to main aktivnost
                PokreniGlavnuAktivnost();
            }
        }


    }

    /**
     * Records the check time before writing, so even a failed write resets the refresh timer, and
     * clears errorwritingdb so a retry starts clean. Runs on the UI thread, either from the parse
     * task's onPostExecute or from the retry button of the write-error dialog.
     */
    public void upisiuBazu(){

        PodesiVremeZadnjeIspravneProvereJsonVerzije();
        errorwritingdb =false;
        upisiuBazuTask = new UpisiuBazuAsyncTaskClass();
        upisiuBazuTask.execute();
    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE (case-insensitive) is both
     * connected and available; other types are ignored, and a missing ConnectivityManager yields
     * false.
     */
    public boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // prepare a list of all network interfaces
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")))
                    if (ni.isConnected() && ni.isAvailable()) {
                        connected = true;

                    }
            }
        }

        return connected;
    }

    public void PokreniGlavnuAktivnost(){


        // finish removes this activity from the back stack, so Back from MainActivity does not
        // return to the loading screen.
        Intent in = new Intent(InicijalizujBazuAktivnost.this, MainActivity.class);
        startActivity(in);
        finish();
    }


    public String ObradiLinkStreama (String linkStreama){

        //prevedi https link u http
        String result = linkStreama;

        if(result.substring(4,5).equals("s")){
            result = result.substring(0,4) + result.substring(5,result.length());
        }

        return result;
    }

    /**
     * Defaults to the current time when nothing is stored, which makes the elapsed time about zero
     * and so reports no refresh as due.
     */
    public long VratiVremeZadnjeUspesneProvere(){
        // Get prefs
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        long vremeZadnjeUspesneProvere = sp.getLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON
                , System.currentTimeMillis());

        return vremeZadnjeUspesneProvere;
    }

    /**
     * On success marks the table filled and stores the server version, so the next launch can skip
     * an unchanged JSON. On failure clears the filled flag, so the next launch refreshes
     * regardless of the timer, and going offline or failing to parse then shows the blocking
     * dialogs.
     */
    public void SetujLokalnePromenljiveNakonObradeBaze(boolean greskaPriUpisu){
        // Get prefs
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if(!greskaPriUpisu){
            sp.edit().putBoolean(Staticke.KLJUC_BAZA_POPUNJENA,true).apply();
            sp.edit().putInt(Staticke.KLJUC_VERZIJA_JSONA_APLIKACIJE,verzijaJSONASaServera).apply();
        }
        else{
            sp.edit().putBoolean(Staticke.KLJUC_BAZA_POPUNJENA,false).apply();
        }
    }

    /**
     * Stores the current time as the last successful check; called after an unchanged version is
     * confirmed and before each database write.
     */
    public void PodesiVremeZadnjeIspravneProvereJsonVerzije(){

        Log.i("test_logike","Podesava vreme provre jsona na trenutno ");

        // Get prefs
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putLong(Staticke.KLJUC_VREME_USPESNE_PROVERE_JSON, System.currentTimeMillis()).apply();

    }





    /**
     * Builds the three dialogs once per activity; they are shown later from the tasks or from
     * ParsirajGlavniJson. The first two cannot be dismissed with Back, so the user must choose;
     * the write-error dialog can be cancelled, which only closes the dialog.
     */
    private void IncijalizujBuildereAlerte (){

        builderNoInternet = new AlertDialog.Builder(this);
        final Activity aktivnost = this;
        builderNoInternet.setMessage(getResources().getString(R.string.nema_interneta) )
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        aktivnost.finish();
                    }
                });

        builderLoseParsiranjeGlavniJson = new AlertDialog.Builder(this);

        builderLoseParsiranjeGlavniJson.setMessage(getResources().getString(R.string.probaj_ponovo))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.retry_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry repeats the whole online check and the download and parse.
                        ParsirajGlavniJson();
                    }
                })

                .setNegativeButton(getResources().getString(R.string.exit_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        aktivnost.finish();
                    }
                });

        builderLosUpisBaza = new AlertDialog.Builder(this);

        builderLosUpisBaza.setMessage(getResources().getString(R.string.probaj_ponovo) )
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.retry_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reuses the already parsed listaUspavanki without downloading
                        // again.
                        upisiuBazu();
                    }
                }) .setNegativeButton(getResources().getString(R.string.exit_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        aktivnost.finish();
                    }
                });

    }




    /**
     * Downloads and parses the main JSON off the UI thread and reports one of three outcomes
     * through ResultFromParsing: unchanged (goToMainActivity), parsed (no error) or failed
     * (errorParsing).
     */
    class ParsirajGlavniJsonAsyncTaskClass extends  AsyncTask<String, String , ResultFromParsing>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up and cannot be cancelled until onPostExecute dismisses
            // it, whatever the outcome.
            pDialog = new ProgressDialog(InicijalizujBazuAktivnost.this);
            pDialog.setMessage(getResources().getString(R.string.skidanje_podataka_text));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            Log.i("test_logike","Pokrece parsiranje za glavni json");



        }





        @Override
        protected ResultFromParsing doInBackground(String... args) {
            JSONObject mainJsonObject;
            JSONObject songsParrentObject;
            ResultFromParsing resultFromParsing;

            try {

                mainJsonObject = jParserNovi.getJSONFromUrl(Staticke.LINK_GLAVNI_JSON);
                Log.d("testjson", mainJsonObject.toString());
                // Any exception from here on, including a missing key, or a null object returned
                // by the parser making toString throw, lands in the catch below and becomes a
                // parse error.
                verzijaJSONASaServera = mainJsonObject.getInt(TAG_VERZIJA_JSON) ;

                // The rebuild is skipped only when the table is filled and the stored version is
                // not older. Stored 3 with server 3 goes straight to MainActivity, while server 4
                // rebuilds. With an empty table the songs are always rebuilt, even at equal
                // versions.
                if(verzijaJSONAAplikacije >= verzijaJSONASaServera && bazaPopunjena){
                    resultFromParsing = new ResultFromParsing();
                    resultFromParsing.setErrorParsing(false);
                    resultFromParsing.setGoToMainActivity(true);
                }
                else{


                    songsParrentObject = mainJsonObject.getJSONObject(TAG_SONGS_PARRENT_JSON);
                    //napravi listu uspavanki koje su vec u bazi i selektuj povremene Downloadove i favorite
                    ArrayList<DatabaseElementUspavanka> pomFavLista = bazaUspavanki.vratiSveFavorite();
                    ArrayList<DatabaseElementUspavanka> pomDownloadedLista = bazaUspavanki.vratiSveDownloadovane();



                    //Dobijanje elemenata
                    Iterator<String> keys = songsParrentObject.keys();
                    DatabaseElementUspavanka temp;
                    // Counts 1, 2, 3 and so on per song, in the order keys() returns them.
                    int id = 0;

                    while (keys.hasNext()) {
                        //Izvuci podatke iz json object
                        JSONObject jObjUspavanka = songsParrentObject.getJSONObject(keys.next());

                        temp = new DatabaseElementUspavanka();

                        id = id+1;
                        String ime = jObjUspavanka.getString(TAG_IME);
                        String stream = jObjUspavanka.getString(TAG_STREAM);
                        String duzina = jObjUspavanka.getString(TAG_DUZINA);
                        String autor = jObjUspavanka.getString(TAG_AUTOR);
                        String websajt = jObjUspavanka.getString(TAG_WEBSAJT);
                        String category = jObjUspavanka.getString(TAG_CATEGORY);
                        String lyrics = jObjUspavanka.getString(TAG_LYRICS);
                        String licenca = jObjUspavanka.getString(TAG_LICENCA);
                        String licenca_url = jObjUspavanka.getString(TAG_LICENCA_URL);
                        // Defaults for a song with no local match; "0" and "1" are the string
                        // flags stored in the database.
                        int photo_url = 1;
                        String favorit ="0";
                        String downloaded ="0";
                        String lokalnaAdresa="0";
                        String jedinstvenId = jObjUspavanka.getString(TAG_JEDINSTVEN_ID_SA_SERVERA);
                        String zaUpisDownloadAllowed = "0";
                        // Stored as the string "1" or "0" rather than as a boolean.
                        boolean downloadAllowed = jObjUspavanka.getBoolean(TAG_DOWNLOAD_ALLOWED);
                        if(downloadAllowed)
                            zaUpisDownloadAllowed= "1";


                        //proveri da li je trenutna uspavanka u mldoj listi favorita
                        if(pomFavLista != null && pomFavLista.size() >0){
                            for (int i = 0; i < pomFavLista.size(); i++) {
                                if(pomFavLista.get(i).getJedinstvenIdSaServera() !=null && pomFavLista.get(i).getJedinstvenIdSaServera().equals(jedinstvenId) ){
                                        favorit ="1";
                                }
                            }
                        }
                        //proveri da li je trenutna uspavanka u mldoj listi downloadovnih
                        if(pomDownloadedLista != null && pomDownloadedLista.size() >0){
                            for (int i = 0; i < pomDownloadedLista.size(); i++) {
                                if(pomDownloadedLista.get(i).getJedinstvenIdSaServera() !=null && pomDownloadedLista.get(i).getJedinstvenIdSaServera().equals(jedinstvenId) ){
                                    downloaded ="1";
                                    lokalnaAdresa = pomDownloadedLista.get(i).getLokalnaAdresa();
                                }
                            }
                        }

                        //obradi url stream stream
                        stream = ObradiLinkStreama(stream);


                        temp.setID(id);
                        temp.setIme(ime);
                        temp.setStream(stream);
                        temp.setDuzina(duzina);
                        temp.setAutor(autor);
                        temp.setWebsite(websajt);
                        temp.setLyrics(lyrics);
                        temp.setLicenca(licenca);
                        temp.setLicencaUrl(licenca_url);
                        temp.setPhotoUrl(photo_url);
                        temp.setFavorit(favorit);
                        temp.setLokalnaAdresa(lokalnaAdresa);
                        temp.setJedinstvenIdSaServera(jedinstvenId);
                        temp.setSongDownloadAllowed(zaUpisDownloadAllowed);
                        temp.setSongDownloaded(downloaded);
                        temp.setCategory(category);

                        // dodaj uspavanku u listu
                        listaUspavanki.add(temp);
                    }

                    resultFromParsing = new ResultFromParsing();
                    resultFromParsing.setErrorParsing(false);
                }
            } catch (Exception e) {
                resultFromParsing = new ResultFromParsing();
                resultFromParsing.setErrorParsing(true);

            }

            return resultFromParsing;
        }


        @Override
        protected void onPostExecute(ResultFromParsing resultFromParsing) {
            // Runs on the UI thread. An unchanged version is checked first, then a successful
            // parse goes on to the write task; on failure, an empty table shows the retry or exit
            // dialog, while a filled one opens MainActivity on the old songs without updating the
            // check time.
            pDialog.dismiss();

            if(resultFromParsing.isGoToMainActivity()){

                // Only the unchanged-version path records the check time here; a successful parse
                // records it in upisiuBazu.
                PodesiVremeZadnjeIspravneProvereJsonVerzije();
                PokreniGlavnuAktivnost();
            }
            else if(!resultFromParsing.isErrorParsing())
                upisiuBazu();
            else if(!bazaPopunjena)
                builderLoseParsiranjeGlavniJson.show();
            else
                PokreniGlavnuAktivnost();

            super.onPostExecute(resultFromParsing);
        }


    }


    /**
     * Replaces the whole song table with listaUspavanki and leaves the outcome in errorwritingdb
     * for onPostExecute.
     */
    class  UpisiuBazuAsyncTaskClass extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            try {

                //insert new values
                bazaUspavanki.vratiPokazivacNaBazu().beginTransaction();
                //obrisi sve uspavanke i upisi spakovane, u istoj transakciji
                bazaUspavanki.vratiPokazivacNaBazu().delete(DatabaseUspavanke.TABLE_USPAVANKE, null, null);
                // An empty list still commits the delete, leaving the table with no songs.
                for(int i=0; i <listaUspavanki.size(); i++){
                    ContentValues values = new ContentValues();

                    values.put(DatabaseUspavanke.KEY_IME, listaUspavanki.get(i).getIme()); //ime uspavanke
                    values.put(DatabaseUspavanke.KEY_STREAM, listaUspavanki.get(i).getStream()); //stream
                    values.put(DatabaseUspavanke.KEY_DUZINA, listaUspavanki.get(i).getDuzina()); //duzina
                    values.put(DatabaseUspavanke.KEY_AUTOR, listaUspavanki.get(i).getAutor()); //autor
                    values.put(DatabaseUspavanke.KEY_WEBSAJT, listaUspavanki.get(i).getWebsite()); //website
                    values.put(DatabaseUspavanke.KEY_LYRICS, listaUspavanki.get(i).getLyrics()); //lyrics
                    values.put(DatabaseUspavanke.KEY_LICENCA, listaUspavanki.get(i).getLicenca()); //Licenca
                    values.put(DatabaseUspavanke.KEY_LICENCA_URL, listaUspavanki.get(i).getLicencaUrl()); //LicencaUrl
                    values.put(DatabaseUspavanke.KEY_PHOTO_URL, listaUspavanki.get(i).getPhotoUrl()); //PhotoUrl
                    values.put(DatabaseUspavanke.KEY_FAVORIT, listaUspavanki.get(i).getFavorit()); //favorit
                    values.put(DatabaseUspavanke.KEY_LOKALNA_ADRESA, listaUspavanki.get(i).getLokalnaAdresa()); //LokalnaAdresa
                    values.put(DatabaseUspavanke.KEY_JEDINSTVEN_ID_SA_SERVERA, listaUspavanki.get(i).getJedinstvenIdSaServera()); //JedinstvenIdSaServera
                    values.put(DatabaseUspavanke.KEY_SONG_DOWNLOAD_ALLOWED, listaUspavanki.get(i).getSongDownloadAllowed()); //SongDownloadAllowed
                    values.put(DatabaseUspavanke.KEY_SONG_DOWNLOADED, listaUspavanki.get(i).getSongDownloaded()); //SongDownloaded
                    values.put(DatabaseUspavanke.KEY_CATEGORY, listaUspavanki.get(i).getCategory()); //category



                    // Inserting Row ima Autoincrement ID tako da ne zadajemo vise vrednost nego samo ostale kolone
                    bazaUspavanki.vratiPokazivacNaBazu().insert(DatabaseUspavanke.TABLE_USPAVANKE, null, values);
                }
                // setTransactionSuccessful must come before endTransaction; ending without it
                // rolls back every delete and insert.
                bazaUspavanki.vratiPokazivacNaBazu().setTransactionSuccessful();
                bazaUspavanki.vratiPokazivacNaBazu().endTransaction();

            }catch(Exception e){

                // The inTransaction check keeps endTransaction from being called when no
                // transaction is open.
                errorwritingdb =true;
                // Ending without success rolls back the deletion, so the old songs stay.
                if (bazaUspavanki.vratiPokazivacNaBazu().inTransaction()) {
                    bazaUspavanki.vratiPokazivacNaBazu().endTransaction();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute already runs on the UI thread, so this Runnable runs there straight
            // away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success stores the filled flag and server version and opens MainActivity;
                    // failure clears the filled flag and offers retry or exit.
                    if(!errorwritingdb){
                        SetujLokalnePromenljiveNakonObradeBaze(false);
                        PokreniGlavnuAktivnost();
                    }
                    else{
                        SetujLokalnePromenljiveNakonObradeBaze(true);
                        builderLosUpisBaza.show();
                    }
                }
            });
            super.onPostExecute(s);
        }
    }

    /**
     * Parse outcome with two flags. goToMainActivity is checked before errorParsing, and a default
     * instance means the songs were parsed and must be written.
     */
    class ResultFromParsing {
        boolean goToMainActivity = false;

        public boolean isGoToMainActivity() {
            return goToMainActivity;
        }

        public boolean isErrorParsing() {
            return errorParsing;
        }

        boolean errorParsing = false;

        public void setGoToMainActivity(boolean goToMainActivity) {
            this.goToMainActivity = goToMainActivity;
        }

        public void setErrorParsing(boolean errorParsing) {
            this.errorParsing = errorParsing;
        }

    }



}
