/*
 * Shows a song list screen, its search bar, player controls and a lyrics panel; playback, dialogs
 * and the song store all live in the MainActivity returned by VratiRoditelja.
 * RefreshListeNaOsnovuTerminnaPretrage first has the parent load its listaUspavanki for
 * ID_FAVORITES_FRAGMENT, then copies it into listaZaAdapter, filtered by the search text and, when
 * offline, with downloaded songs moved to the front; ListAdapterSongs renders that list. The
 * repeat and shuffle buttons keep their modes in default SharedPreferences, and rows and buttons
 * read the current song id and loading flag from there too. Static fields (la,
 * komandniWrappParent, timer) and Staticke.bckPlayer are shared with code outside the fragment.
 */
package com.dorrorix.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment keeps no list of its own between refreshes: every refresh rebuilds listaZaAdapter
 * from the parent's list, so the parent must have loaded it first.
 */
public class FavoritesFragment  extends Fragment {
    /**
     * Static, so outside code can reach the live adapter; it is replaced each time onCreateView
     * runs.
     */
    static ListAdapterSongs la;
    ListView lv;
    ImageView loopIcon;
    TextView playTxt;
    /**
     * Static panel that holds the playback controls. onCreateView makes it visible only while
     * bckPlayer is playing, and a row tap shows it too. UpaliVolumeBar and UgasiVolumeBar slide it
     * up and down.
     */
    public static RelativeLayout komandniWrappParent;
    RelativeLayout volBarWrappParent;
    RelativeLayout rootview;
    /**
     * Position of the volume slide. Dno is true while the controls cover the volume bar and Vrh is
     * true while the bar is exposed. Both are false while a slide is animating, so taps on the
     * volume button are ignored until onAnimationEnd sets one of them.
     */
    boolean volumePostavljenNaDno=false,volumePostavljenNaVrh=false;
    SharedPreferences sp;
    /**
     * Rows shown by the adapter. Each refresh assigns a new list, and the adapter reads this field
     * on every call, so the new list shows up after notifyDataSetChanged.
     */
    ArrayList<DatabaseElementUspavanka> listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();
    RelativeLayout NoFavWrap;
    View divider;
    ImageView tabIndicatorSearch,tabIndikatorFavorites,tabIndikatorAllSongs;
    TextView songsTabTxt,favoritesTabTxt;
    RelativeLayout allSongsButton,searchButton,favoritesButton;
    ImageView playStopDugme;
    private Button coliderButtonLyrics,leadBoltColiderBtn;
    private EditText editTextSB;
    int height;
    TextView lyricstitle_txt,lyrics_txt;
    RelativeLayout moreAppsButton;
    RelativeLayout searchBar;
    public SeekBar volControl;
    LinearLayout wrapperTimer,wrapperShuffle,wrapperVolumeBar,wrapperRepeat,wrapperPrevious,wrapperNext;
    public static ImageView timer;
    ImageView buttonNextImageView,repeatImage,volumeImgBtn,shuffleImage;
    TextView search_label_tx;
    RelativeLayout lyricsView;
    ImageView xCloseLyrics;
    /**
     * Runs on every return to the screen. It sets the timer icon from the stored sleep-timer flag
     * and clears the search box. Clearing the text also fires the TextWatcher, and the explicit
     * refresh with null then rebuilds the full list either way.
     */
    @Override
    public void onResume(){
        sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // A missing key counts as timer off, which gives the grey icon.
        if(sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN,false) == false)
            timer.setImageResource(R.drawable.ic_timer_grey600_36dp);
        else timer.setImageResource(R.drawable.ic_timer_black_36dp);
        editTextSB.setText("");
        RefreshListeNaOsnovuTerminnaPretrage(null);
        VratiRoditelja().SetActionBarIconPatch();
        super.onResume();
    }


    /**
     * Rebuilds listaZaAdapter. A null or empty cs keeps every song; otherwise only songs whose
     * getIme contains cs, ignoring case, are kept. While Staticke.systemIsOnline is false, songs
     * whose getSongDownloaded is "1" go to the front in their original order, and the rest follow
     * in order. Example: A(1), B(0), C(1) gives A at index 0, then B appended, then C inserted at
     * index 1, so the result is A, C, B.
     */
    private void RefreshListeNaOsnovuTerminnaPretrage(CharSequence cs){
        // Has the parent reload listaUspavanki for this screen before it is read below, so every
        // filter runs on fresh data.
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);
        listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();
        int indeksDownloadovane=0;
        if(cs!=null && cs.toString().equals("") == false){
            loopIcon.setImageResource(R.drawable.search_pressed);
           for(int i=0;i<VratiRoditelja().listaUspavanki.size();i++) {
                // Pattern.quote makes the search text match literally, so typing "a.b" only
                // matches the exact characters a, dot, b, and regex symbols in user input cannot
                // throw.
                Pattern pattern = Pattern.compile(Pattern.quote(cs.toString()), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(VratiRoditelja().listaUspavanki.get(i).getIme());
                if(matcher.find()){
                    Log.i("test_visibility", "prolaz 1 za indeks " + i);
                        if (Staticke.systemIsOnline) listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                        else{
                            if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                                // indeksDownloadovane counts the downloaded songs already placed,
                                // so each new one goes right after them and ahead of every
                                // non-downloaded song.
                                listaZaAdapter.add(indeksDownloadovane, VratiRoditelja().listaUspavanki.get(i));
                                indeksDownloadovane++;
                            } else {
                                listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                            }
                        }

                    }else{
                        Log.i("test_visibility","prolaz 2 za indeks "+i);
                    }
            }
        }else{
            loopIcon.setImageResource(R.drawable.search_normal);
            Log.i("test_visibility", "prolaz 3");
            for(int i=0;i<VratiRoditelja().listaUspavanki.size();i++) {
                if (Staticke.systemIsOnline)  listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                else{
                    if (VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")) {
                        listaZaAdapter.add(indeksDownloadovane, VratiRoditelja().listaUspavanki.get(i));
                        indeksDownloadovane++;
                    } else {
                        listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
                    }
                }
            }
        }
        // The adapter is null until onCreateView has created it, so an early call only fills the
        // list.
        if(la!=null) la.notifyDataSetChanged();

        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // The id of the current song, with 1 as the default when nothing has been stored.
        int idUBaziTrenutnoPustene =sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
        DatabaseElementUspavanka temp =VratiRoditelja(). bazaUspavanki.VratiUspavankuSaIdjem(idUBaziTrenutnoPustene);
        // When offline and the current song is playing but not downloaded, the song is stopped and
        // the next one is requested. VratiUspavankuSaIdjem must return a song for that id, because
        // getSongDownloaded is called on the result.
        if(Staticke.systemIsOnline==false && Staticke.bckPlayer!=null &&  Staticke.bckPlayer.isPlaying() ==true && temp.getSongDownloaded().equals("0")==true){
            VratiRoditelja().ZaustaviPesmu();
            VratiRoditelja().PustiSledecu();
        }

    }

    /**
     * Inflates fragment_songs and wires every control. listaZaAdapter is not filled here; onResume
     * fills it. The calls at the end need la, playStopDugme, playTxt, repeatImage and shuffleImage
     * to be assigned already, so they must stay after all the findViewById lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VratiRoditelja().PodesiNizUspavanki(Staticke.ID_FAVORITES_FRAGMENT);
        final View fragmentView = inflater.inflate(R.layout.fragment_songs, container, false);
        divider=fragmentView.findViewById(R.id.divider);

        volControl = (SeekBar) fragmentView.findViewById(R.id.seekBar);
        // The seek bar range matches the parent's maxVolume, so a progress value is a stream
        // volume step.
        volControl.setMax(VratiRoditelja().maxVolume);
        volBarWrappParent = (RelativeLayout) fragmentView.findViewById(R.id.volume_bar_wrapper);
        komandniWrappParent = (RelativeLayout)fragmentView.findViewById(R.id.RLzaPlayer);
        if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying()==true){
            komandniWrappParent.setVisibility(View.VISIBLE);
        }

        volumePostavljenNaDno=true;
        lyricsView = (RelativeLayout) fragmentView.findViewById(R.id.lyrics_view_rl);
        lyricstitle_txt = (TextView) fragmentView.findViewById(R.id.lyrics_title_txt);
        lyricstitle_txt.setSelected(true);
        lyrics_txt = (TextView) fragmentView.findViewById(R.id.lyrics_txt);


        // The handler posts the sync to the message queue, so the seek bar gets the parent's
        // curVolume after onCreateView returns and not during inflation.
        Handler progressBarHandler = new Handler();
        progressBarHandler.post(new Runnable() {
            public void run() {
                if(volControl==null){
                }
                if(VratiRoditelja()==null){
                }
                volControl.setProgress(VratiRoditelja().curVolume);
            }
        });

        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onStartTrackingTouch(SeekBar seekBar) {}
            // Only drags by the user are passed to PodesiVolume. setProgress calls made from code
            // report fromUser as false, so they don't echo back into a volume change.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)  VratiRoditelja().PodesiVolume(progress,Staticke.TAG_SONGS_FRAGMENT);

            }
        });


        playTxt=(TextView)fragmentView.findViewById(R.id.playTxt);
        playStopDugme=(ImageView)fragmentView.findViewById(R.id.play_stop_img_btn);
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().prikaziSeekBar=true;
                SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
                int idUBaziTrenutnoPustene =sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
                if(fazaUcitavanjuToku==true) {
                    VratiRoditelja().ZaustaviPesmu();
                    playTxt.setText(R.string.pause_text_label);
                }else if(IsBckPlayerPlaying()==true){
                    VratiRoditelja().PauzirajPesmu();
                    playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
                    playTxt.setText(R.string.pause_text_label);
                }
                else{
                    sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();
                    VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
                    playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
                    playTxt.setText(R.string.play);
                }
            }
        });

        // The timer button shows the sleep-timer dialog when the stored flag is off, and the
        // parent's timer-active dialog when it is on. It uses the sp field assigned just below,
        // before any click can happen.
        wrapperTimer = (LinearLayout) fragmentView.findViewById(R.id.wrapper_timer);
        timer = (ImageView) fragmentView.findViewById(R.id.timer_img_btn);
        sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        wrapperTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false) == false)
                    UpaliSleepTimerView();
                else VratiRoditelja().PrikaziDijalogSleepTimerUpaljen();
            }
        });

        wrapperShuffle = (LinearLayout) fragmentView.findViewById(R.id.wrapper_shuffle);
        wrapperShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
                switch (shuffleMode) {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 1).apply();
                        if (sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0) == 2)
                            sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                        break;
                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                        break;
                    default:
                        sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                        break;

                }
                // Redraws the repeat and shuffle icons from the values just written, then tells
                // the parent to update its own controls.
                UpdateujKomandniInterfejs();

            }
        });
        shuffleImage = (ImageView) fragmentView.findViewById(R.id.shuffle_img_btn);
        volumeImgBtn = (ImageView) fragmentView.findViewById(R.id.volume_img_btn);

        wrapperRepeat = (LinearLayout) fragmentView.findViewById(R.id.wrapper_repeat);
        wrapperRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
                switch (repeatMode) {
                    case 0:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 2).apply();
                        if (sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0) == 1)
                            sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
                        break;
                    case 1:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                        break;
                    case 2:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 1).apply();
                        break;
                    default:
                        sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
                        break;
                }
                UpdateujKomandniInterfejs();
            }
        });
        repeatImage = (ImageView) fragmentView.findViewById(R.id.repeat_img_btn);
        loopIcon = (ImageView) fragmentView.findViewById(R.id.loop_icon);

        wrapperVolumeBar = (LinearLayout) fragmentView.findViewById(R.id.wrapper_volume);
        wrapperVolumeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumePostavljenNaDno == true) UpaliVolumeBar();
                else if (volumePostavljenNaVrh == true) UgasiVolumeBar();
            }
        });

        wrapperPrevious = (LinearLayout) fragmentView.findViewById(R.id.wrapper_previous);
        wrapperPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().PustiPrethodnu();
            }
        });

        wrapperNext = (LinearLayout) fragmentView.findViewById(R.id.wrapper_next);
        wrapperNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().PustiSledecu();
            }
        });

        NoFavWrap = (RelativeLayout) fragmentView.findViewById(R.id.NoFavWrap);
        NoFavWrap.setVisibility(View.INVISIBLE);

        tabIndikatorAllSongs=((ImageView)fragmentView.findViewById(R.id.tabIndicatorAllSongs));
        tabIndikatorFavorites=((ImageView)fragmentView.findViewById(R.id.tabIndicatorFavorites));
        songsTabTxt = (TextView) fragmentView.findViewById(R.id.songs_tab_txt_id);
        favoritesTabTxt = (TextView) fragmentView.findViewById(R.id.favorites_tab_txt_id);
        songsTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
        favoritesTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
        tabIndikatorFavorites.setImageResource(R.drawable.footer_favourites_icon_active);
        tabIndicatorSearch=(ImageView)fragmentView.findViewById(R.id.tab_indicator_search);

        searchBar=(RelativeLayout)fragmentView.findViewById(R.id.searchBar);
        lv = (ListView) fragmentView.findViewById(R.id.listView);

        moreAppsButton =(RelativeLayout)fragmentView.findViewById(R.id.moreAppsButton);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().moreApps();
            }
        });
        coliderButtonLyrics = (Button) fragmentView.findViewById(R.id.coliderButtonLyrics);
        coliderButtonLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        playStopDugme=(ImageView)fragmentView.findViewById(R.id.play_stop_img_btn);
        // Tap on the main play button. During loading it stops. When bckPlayer is playing it
        // pauses. Otherwise it records source 1 and asks the parent to resume or start the stored
        // current song.
        playStopDugme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
                boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
                int idUBaziTrenutnoPustene =sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
                if(fazaUcitavanjuToku==true) VratiRoditelja().ZaustaviPesmu();
                else if(IsBckPlayerPlaying()==true) VratiRoditelja().PauzirajPesmu();
                else{
                    sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 1).apply();
                    VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
                }
            }
        });

        allSongsButton=(RelativeLayout)fragmentView.findViewById(R.id.allSongsButton);
        allSongsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().UbaciFragmentAllSongs();
                // Tab buttons ask the parent to swap in the matching fragment and then change the
                // indicator icon.
                if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE)tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_inactive);
                else tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_active);


            }
        });
        favoritesButton=(RelativeLayout)fragmentView.findViewById(R.id.favoritesButton);
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().UbaciFragmentFavorites();
                if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE)tabIndikatorFavorites.setImageResource(R.drawable.footer_favourites_icon_inactive);
                else tabIndikatorFavorites.setImageResource(R.drawable.footer_favourites_icon_active);
            }
        });
        loopIcon = (ImageView)fragmentView.findViewById(R.id.loop_icon);
        search_label_tx = (TextView)fragmentView.findViewById(R.id.search_label_tx);
        searchButton=(RelativeLayout)fragmentView.findViewById(R.id.searchButton);
        // Toggles the search bar between GONE and VISIBLE, switching the label colour and tab icon
        // with it. Any text already typed stays in the box, and so does its filter.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchBar.getVisibility()==View.VISIBLE){
                    searchBar.setVisibility(View.GONE);
                    search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
                    tabIndicatorSearch.setImageResource(R.drawable.footer_search_icon_inactive);

                }
                else{
                    searchBar.setVisibility(View.VISIBLE);
                    search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
                    tabIndicatorSearch.setImageResource(R.drawable.footer_search_icon_active);
                }
            }
        });

        // A plain View as footer, 400 pixels tall in the list item colour, adds blank scroll room
        // below the last song. It is added after setAdapter, and it is counted by the list's child
        // count but not by getCount.
        la = new ListAdapterSongs();
        lv.setAdapter(la);
        View v = new View(VratiRoditelja());
        AbsListView.LayoutParams relativeParams = new AbsListView.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,400);
        v.setLayoutParams(relativeParams);
        v.setBackgroundColor(getResources().getColor(R.color.standard_list_item_background_color_novo));
        lv.addFooterView(v);
        buttonNextImageView = (ImageView) fragmentView.findViewById(R.id.next_img_btn);
        buttonNextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               VratiRoditelja().PustiSledecu();
            }
        });
        editTextSB=(EditText)fragmentView.findViewById(R.id.editTxtSB);
        editTextSB.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                Log.i("test_visibility","vrednost textedita je "+cs);
                RefreshListeNaOsnovuTerminnaPretrage(cs);
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        editTextSB.setOnKeyListener(new View.OnKeyListener()
        {
            // On Enter key-down this hides the soft keyboard and clears focus from the search box,
            // and returns true so the Enter doesn't reach the EditText. Every other key returns
            // false and goes through as normal.
            @Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
            {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        {
                            InputMethodManager inputManager = (InputMethodManager)
                                    VratiRoditelja().getSystemService(Context.INPUT_METHOD_SERVICE);

                            // getCurrentFocus must not be null here, since its window token is
                            // read directly.
                            inputManager.hideSoftInputFromWindow(VratiRoditelja().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        editTextSB.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        // These run in this order once every view exists. Refresh calls la.notifyDataSetChanged,
        // so la must already be assigned.
        PodesiNoFavView();
        Refresh();
        UpdateujKomandniInterfejs();
        // The root view has to be focusable and hold focus, or its key listener never gets the
        // Back and volume keys.
        fragmentView.setFocusableInTouchMode(true);
        fragmentView.requestFocus();
        fragmentView.setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Back is consumed only when the lyrics panel is open, and the panel is closed.
                // Otherwise false is returned and the usual back handling runs.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                        if(lyricsView.getVisibility() == View.VISIBLE){
                            UgasiLyricsView();
                            return  true;
                        }
                    }

                }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                    // After a hardware volume key, the actual STREAM_MUSIC level is read and
                    // passed to the parent and the seek bar. The event is not consumed, so the
                    // system still changes the volume.
                    int trJacina=VratiRoditelja().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    VratiRoditelja().NastelujVrednostTrenutnog(trJacina,Staticke.TAG_FAVORITES_FRAGMENT);
                    volControl.setProgress(trJacina);
                }
                return false;
            }
        } );

        xCloseLyrics = (ImageView) fragmentView.findViewById(R.id.x_close_lyrics);
        xCloseLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiLyricsView();
            }
        });
        return fragmentView;
    }

    private void SetDividerHeight(int height){
        if(divider==null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        params.height = height;
        divider.setLayoutParams(params);
    }

    /**
     * True only when bckPlayer exists and reports that it is playing; a null player counts as not
     * playing.
     */
    private boolean IsBckPlayerPlaying(){
        boolean pusten=false;
        if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying()==true) pusten=true;
        return pusten;
    }


    /**
     * Uses the attached activity, and falls back to Staticke.roditeljfragmenata when getActivity
     * returns null, as it does while the fragment is detached. Callers use the result without a
     * null check.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj =null;
        roditelj=(MainActivity) getActivity();
        if(roditelj==null){
            roditelj = Staticke.roditeljfragmenata;
        }
        return roditelj;
    }


    public void OsveziStanjeListeZbogPromeneStanjamreze(){
        if(editTextSB==null || editTextSB.getText().toString()==null) RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        else RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());

    }

    /**
     * Maps the stored repeat mode (0, 1, 2) and shuffle mode (0, 1) to icons; other values leave
     * the icon as it is. It then has the parent refresh its own controls.
     */
    public void UpdateujKomandniInterfejs(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
        switch(repeatMode){
            case 0:
                repeatImage.setImageResource(R.drawable.ic_repeat_grey600_36dp);
                break;
            case 1:
                repeatImage.setImageResource(R.drawable.ic_repeat_black_36dp);
                break;
            case 2:
                repeatImage.setImageResource(R.drawable.ic_repeat_one_black_36dp);
                break;
        }

        int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
        switch(shuffleMode){
            case 0:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                break;
            case 1:
                shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                break;
        }

        VratiRoditelja().UpdateujKomandniInterfejsRoditelj();
    }
    /**
     * Fills the lyrics panel for the song whose id UpaliMoreOptionsView last stored, not for the
     * current song, then slides the panel up. With no stored id it uses id 1.
     */
    public void UpaliLyricsView(){
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUbaziKliknute =sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1) ;

        DatabaseElementUspavanka temp =VratiRoditelja(). bazaUspavanki.VratiUspavankuSaIdjem(idUbaziKliknute);
        lyricstitle_txt.setText(temp.getIme());
        lyrics_txt.setText(temp.getLyrics());

        Animation animationNaDoleTastatura = AnimationUtils.loadAnimation(getActivity(), R.anim.transition_up_anim);
        // Clearing first stops any closing slide still running, whose end callback would otherwise
        // hide the panel after it has just been shown.
        lyricsView.clearAnimation();
        lyricsView.setVisibility(View.VISIBLE);
        animationNaDoleTastatura.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        lyricsView.startAnimation(animationNaDoleTastatura);
    }

    /**
     * Only acts when the panel is visible. The panel is set INVISIBLE in onAnimationEnd, so it
     * stays drawn while it slides down.
     */
    public void UgasiLyricsView(){
        if(lyricsView.getVisibility() == View.VISIBLE){
            Animation animationNaGoreTastatura = AnimationUtils.loadAnimation(getActivity(), R.anim.transition_down_anim);

            animationNaGoreTastatura.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    lyricsView.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            lyricsView.clearAnimation();
            lyricsView.startAnimation(animationNaGoreTastatura);
        }
    }

    /**
     * Same icon mapping as UpdateujKomandniInterfejs, but without the parent callback. Any
     * exception is swallowed, for example when called before onCreateView has assigned repeatImage
     * and shuffleImage.
     */
    public void RefreshKomandniInterfejsEksterno(){
        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
            int repeatMode = sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
            switch(repeatMode){
                case 0:
                    repeatImage.setImageResource(R.drawable.ic_repeat_grey600_36dp);
                    break;
                case 1:
                    repeatImage.setImageResource(R.drawable.ic_repeat_black_36dp);
                    break;
                case 2:
                    repeatImage.setImageResource(R.drawable.ic_repeat_one_black_36dp);
                    break;
            }

            int shuffleMode = sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
            switch(shuffleMode){
                case 0:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
                    break;
                case 1:
                    shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
                    break;
            }
        }catch(Exception ex){

        }
    }

    /**
     * indeks is a position in listaZaAdapter. The chosen song's database id and the source value 1
     * are stored before the dialog is requested; UpaliLyricsView later reads the same id key.
     */
    public void UpaliMoreOptionsView(int indeks){
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, listaZaAdapter.get(indeks).getID()).apply();
        sp.edit().putInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS, 1).apply();
        VratiRoditelja().PrikaziCustomDiajlogMoreOtions();
    }

    public void UpaliSleepTimerView(){
        VratiRoditelja().PrikaziCustomDiajlogSleepTimer();
    }

    /**
     * Keeps the current search text, if any, then updates the empty-favorites view after the
     * parent's list has been reloaded.
     */
    public  void RefreshListeZaSklanjanjeFavorite(){
        if(editTextSB!=null && editTextSB.getText()!=null) RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        else RefreshListeNaOsnovuTerminnaPretrage(null);
        PodesiNoFavView();
    }

    /**
     * Sets the main play button from the player state: pause icon while playing, spinning loader
     * while the stored loading flag is on and a player exists, play icon otherwise. Any earlier
     * spin is stopped first so an old rotation does not stay on the new icon.
     */
    public void Refresh(){
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
        ZaustaviAnimacijuLoaderGlavniPlay(playStopDugme);
        if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying() == true){
            playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
            playTxt.setText(R.string.pause_text_label);
        }else if(Staticke.bckPlayer!=null && fazaUcitavanjuToku == true ){
            PokreniAnimacijuLoaderGlavniPlay(playStopDugme);
            playTxt.setText(R.string.pause_text_label);
        }else{
            playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
            playTxt.setText(R.string.play);
        }
        la.notifyDataSetChanged();
        PodesiNoFavView();
    }


    /**
     * Handles a tap on a row. If that row's song is the current one and still loading, the tap
     * only stops it. Otherwise playback is stopped, and the tapped song is started unless
     * bckPlayer still reports that same song as playing. The source value 1 is stored before
     * either path.
     */
    public void PustiZaustaviPesmu(int position){
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUBaziTrenutnoPustene =sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
        sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 1).apply();
        boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

        if(fazaUcitavanjuToku==true && listaZaAdapter.get(position).getID() ==idUBaziTrenutnoPustene ){
            VratiRoditelja().ZaustaviPesmu();
        }else{
            boolean trebaDaPusti=true;
            VratiRoditelja().ZaustaviPesmu();
            if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying() ==true && listaZaAdapter.get(position).getID() ==idUBaziTrenutnoPustene){
                trebaDaPusti=false;
            }
            if(trebaDaPusti) VratiRoditelja().PustiPesmu(listaZaAdapter.get(position).getID());

        }
    }
    /**
     * The drawable is set at once, but it is cast and started in a posted Runnable, after the view
     * has a chance to attach. The running drawable is kept in Staticke.animacijaSongElementPlay.
     */
    public void PokreniAnimacijuEquilizer(final ImageView slika){
        if(slika!=null){
            slika.setImageResource(R.drawable.lista_item_play_animation);
            slika.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        slika.setVisibility(View.VISIBLE);
                        Staticke.animacijaSongElementPlay= (AnimationDrawable) slika.getDrawable();
                        if(Staticke.animacijaSongElementPlay!=null)Staticke.animacijaSongElementPlay.start();
                    }catch (Exception ex){}
                }
            });

        }
    }
    /**
     * Drops the shared drawable reference and hides the image. Rows call this before each bind, so
     * a recycled view doesn't keep the equalizer of the song it showed before.
     */
    public void ZaustaviAnimacijuEquilizer(ImageView slika){
        Staticke.animacijaSongElementPlay=null;
        if(slika!=null){
            slika.clearAnimation();
            slika.setAnimation(null);
            slika.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same spinner as the main play button, but it also makes the row image visible, since row
     * equalizers start out hidden.
     */
    public void PokreniAnimacijuUcitavanjeElementListe(ImageView slika){
        if(slika!=null){
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            slika.setVisibility(View.VISIBLE);
            Animation rotation= AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation);
            slika.startAnimation(rotation);
        }
    }
    public void PokreniAnimacijuLoaderGlavniPlay(ImageView slika){
        if(slika!=null){
            slika.setImageResource(R.drawable.ic_loop_black_24dp);
            Animation rotation= AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation);
            slika.startAnimation(rotation);
        }
    }
    public void ZaustaviAnimacijuLoaderGlavniPlay(ImageView slika){
        if(slika!=null){
            slika.clearAnimation();
            slika.setAnimation(null);
        }
    }

    public void UpdateujAdapter(){
            // Any exception from the refresh is swallowed, so a call before the views exist does
            // nothing visible.
            try{
                // UpdateAdapter reloads the parent's list before it rebuilds this adapter's list.
                UpdateAdapter();
                PodesiNoFavView();
            }catch(Exception ex){

            }
    }

    /**
     * Updates just the progress bar of the row on screen instead of rebinding the whole list. If
     * more than one row has the id, the last match wins, and nothing happens if the row is
     * scrolled out of view.
     */
    public void downloadProgressChanged(int idUbazi,int progress){
        Log.i("test_pb_download", "downloadProgressChanged u fav fragmentu, id u bazi = " + idUbazi + " progress = " + progress);
        int indeksInList=-1;
        for(int i=0;i<listaZaAdapter.size();i++){
            if(listaZaAdapter.get(i).getID() == idUbazi){
                indeksInList=i;
            }
        }
        if(indeksInList!=-1){
            View listItemView = returnListItemView(lv, indeksInList);
            if (listItemView != null) {
                ProgressBar pb = (ProgressBar) listItemView.findViewById(R.id.progressBar);
                pb.setProgress(progress);
            }
        }
    }

    /**
     * Turns an adapter position into an index among the ListView's current children. Example:
     * first visible position 5 with 1 header gives firstPosition 4, so position 7 maps to child 3.
     * An index below 0 or at or above getChildCount returns null.
     */
    public View returnListItemView(ListView listView, int position) {
        //Normalize position to make it match with position in the list view
        int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); //This is the same as child #0
        int wantedChild = position - firstPosition;

        //If child view is out of screen , we return a null children
        if (wantedChild<0 || wantedChild>=listView.getChildCount()){
            Log.w("test_list", "Unable to get view for desired position, because it's not being displayed on screen.");
            return null;
        }
        //Get child view and return it
        View wantedView = listView.getChildAt(wantedChild);
        return wantedView;
    }
    /**
     * The download callbacks rebind every row, so getView redraws each progress bar, background
     * and cloud icon from the parent's state.
     */
    public void downloadCanceled(int idUbazi){

        la.notifyDataSetChanged();
    }

    public void downloadProgressFinishedSuccsesfully(int idUbazi){
        Log.i("test_pb_download","downloadProgressFinishedSuccsesfully u fav fragmentu, id u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }
    public void downloadProgressErrorocured(int idUbazi){
        Log.i("test_pb_download","downloadProgressErrorocured u fav fragmentu, id u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }
    public void downloadStarted(int idUbazi){
        Log.i("test_pb_download","downloadStarted u fav fragmentu za indeks u bazi = "+idUbazi);
        la.notifyDataSetChanged();
    }
    public void UpdateAdapter(){
        if(editTextSB==null || editTextSB.getText().toString()==null) RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
        else RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
    }
    /**
     * Decides from the parent's full listaUspavanki, not from the filtered rows, so a search that
     * matches nothing leaves the empty-favorites view hidden.
     */
    public void PodesiNoFavView(){
        if(VratiRoditelja().listaUspavanki.size()>0)NoFavWrap.setVisibility(View.INVISIBLE);
        else NoFavWrap.setVisibility(View.VISIBLE);
    }

    public void PrikaziLeadBoltColider(){
        leadBoltColiderBtn.setVisibility(View.VISIBLE);
    }

    public void SkloniLeadBoltColider(){
        leadBoltColiderBtn.setVisibility(View.GONE);
    }

    /**
     * Slides the controls up by the volume bar's height. Example: height 120 gives newBottomMargin
     * -120. The view is moved up 120 pixels, and once the slide ends the animation is cleared and
     * a bottom margin of 120 is applied, so the view stays raised without the animation's fill.
     * The height is read when this runs, so it is 0 if the bar has not been laid out yet.
     */
    public void UpaliVolumeBar(){
        komandniWrappParent.clearAnimation();
        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;
        int newBottomMargin = -volBarWrappParent.getHeight();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, -newBottomMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // slide the player controls up by the height of the volume bar
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, newBottomMargin);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParams);
                volumePostavljenNaVrh=true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_black_36dp);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        komandniWrappParent.startAnimation(animation);
    }

    /**
     * The reverse of UpaliVolumeBar. The controls slide down by the bar's height, and once the
     * slide ends the bottom margin returns to 0 and the volume icon turns grey.
     */
    public void UgasiVolumeBar(){
        komandniWrappParent.clearAnimation();
        volumePostavljenNaVrh=false;
        volumePostavljenNaDno=false;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // slide the player controls back down over the volume bar
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, volBarWrappParent.getHeight());
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                komandniWrappParent.clearAnimation();
                komandniWrappParent.setLayoutParams(layoutParams);
                volumePostavljenNaDno=true;
                volumeImgBtn.setImageResource(R.drawable.ic_volume_up_grey600_36dp);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        komandniWrappParent.startAnimation(animation);
    }


    /**
     * Captures the row position at bind time, so the dialog opens for the song that was in that
     * row when it was last bound.
     */
    class MoreoptionsClickListener implements View.OnClickListener {
        int pos;
        MoreoptionsClickListener(int position){
            pos = position;
        }
        @Override
        public void onClick(View v) {
            UpaliMoreOptionsView(pos);
        }
    }

    /**
     * Reads listaZaAdapter on every call, so notifyDataSetChanged alone is enough after the field
     * is replaced. getItemId returns the position, not the song's database id.
     */
    public class ListAdapterSongs extends  BaseAdapter{
        @Override
        public int getCount() {
            return listaZaAdapter.size();
        }

        @Override
        public String getItem(int position) {
            return "bilosta";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = VratiRoditelja().getLayoutInflater().inflate(R.layout.list_item_song, parent, false);
            }

            rootview = (RelativeLayout)convertView.findViewById(R.id.rootView);
            TextView id_text = (TextView) convertView.findViewById(R.id.rednibroj_txt);
            // Row numbers start at 1, so position 0 shows as 1.
            id_text.setText(Integer.toString(position+1));
            id_text.setTextColor(Color.parseColor("#212121"));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    komandniWrappParent.setVisibility(View.VISIBLE);
                    PustiZaustaviPesmu(position);
                }
            });
            ImageView moreoptions = (ImageView) convertView.findViewById(R.id.more_options);
            moreoptions.setOnClickListener(new MoreoptionsClickListener(position));

            RelativeLayout offline_mask = (RelativeLayout) convertView.findViewById(R.id.mask_for_offline_mode);
            // The mask shows only when the song is not downloaded and the device is offline; its
            // click handler opens the parent's no-internet dialog instead of playing.
            if(listaZaAdapter.get(position).getSongDownloaded().equals("0")==true && Staticke.systemIsOnline==false){
                offline_mask.setVisibility(View.VISIBLE);
            }else{
                offline_mask.setVisibility(View.GONE);
            }
            offline_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VratiRoditelja().UpaliNoInternetDijalog();
                }
            });
            TextView ime_text = (TextView) convertView.findViewById(R.id.ime_id);
            ime_text.setText(listaZaAdapter.get(position).getIme());
            TextView duzina_pesme = (TextView) convertView.findViewById(R.id.duzina_id);
            id_text.setText(Integer.toString(position+1));
            id_text.setTextColor(Color.parseColor("#212121"));
            duzina_pesme.setText(listaZaAdapter.get(position).getDuzina());
            ime_text.setTextColor(getResources().getColor(R.color.colorTextSongName));

            //set equilizer

            final ImageView equilizer = (ImageView)convertView.findViewById(R.id.equilaser);
            ZaustaviAnimacijuEquilizer(equilizer);
            SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
            int idUBaziTrenutnoPustene =sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE,1);
            boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
            // The row of the song bckPlayer is playing gets the running equalizer and
            // theme-coloured text. The posted Runnable reposts itself on each pass until the
            // drawable reaches its last frame, then stops and sets the image resource again.
            if(Staticke.bckPlayer!=null && Staticke.bckPlayer.isPlaying()==true && listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene){
                equilizer.setImageResource(R.drawable.lista_item_play_animation);
                equilizer.setVisibility(View.VISIBLE);
                Staticke.animacijaSongElementPlay= (AnimationDrawable) equilizer.getDrawable();
                Staticke.animacijaSongElementPlay.start();
                equilizer.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(Staticke.animacijaSongElementPlay.getCurrent() != Staticke.animacijaSongElementPlay.getFrame(Staticke.animacijaSongElementPlay.getNumberOfFrames() -1))
                                equilizer.post(this);
                            else{
                                equilizer.removeCallbacks(this);
                                equilizer.setImageResource(R.drawable.lista_item_play_animation);
                            }
                        }catch(Exception ex){

                        }

                    }
                });
                ime_text.setTextColor(getResources().getColor(R.color.themeMainColor));
                id_text.setTextColor(getResources().getColor(R.color.themeMainColor));
            }
            // A row whose song is still loading gets the rotating loader in place of the
            // equalizer.
            if(fazaUcitavanjuToku==true && Staticke.bckPlayer!=null && listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene){
                PokreniAnimacijuUcitavanjeElementListe(equilizer);
            }
            ProgressBar pb = (ProgressBar)convertView.findViewById(R.id.progressBar);
            MainActivity roditelj=VratiRoditelja();
            // While the parent reports a download in progress for this id, the bar shows the
            // parent's current progress on the active-download background. Otherwise the bar is
            // reset to 0 and hidden.
            if(roditelj.proveriDaLiJeDownloadProgressUToku(listaZaAdapter.get(position).getID())){
                pb.setProgress(roditelj.VratitrenutniProgress(listaZaAdapter.get(position).getID()));
                pb.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.download_active_list_item_background_color_novo));
            }else{
                pb.setProgress(0);
                pb.setVisibility(View.GONE);
                convertView.setBackgroundColor(roditelj.getResources().getColor(R.color.standard_list_item_background_color_novo));
            }


            //set the cloud icon
            // API 16 (JELLY_BEAN) added setBackground. Older versions use setBackgroundDrawable.
            if(VratiRoditelja().bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID())){
                    // A downloaded song gets the cloud icon behind its number; other rows clear
                    // the background so a recycled row doesn't keep it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        id_text.setBackground(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                    } else {
                        id_text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
                    }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    id_text.setBackground(null);
                } else {
                    id_text.setBackgroundDrawable(null);
                }
            }

            return convertView;
        }
    }
}
