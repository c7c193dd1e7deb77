/*
 * Provides a menu dialog for one song record: toggle favourite, open lyrics or about, and
 * download, delete or stop the download of the song file. Every handler reads the record id again
 * from default shared preferences, with 1 as the default, and reloads the record from the
 * activity's bazaUspavanki, so each row follows the database rather than cached fields.
 * PodesiDijalogMoreOptions fills the title, favourite and lyrics rows. UpdateujInterface picks one
 * of the download row states, and the public download callbacks re-run it or move the progress
 * bar. onCreateView must set downloadAllowed and look up all views before UpdateujInterface first
 * runs.
 */
package com.dorrorix.music;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class DialogCustomMoreOptionsFragment extends DialogFragment{

    RelativeLayout moreOtionsWrapRL;
    Button coliderButtonMoreOptions;
    LinearLayout lyricsLL;
    LinearLayout addRemoveFavLL;
    LinearLayout aboutLL;
    LinearLayout downloadLL;
    LinearLayout downloadInProgressLL;
    TextView addRemoveFavText;
    TextView moreOptionstitle;
    ImageView favIcon;
    ImageView download_icon;
    TextView download_text;
    ProgressBar downloadProgressBar;
    /**
     * downloadAllowed copies the record's download-allowed flag in onCreateView. UpdateujInterface
     * reads it only for a song that is neither downloaded nor downloading.
     */
    boolean downloadAllowed=false;


    public DialogCustomMoreOptionsFragment() {

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    public static DialogCustomMoreOptionsFragment newInstance(String title) {
        DialogCustomMoreOptionsFragment frag = new DialogCustomMoreOptionsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_custom_more_options_dialog, container);




        moreOtionsWrapRL = (RelativeLayout)view.findViewById(R.id.moreOptionsWrap);
        // swallows clicks so they don't reach the collider button behind the dialog
        moreOtionsWrapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A tap on the collider button closes the dialog through UgasiMoreOptionsView, which also
        // notifies the activity.
        coliderButtonMoreOptions = (Button)view.findViewById(R.id.colider_btn_more_options);
        coliderButtonMoreOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UgasiMoreOptionsView();
            }
        } );




        moreOptionstitle= (TextView)view.findViewById(R.id.more_options_title);
        // setSelected(true) lets these labels marquee-scroll when the layout ellipsizes them that
        // way.
        moreOptionstitle.setSelected(true);
        addRemoveFavText=(TextView)view.findViewById(R.id.ad_remove_fav_text);
        addRemoveFavText.setSelected(true);
        favIcon=(ImageView)view.findViewById(R.id.fav_icon);
        download_icon=(ImageView)view.findViewById(R.id.download_icon);
        download_text=(TextView)view.findViewById(R.id.download_text);
        addRemoveFavLL = (LinearLayout)view.findViewById(R.id.AddFavLL);
        // Clicking this row flips the favourite flag, where "1" means favourite and any other
        // value means not. The stored KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS value picks the
        // fragment id passed to UpdateujFavorita: 0 or a missing key selects ID_SONGS_FRAGMENT,
        // and any other value selects ID_FAVORITES_FRAGMENT.
        addRemoveFavLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                int idUBaziKliknute=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);
                DatabaseElementUspavanka temp= VratiRoditelja().
                        bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);

                //sada proveravam koji je status songa, jeste li favorit ili ne...
               if(temp.getFavorit().equals("1"))
               {
                   //da je favorit, zelim da ga iz fav izbacim...
                   if(sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0)==0)
                   {
                       // Example: favorit "1" with origin 0 leads to UpdateujFavorita(id, false,
                       // ID_SONGS_FRAGMENT), which takes the song out of the favourites.
                       VratiRoditelja().UpdateujFavorita(idUBaziKliknute,false,Staticke.ID_SONGS_FRAGMENT);
                   }else
                   {
                       VratiRoditelja().UpdateujFavorita(idUBaziKliknute,false,Staticke.ID_FAVORITES_FRAGMENT);
                   }

               }else
               {
                   //dakle, nije favorit, zelim da ga ubacim u favorites...
                   if(sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0)==0)
                   {
                       VratiRoditelja().UpdateujFavorita(idUBaziKliknute,true,Staticke.ID_SONGS_FRAGMENT);
                   }else
                   {
                       VratiRoditelja().UpdateujFavorita(idUBaziKliknute,true,Staticke.ID_FAVORITES_FRAGMENT);
                   }
               }

                // With origin 0 the dialog stays open and reloads the record, so the label and
                // icon show whatever flag UpdateujFavorita stored. With any other origin, the
                // favourites list is refreshed and the dialog closes.
                if(sp.getInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS,0)==0) {
                PodesiDijalogMoreOptions(idUBaziKliknute);
                }else
                {

                    VratiRoditelja().UpdateujListuUFavoritesFragmentu();
                    UgasiMoreOptionsView();
                }

            }
        } );

        // This id is read once, for the initial setup only. The click handlers read it again each
        // time.
        final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUBaziKliknute=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);
        lyricsLL = (LinearLayout)view.findViewById(R.id.LyricsLL);
        downloadLL=(LinearLayout)view.findViewById(R.id.DownloadLL);
        downloadInProgressLL=(LinearLayout)view.findViewById(R.id.DownloadInProgressLL);
        downloadProgressBar=(ProgressBar)view.findViewById(R.id.progressBar);



        DatabaseElementUspavanka temp= VratiRoditelja().
                bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);
        // Only the exact string "1" allows downloads; any other value hides the download row and
        // clears downloadAllowed.
        if(temp.getSongDownloadAllowed().equals("1")){
            downloadAllowed=true;
            downloadLL.setVisibility(View.VISIBLE);
        }else
        {
            downloadAllowed=false;
            downloadLL.setVisibility(View.GONE);
        }
        lyricsLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpaliLyricsView();
            }
        } );

        aboutLL = (LinearLayout)view.findViewById(R.id.AboutLL);



        //logika za download klijent...

        downloadLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One row both downloads and deletes. Which one happens is decided at click time
                // from the record's downloaded flag.
                DownloadujBrisiPesmu();
            }
        } );



        //logika za stop download...

        downloadInProgressLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This handler only asks the activity to stop the download for the current id. The
                // rows change later, when UpdateujInterface runs, for example from
                // downloadCanceled.
                MainActivity roditelj=VratiRoditelja();
                final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(roditelj);
                int idUBaziKliknute=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);

                roditelj.ObustaviDownloadPesme(idUBaziKliknute);
            }
        } );


        aboutLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpaliAboutView();
            }
        } );

        // Fills the title, favourite and lyrics rows from the record for the id read at creation.
        PodesiDijalogMoreOptions(idUBaziKliknute);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, android.view.KeyEvent event ) {

                // The back key's ACTION_DOWN only notifies the activity. Returning false lets the
                // dialog's default back handling close it.
                if( (keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        VratiRoditelja().UgasenCustomDijalogMoreOptions();
                    }
                }
                return false;
            }
        } );

        // This call comes last because UpdateujInterface needs downloadAllowed and every download
        // view already assigned.
        UpdateujInterface();
        return view;
    }

    /**
     * When the downloaded flag is "1", the method deletes the file at the record's local path,
     * clears the flag in the database, refreshes the activity's adapters and redraws the rows.
     * Otherwise it starts a download by record id.
     */
    private void DownloadujBrisiPesmu() {
        MainActivity roditelj=VratiRoditelja();
        final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(roditelj);
        int idUBaziKliknute=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);
        DatabaseElementUspavanka temp= roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);
        if(temp.getSongDownloaded().equals("1")){
            File pomfajl=new File(temp.getLokalnaAdresa());
            if(pomfajl!=null){
                pomfajl.delete();
            }
            roditelj.bazaUspavanki.setDownloaded(temp.getID(),false);
            roditelj.RefreshFragmentAdapters();
            UpdateujInterface();

        }else
        {
            // When offline, the method only shows a toast: no download starts and the rows stay as
            // they are.
            if(roditelj.isOnline()) {
                roditelj.SkiniPesmu(temp.getID());
            }else
            {
                Toast.makeText(roditelj,roditelj.getResources().getString(R.string.nema_interneta), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Progress for other records is ignored. Example: with id 5 in preferences, an event for id 7
     * leaves the bar untouched, while an event for 5 with progress 40 sets it to 40.
     */
    public void downloadProgressChanged(int idUbazi,int progress){
        Log.i("test_pb_download","downloadProgressChanged u dialogMoreOptions frag, id u bazi = "+idUbazi+" progress = "+progress);
        MainActivity roditelj=VratiRoditelja();
        final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(roditelj);
        int idUBaziKliknute=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);

        if(idUBaziKliknute==idUbazi){
            downloadProgressBar.setProgress(progress);
        }

    }

    /**
     * Like the callbacks below, this one uses idUbazi only for logging. It rebuilds the rows from
     * the record whose id is in preferences.
     */
    public void downloadCanceled(int idUbazi){
        Log.i("test_pb_download","downloadCanceled u dialogMoreOptions frag, id u bazi = "+idUbazi);
        UpdateujInterface();

    }


    public void downloadProgressFinishedSuccsesfully(int idUbazi){
        Log.i("test_pb_download", "downloadProgressFinishedSuccsesfully u dialogMoreOptions frag, id u bazi = " + idUbazi);
        UpdateujInterface();

    }


    public void downloadProgressErrorocured(int idUbazi){
        Log.i("test_pb_download","downloadProgressErrorocured u dialogMoreOptions frag, id u bazi = "+idUbazi);
        Log.i("test_pb_download","Zove updateuj interface indeks u bazi = "+idUbazi);

        UpdateujInterface();

    }


    public void downloadStarted(int idUbazi){
        Log.i("test_pb_download","downloadStarted u dialogMoreoptions za indeks u bazi = "+idUbazi);
        UpdateujInterface();
    }


    /**
     * Falls back to Staticke.roditeljfragmenata when getActivity returns null after detachment.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj= (MainActivity)getActivity();
        if(roditelj==null){
            roditelj=Staticke.roditeljfragmenata;
        }
        return roditelj;
    }
    /**
     * The activity shows the lyrics view first, then this dialog closes and reports its closing.
     */
    public void UpaliLyricsView(){
        VratiRoditelja().UpaliLyricsView();
        UgasiMoreOptionsView();

    }

    /**
     * The activity is notified before the dismiss. dismissAllowingStateLoss does not throw when
     * the activity has already saved its state.
     */
    private void UgasiMoreOptionsView() {
        VratiRoditelja().UgasenCustomDijalogMoreOptions();
        this.dismissAllowingStateLoss();
    }

    /**
     * The id comes from the caller, not from preferences. A favorit of "1" shows the remove label
     * with the filled icon, and any other value shows the add label with the grey icon. Lyrics
     * equal to Staticke.identifikator_pesma_nema_lyrics hide the lyrics row.
     */
    void PodesiDijalogMoreOptions(int idUBaziKliknute){
        DatabaseElementUspavanka temp= VratiRoditelja().bazaUspavanki.
                VratiUspavankuSaIdjem(idUBaziKliknute);
        moreOptionstitle.setText(temp.getIme());
        if(temp.getFavorit().equals("1")) {
            addRemoveFavText.setText(getResources().getString(R.string.remove_from_fav));
            favIcon.setImageResource(R.drawable.ic_favorite_black_24dp);

        }else
        {
            addRemoveFavText.setText(getResources().getString(R.string.add_to_fav));
            favIcon.setImageResource(R.drawable.ic_favorite_grey600_24dp);
        }
       if(temp.getLyrics().equals(Staticke.identifikator_pesma_nema_lyrics))
       {
           //nema lyrics, potrebno je lyrics dugme iz vidokruga
           lyricsLL.setVisibility(View.GONE);

       }else
       {
           //ima lyrics, potrebno je da budu omoguccena...
           lyricsLL.setVisibility(View.VISIBLE);
       }
    }

    public void UpaliAboutView(){
        VratiRoditelja().UpaliAboutView();
        UgasiMoreOptionsView();
    }


    /**
     * The checks run in a fixed order: a downloaded file shows the delete row, a download in
     * progress shows the progress row, downloadAllowed shows the download row, and otherwise both
     * rows are hidden. Example: downloaded "1" shows delete even when downloadAllowed is false.
     * Any exception, such as a null view before onCreateView, is swallowed and the rows stay as
     * they were.
     */
    public void UpdateujInterface(){
        try{
            MainActivity roditelj=VratiRoditelja();
            Log.i("test_pb_download","Zove updateuj interface 111111");

            final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(roditelj);
            int idUBazi=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);
            DatabaseElementUspavanka temp= roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idUBazi);

            if(temp.getSongDownloaded().equals("1")){
                Log.i("test_pb_download","Zove updateuj interface 555555");
                downloadLL.setVisibility(View.VISIBLE);
                downloadInProgressLL.setVisibility(View.GONE);
                download_icon.setImageResource(R.drawable.delete_saved_song_novo);
                download_text.setText(roditelj.getResources().getString(R.string.novo_delete));

            }else if(roditelj.proveriDaLiJeDownloadProgressUToku(idUBazi)){
                Log.i("test_pb_download","Zove updateuj interface 22222");
                downloadLL.setVisibility(View.GONE);
                downloadInProgressLL.setVisibility(View.VISIBLE);
                // The bar is seeded with the activity's current progress, so reopening the dialog
                // mid-download does not start the bar from zero.
                downloadProgressBar.setProgress(roditelj.VratitrenutniProgress(idUBazi));
            }else
            {
                if(downloadAllowed) {
                    Log.i("test_pb_download","Zove updateuj interface 333333");
                    downloadLL.setVisibility(View.VISIBLE);
                    downloadInProgressLL.setVisibility(View.GONE);
                    download_icon.setImageResource(R.drawable.download_song_novo);
                    download_text.setText(roditelj.getResources().getString(R.string.novo_download));
                }else
                {
                    downloadLL.setVisibility(View.GONE);
                    downloadInProgressLL.setVisibility(View.GONE);
                }
            }
        }catch(Exception e)
        {
            return;
        }

    }

}
