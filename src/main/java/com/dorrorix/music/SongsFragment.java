/*
 * Runs the song-list screen: a searchable list of songs, a player command bar (play/pause,
 * previous, next, shuffle, repeat, sleep timer, volume), footer tabs and a slide-in lyrics panel.
 * Playback and song data live in the host MainActivity, reached through VratiRoditelja, while
 * shared state lives in default SharedPreferences (loading phase, current song id, repeat and
 * shuffle modes, sleep-timer flag) and in the static Staticke.bckPlayer. Typing in the search box
 * rebuilds listaZaAdapter from the parent's listaUspavanki and hands it to the static adapter la,
 * whose row callbacks come back into this fragment through FragmentListSongsadapterInterface.
 * onCreateView must run before the other public methods, because they use the views and the
 * adapter it assigns. Download callbacks either redraw the whole adapter or set one visible row's
 * progress bar.
 */
package com.dorrorix.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.meldeto.ListAdapterSongs;
import com.meldeto.ListAdapterSongs.FragmentListSongsadapterInterface;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SongsFragment extends Fragment {


	/**
	 * Static, so other code can reach the adapter without an instance; onCreateView replaces it
	 * with a new adapter each time, and Refresh plus the download callbacks call it without a null
	 * check, so they need onCreateView to have run first.
	 */
	public static ListAdapterSongs la;
	/**
	 * Its maximum is the parent's maxVolume, so one step of progress equals one step of music
	 * stream volume, the same unit the volume-key handler reads from AudioManager.
	 */
	public SeekBar volControl; //setting on startup and value at refresh inside
	public static ImageView timer; //setting on startup and value at refresh inside
	ImageView shuffleImage, repeatImage, loopIcon, playStopDugme, buttonNextImageView, tabIndikatorAllSongs,tabIndikatorFavorites,tabIndicatorSearch; //setting on startup
	TextView nothingFound, playTxt, songsTabTxt, favoritesTabTxt, search_label_tx,lyricstitle_txt, lyrics_txt ; //setting on startup
	/**
	 * Static because the animation-end listeners reach it through the class name; it always holds
	 * the bar found by the most recently created view.
	 */
	public static RelativeLayout komandniWrappParent; //setting on startup
	private Button coliderButtonLyrics,leadBoltColiderBtn; //setting on startup where needed
	private EditText editTextSB;
	RelativeLayout volBarWrappParent, searchButton, lyricsView, allSongsButton, favoritesButton, moreAppsButton, NoFavWrap, searchBar;
	LinearLayout wrapperTimer, wrapperPrevious, wrapperShuffle, wrapperRepeat, wrapperNext, wrapperVolumeBar;
	ListView lv;
	SharedPreferences sp;
	/**
	 * Replaced with a fresh list on every rebuild rather than cleared, and row positions from the
	 * adapter index into it, so it must stay the same list the adapter was last given.
	 */
	ArrayList<DatabaseElementUspavanka> listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();

	/**
	 * These two flags are both false while a volume-bar slide runs, and exactly one becomes true
	 * when the slide ends; a volume click while both are false does nothing.
	 */
	boolean volumePostavljenNaDno = false;
	boolean volumePostavljenNaVrh = false;
	boolean seekBarSong = false;
	ImageView volumeImgBtn;
	ImageView xCloseLyrics;




	// OnCreateView i pripadajuce funkcije
	// *********************************************************************************************************************************************************************************************//

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


		// The same call opens every list rebuild, so the parent is given this fragment's id both
		// at creation and before each filter.
		VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);
		View v = inflater.inflate(R.layout.fragment_songs, container, false);
		lv = (ListView) v.findViewById(R.id.listView);
		leadBoltColiderBtn=(Button) v.findViewById(R.id.leadbolt_colider_btn);
		leadBoltColiderBtn.setVisibility(View.GONE);
		leadBoltColiderBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		volControl = (SeekBar) v.findViewById(R.id.seekBar);
		// The maximum must be set before any progress, or progress values above the default
		// maximum would be clamped.
		volControl.setMax(VratiRoditelja().maxVolume);
		volBarWrappParent = (RelativeLayout) v.findViewById(R.id.volume_bar_wrapper);
		komandniWrappParent = (RelativeLayout) v.findViewById(R.id.RLzaPlayer);
		// Marks the volume bar as hidden, so the first click on the volume button slides it in.
		volumePostavljenNaDno = true;
		lyricsView = (RelativeLayout) v.findViewById(R.id.lyrics_view_rl);
		lyricstitle_txt=(TextView) v.findViewById(R.id.lyrics_title_txt);
		// The selected state lets a marquee-ellipsized title scroll when it is longer than the
		// view.
		lyricstitle_txt.setSelected(true);
		lyrics_txt=(TextView) v.findViewById(R.id.lyrics_txt);

		final Handler progressBarHandler = new Handler();
		// Posting defers the progress update until the main thread handles the message after
		// onCreateView returns, and curVolume is read at that moment.
		progressBarHandler.post(new Runnable(){
			public void run(){
				//ovde se postavlja volumenski seek bar
				if (volControl==null){}
				if (VratiRoditelja()==null){}
				volControl.setProgress(VratiRoditelja().curVolume);
			}
		});;


		volControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only drags by the user reach PodesiVolume; setProgress calls from the posted
				// runnable and the volume-key handler arrive with fromUser false, so they don't
				// send the volume back to the parent.
				if(fromUser==true){
					VratiRoditelja().PodesiVolume(progress,Staticke.TAG_SONGS_FRAGMENT);
				}
			}
		});





		NoFavWrap = (RelativeLayout) v.findViewById(R.id.NoFavWrap);
		NoFavWrap.setVisibility(View.INVISIBLE);


		playTxt = (TextView) v.findViewById(R.id.playTxt);
		playStopDugme = (ImageView) v.findViewById(R.id.play_stop_img_btn);
		playStopDugme.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				VratiRoditelja().prikaziSeekBar=true;

				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
				// State is read fresh on each click; with no stored id, song id 1 is resumed or
				// started.
				boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
				int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);



				// While a song is still loading, a click cancels the load through ZaustaviPesmu
				// instead of pausing.
				if(fazaUcitavanjuToku==true){
					VratiRoditelja().ZaustaviPesmu();
					playTxt.setText(R.string.pause_text_label);
				}
				else if(IsBckPlayerPlaying()==false){//ako se ne pusta nijedna pesma
					// Stores 0 as the song's origin before playback starts, the same value the row
					// tap path writes.
					sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();
					VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
					playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
					playTxt.setText(R.string.play);
				}else{//ako se pusta neka pesma
					VratiRoditelja().PauzirajPesmu();
					playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
					playTxt.setText(R.string.pause_text_label);
				}

			}
		});

		wrapperTimer = (LinearLayout) v.findViewById(R.id.wrapper_timer);
		wrapperTimer.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
				// With the timer off, a click opens the dialog that sets it; with the timer on, it
				// opens the dialog for the active timer.
				if(sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false)==false){//ako sleep timer nije aktivan
					UpaliSleepTimerView();
				}else{//sleptimr je vec aktivan
					VratiRoditelja().PrikaziDijalogSleepTimerUpaljen();
				}

			}
		});

		timer = (ImageView) v.findViewById(R.id.timer_img_btn);

		wrapperShuffle = (LinearLayout) v.findViewById(R.id.wrapper_shuffle);
		wrapperShuffle.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
				int shuffleMode=sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
				// Shuffle toggles between 0 and 1, and any other stored value resets to 0. Turning
				// shuffle on also moves repeat-one (2) to off, for example shuffle 0 with repeat 2
				// becomes shuffle 1 with repeat 0.
				switch(shuffleMode){
				case 0:
					//setujem da je shuffle mode upaljen
					sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 1).apply();
					if(sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0)==2)sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
					break;
				case 1:
					//setujem da je obican mod da je upaljen
					sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
					break;
				default:
					//setujem da je obican mod da je upaljen
					sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
					break;
				}

				// Re-reads both modes from preferences, redraws the icons and lets the parent
				// refresh its own controls.
				UpdateujKomandniInterfejs();

			}
		});
		shuffleImage = (ImageView)v.findViewById(R.id.shuffle_img_btn);

		volumeImgBtn=(ImageView)v.findViewById(R.id.volume_img_btn);

		wrapperRepeat = (LinearLayout) v.findViewById(R.id.wrapper_repeat);
		wrapperRepeat.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
				int repeatMode=sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
				// Repeat cycles 0 to 2 to 1 and back to 0, and any other value resets to 0.
				// Entering repeat-one turns shuffle off, for example repeat 0 with shuffle 1
				// becomes repeat 2 with shuffle 0.
				switch (repeatMode) {
				case 0:
					//ako je repeat off, prelazi u repeat one
					sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 2).apply();
					if(sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0)==1)sp.edit().putInt(Staticke.KLJUC_SHUFFLE_MODE, 0).apply();
					break;
				case 1:
					//ako je repeat all, prelazi u repeat off
					sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
					break;
				case 2:
					//ako je repeat one, prelazi u repeat all
					sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 1).apply();
					break;
				default:
					sp.edit().putInt(Staticke.KLJUC_REPEAT_MODE, 0).apply();
					break;
				}
				UpdateujKomandniInterfejs();

			}
		});
		repeatImage = (ImageView)v.findViewById(R.id.repeat_img_btn);
		loopIcon = (ImageView)v.findViewById(R.id.loop_icon);

		wrapperVolumeBar = (LinearLayout) v.findViewById(R.id.wrapper_volume);
		wrapperVolumeBar.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// Neither branch runs while a slide is in progress, because both flags are false
				// until its animation ends.
				if(volumePostavljenNaDno==true){//ako je volume bar sakriven, prikazuje se
					UpaliVolumeBar();
				}else if(volumePostavljenNaVrh==true){//ako je volum bar prikazan, uklanja se
					UgasiVolumeBar();
				}

			}
		});


		wrapperPrevious = (LinearLayout) v.findViewById(R.id.wrapper_previous);
		wrapperPrevious.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				VratiRoditelja().PustiPrethodnu();
			}
		});

		wrapperNext = (LinearLayout) v.findViewById(R.id.wrapper_next);
		wrapperNext.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				VratiRoditelja().PustiSledecu();
				
			}
		});


		komandniWrappParent = (RelativeLayout) v.findViewById(R.id.RLzaPlayer);					
		seekBarSong = true;
		NoFavWrap = (RelativeLayout) v.findViewById(R.id.NoFavWrap);
		NoFavWrap.setVisibility(View.INVISIBLE);



		tabIndikatorAllSongs = (ImageView) v.findViewById(R.id.tabIndicatorAllSongs);
		tabIndikatorFavorites = (ImageView) v.findViewById(R.id.tabIndicatorFavorites);
		songsTabTxt = (TextView) v.findViewById(R.id.songs_tab_txt_id);
		favoritesTabTxt = (TextView) v.findViewById(R.id.favorites_tab_txt_id);
		songsTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
		favoritesTabTxt.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
		tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_active);
		tabIndicatorSearch = (ImageView) v.findViewById(R.id.tab_indicator_search);
		search_label_tx=(TextView) v.findViewById(R.id.search_label_tx);


		searchBar = (RelativeLayout) v.findViewById(R.id.searchBar);
		// ako je pustena bilo koja pesma, prikazuje se search bar
		if (Staticke.bckPlayer!=null) {
			if (Staticke.bckPlayer.isPlaying() && searchBar.getVisibility() == View.INVISIBLE) {
				komandniWrappParent.setVisibility(View.VISIBLE);
				searchBar.setVisibility(View.VISIBLE);
				tabIndicatorSearch.setVisibility(View.VISIBLE);
				search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));

			}
		}
		// The command bar is also shown whenever the player is playing, whatever the search bar's
		// state.
		if (Staticke.bckPlayer!=null){
			if (Staticke.bckPlayer.isPlaying()==true) {
				komandniWrappParent.setVisibility(View.VISIBLE);

			}}

		playStopDugme = (ImageView) v.findViewById(R.id.play_stop_img_btn);
		// Setting a listener again replaces the one attached earlier, so clicks run this version,
		// which changes playback without touching the play icon or label.
		playStopDugme.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				VratiRoditelja().prikaziSeekBar=true;


				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
				boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
				int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);



				if(fazaUcitavanjuToku==true){
					VratiRoditelja().ZaustaviPesmu();
				}else if(IsBckPlayerPlaying()==false){//ako se ne pusta nijedna pesma
					sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();
					VratiRoditelja().NastaviPesmuIliPustiIzPocetka(idUBaziTrenutnoPustene);
				}else{//ako se pusta neka pesma
					VratiRoditelja().PauzirajPesmu();
				}

			}
		});




		allSongsButton=(RelativeLayout) v.findViewById(R.id.allSongsButton);
		allSongsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// After asking the parent to show the all-songs fragment, the icon is set to
				// inactive when the indicator view is visible and to active otherwise.
				VratiRoditelja().UbaciFragmentAllSongs();
				if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE){
					tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_inactive);
				}else{
					tabIndikatorAllSongs.setImageResource(R.drawable.footer_songs_icon_active);
				}
				
			}
		}); 

		moreAppsButton=(RelativeLayout) v.findViewById(R.id.moreAppsButton);
		moreAppsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VratiRoditelja().moreApps();
				
			}
		});

		coliderButtonLyrics=(Button) v.findViewById(R.id.coliderButtonLyrics);
		coliderButtonLyrics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});



		favoritesButton=(RelativeLayout) v.findViewById(R.id.favoritesButton);
		favoritesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VratiRoditelja().UbaciFragmentFavorites();
				// The favorites icon is chosen by the all-songs indicator's visibility, not its
				// own.
				if(tabIndikatorAllSongs.getVisibility()==View.VISIBLE){
					tabIndikatorFavorites.setImageResource(R.drawable.footer_favourites_icon_inactive);
				}else{
					tabIndikatorFavorites.setImageResource(R.drawable.footer_favourites_icon_active);
				}
				
			}
		});

		searchButton=(RelativeLayout) v.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The search button toggles the bar between GONE and VISIBLE and swaps the label
				// color and tab icon to match.
				if(searchBar.getVisibility()==View.VISIBLE){
					searchBar.setVisibility(View.GONE);
					search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorSecondary));
					tabIndicatorSearch.setImageResource(R.drawable.footer_search_icon_inactive);
					
				}else{
					searchBar.setVisibility(View.VISIBLE);
					search_label_tx.setTextColor(getResources().getColor(R.color.tabTextColorPrimary));
					tabIndicatorSearch.setImageResource(R.drawable.footer_search_icon_active);
				}

			}
		});
		loopIcon = (ImageView)v.findViewById(R.id.loop_icon);



		//Equilizer on song in list
		ImageView equilaserImageView=(ImageView)v.findViewById(R.id.equilaser);
		// Stops and hides the equalizer image at startup; this also clears
		// Staticke.animacijaSongElementPlay.
		ZaustaviAnimacijuEquilizer(equilaserImageView);


		//inicijalizacija adaptera
		la = new ListAdapterSongs(listaZaAdapter, VratiRoditelja());
		// Every row callback is forwarded to this fragment, so positions the adapter reports index
		// into listaZaAdapter.
		la.setFragmentListSongsadapterInterface(new FragmentListSongsadapterInterface() {

			@Override
			public void PustiZaustaviPesmu(int position) {
				SongsFragment.this.PustiZaustaviPesmu(position);
				
			}

			@Override
			public void ZaustaviAnimacijuEquilizer(ImageView equilaserImageView) {
				SongsFragment.this.ZaustaviAnimacijuEquilizer(equilaserImageView);
				
			}

			@Override
			public void PokreniAnimacijuUcitavanjeElementListe(
					ImageView equilaserImageView) {
				SongsFragment.this.PokreniAnimacijuUcitavanjeElementListe(equilaserImageView);
				
			}
			@Override
			public void UpaliMoreOptionsView(int position ){
				SongsFragment.this.UpaliMoreOptionsView(position);
			}
			@Override
			public MainActivity VratiRoditelja() {

				return SongsFragment.this.VratiRoditelja();
			}

		});

		buttonNextImageView = (ImageView)v.findViewById(R.id.next_img_btn);
		buttonNextImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				VratiRoditelja().PustiSledecu();
			}
		});


		lv.setAdapter(la);
		// A blank footer 500 pixels tall, in the list item background color, is added so the list
		// scrolls that far past its last song.
		View v2 = new View(VratiRoditelja()); 
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 500); 
		v2.setLayoutParams(lp); 
		v2.setBackgroundColor(getResources().getColor(R.color.standard_list_item_background_color_novo));

		lv.addFooterView(v2);

		editTextSB= (EditText) v.findViewById(R.id.editTxtSB);

		nothingFound = (TextView) v.findViewById(R.id.nothing_found);
		nothingFound.setVisibility(TextView.INVISIBLE);


		editTextSB.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				Log.i("test_visibility", "vrednost textedita je "+cs); 

				// Each change rebuilds the whole list on the main thread, scanning every song in
				// the parent's list.
				RefreshListeNaOsnovuTerminnaPretrage(cs);

				// listaZaAdapter has just been replaced by the rebuild, so its size is the new
				// filtered count.
				if(listaZaAdapter.size()==0){
					nothingFound.setVisibility(TextView.VISIBLE);
					nothingFound.setText(R.string.nothing_found_label);
				}else{
					nothingFound.setVisibility(TextView.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		}); 



		editTextSB.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handled = false;

				// Only the key-down of Enter is handled: it hides the soft keyboard using the
				// focused window's token, drops focus, and returns true so the box does not
				// receive the Enter key.
				if (event.getAction() == KeyEvent.ACTION_DOWN){

					if (keyCode == KeyEvent.KEYCODE_ENTER)
					{
						// hide virtual keyboard
						InputMethodManager inputManager = (InputMethodManager)VratiRoditelja().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(VratiRoditelja().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						editTextSB.clearFocus();
						handled = true;
					}
				}

				return handled;
			}

		});
		//poslednji deo, update



		Refresh();
		UpdateujKomandniInterfejs();


		//Back key and volume keys listener
		v.setFocusableInTouchMode(true);
		// The root view must be focusable and focused for its key listener below to receive the
		// back and volume keys.
		v.requestFocus();
		v.setOnKeyListener( new OnKeyListener()
		{
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				boolean consumed = false;

				if( keyCode == KeyEvent.KEYCODE_BACK  &&
						event.getAction() == KeyEvent.ACTION_DOWN )
				{

					// Back is consumed only to close an open lyrics panel; otherwise false lets
					// the activity handle it.
					if(lyricsView.getVisibility()==View.VISIBLE){
						UgasiLyricsView();
						consumed = true;
					}

				}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
					
					
					// Volume keys are never consumed, so the system still changes the volume. No
					// action is checked, so this runs for both key-down and key-up, each time
					// copying the current stream level to the parent and the seek bar.
					int trJacina=VratiRoditelja().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					VratiRoditelja().NastelujVrednostTrenutnog(trJacina,Staticke.TAG_SONGS_FRAGMENT);
					// setProgress triggers onProgressChanged with fromUser false, so this does not
					// call PodesiVolume again.
					volControl.setProgress(trJacina);
				
				
				}				 
				
				return consumed;
			}

		} );



		xCloseLyrics=(ImageView) v.findViewById(R.id.x_close_lyrics);
		xCloseLyrics.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UgasiLyricsView();
				
			}
		});
		return v;
	}



	@Override
	public void onResume() {
		VratiRoditelja().SetActionBarIconPatch();

		sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
		// The timer icon is grey when the sleep timer is off and black when it is on.
		if(sp.getBoolean(Staticke.KLJUC_SLEEP_TIMER_AKTIVAN, false)==false){
			//ako sleptimer nije aktivan
			timer.setImageResource(R.drawable.ic_timer_grey600_36dp);

		}else{
			timer.setImageResource(R.drawable.ic_timer_black_36dp);
		}

		// Emptying the search text and then rebuilding with null shows the full song list,
		// whatever was typed before.
		editTextSB.setText("");
		RefreshListeNaOsnovuTerminnaPretrage(null);

		super.onResume();
	}












	
	// Refresh
	// *****************************************************************************************************************************************************************************************************//
	
	private void RefreshListeNaOsnovuTerminnaPretrage(CharSequence cs) {
		
		VratiRoditelja().PodesiNizUspavanki(Staticke.ID_SONGS_FRAGMENT);



		// A new list is built on every call; the adapter only sees it through listChanged below.
		listaZaAdapter = new ArrayList<DatabaseElementUspavanka>();


		// When offline, each song whose download flag equals "1" is inserted at this index, which
		// then grows, while other songs are appended. For example, A(0), B(1), C(1), D(0) end up
		// as B, C, A, D: downloaded songs first, each group in source order.
		int indeksZaDownloadovanu=0;

		// Null and empty text both give the full list and the normal search icon; any other text
		// filters and shows the pressed icon.
		if(cs!=null){
			if(cs.toString().equals("")==true){//ako je serch bar prazan, osvezava se lista sa svim pesmama
				loopIcon.setImageResource(R.drawable.search_normal);


				Log.i("test_visibility", "prolaz 3");
				for(int pomInd=0; pomInd<VratiRoditelja().listaUspavanki.size(); pomInd++){
					if(Staticke.systemIsOnline==true){
						listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(pomInd));
					}else{
						if(VratiRoditelja().listaUspavanki.get(pomInd).getSongDownloaded().equals("1")){
							listaZaAdapter.add(indeksZaDownloadovanu, VratiRoditelja().listaUspavanki.get(pomInd));
							indeksZaDownloadovanu++;
						}else{
							listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(pomInd));
						}
					}
				}

			}else{
				loopIcon.setImageResource(R.drawable.search_pressed);
				//osvezavanje liste u odnosu na termin pretrage

				for(int i=0; i<VratiRoditelja().listaUspavanki.size(); i++){
					// Pattern.quote makes the term literal and CASE_INSENSITIVE ignores case, so
					// find() matches the term anywhere in the name: "sun" matches "Sunshine", and
					// "a.b" matches only the literal text "a.b".
					Pattern pattern = Pattern.compile(Pattern.quote(cs.toString()), Pattern.CASE_INSENSITIVE);
					boolean dopust = pattern.matcher(VratiRoditelja().listaUspavanki.get(i).getIme()).find();
					if(dopust==true){
						Log.i("test_visibility", "prolaz 1 za indeks "+i);
						if(Staticke.systemIsOnline==true){
							listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
						}else{
							if(VratiRoditelja().listaUspavanki.get(i).getSongDownloaded().equals("1")){
								listaZaAdapter.add(indeksZaDownloadovanu, VratiRoditelja().listaUspavanki.get(i));
								indeksZaDownloadovanu++;
							}else{
								listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(i));
							}
						}
					}else{
						Log.i("test_visibility", "prolaz 2 za indeks "+i);
					}

				}
			}

		}else{

			loopIcon.setImageResource(R.drawable.search_normal);
			Log.i("test_visibility", "prolaz 3");
			for(int pomInd=0; pomInd<VratiRoditelja().listaUspavanki.size(); pomInd++){
				if(Staticke.systemIsOnline==true){
					listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(pomInd));
				}else{
					if(VratiRoditelja().listaUspavanki.get(pomInd).getSongDownloaded().equals("1")){
						listaZaAdapter.add(indeksZaDownloadovanu, VratiRoditelja().listaUspavanki.get(pomInd));
						indeksZaDownloadovanu++;
					}else{
						listaZaAdapter.add(VratiRoditelja().listaUspavanki.get(pomInd));
					}
				}
			}

		}



		// la may still be null if this runs before any adapter exists, so the new list is handed
		// over only when it is present.
		if(la!=null)la.listChanged(listaZaAdapter);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
		int idUBaziTrenutnoPustene =sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
		DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziTrenutnoPustene);
		// Offline, if the playing song (stored id, default 1) has download flag "0", it is stopped
		// and the next one is requested. The lookup expects that id to exist in bazaUspavanki.
		if(Staticke.systemIsOnline==false){//ako system nije online
			if (Staticke.bckPlayer!=null){
				if(Staticke.bckPlayer.isPlaying()==true){
					if(temp.getSongDownloaded().equals("0")){
						VratiRoditelja().ZaustaviPesmu();
						VratiRoditelja().PustiSledecu();
					}
				}
			}
		}

	}







	// Ostale funkcije
	// ****************************************************************************************************************************************************************************************************//
	
	private boolean IsBckPlayerPlaying(){
		boolean pusten = false;
		// Returns false when no player exists yet.
		if(Staticke.bckPlayer!=null)if(Staticke.bckPlayer.isPlaying()==true)pusten=true;
		return pusten;
	}


	public void UpaliSleepTimerView(){
		VratiRoditelja().PrikaziCustomDiajlogSleepTimer();
	}



	public void Refresh(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
		boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
		// Any earlier loader spin is stopped first, so only the loading branch below leaves the
		// button spinning.
		ZaustaviAnimacijuLoaderGlavniPlay(playStopDugme);
		// Three states: playing shows the pause icon and pause label; a player that exists while
		// the loading flag is set shows the spinning loader and keeps the current label; anything
		// else, including no player at all, shows the play icon and play label.
		if(Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying()==true ){
			playStopDugme.setImageResource(R.drawable.ic_pause_circle_fill_black_48dp);
			playTxt.setText(R.string.pause_text_label);
		}else if (Staticke.bckPlayer != null && fazaUcitavanjuToku==true ){
			PokreniAnimacijuLoaderGlavniPlay(playStopDugme);
		}else{
			playStopDugme.setImageResource(R.drawable.ic_play_circle_fill_black_48dp);
			playTxt.setText(R.string.play);
		}


		// Redraws the rows so per-song play and download state matches the player.
		la.notifyDataSetChanged();

	}


	public void UpdateujKomandniInterfejs() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
		int repeatMode=sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
		// Repeat values 0, 1 and 2 pick the grey, black and repeat-one icons; any other value
		// leaves the icon as it was, and shuffle works the same for 0 and 1.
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
		int shuffleMode=sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
		switch(shuffleMode){
		case 0:
			shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
			break;
		case 1:
			shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
			break;
		}

		// Unlike RefreshKomandniInterfejsEksterno, this also tells the parent to redraw its own
		// command UI.
		VratiRoditelja().UpdateujKomandniInterfejsRoditelj();
	}


	public void RefreshKomandniInterfejsEksterno(){
		// Same icon mapping as UpdateujKomandniInterfejs, without notifying the parent. Any
		// exception, such as from image views not yet assigned, is swallowed, so it can be called
		// from outside at any time.
		try{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
			int repeatMode=sp.getInt(Staticke.KLJUC_REPEAT_MODE, 0);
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
			int shuffleMode=sp.getInt(Staticke.KLJUC_SHUFFLE_MODE, 0);
			switch(shuffleMode){
			case 0:
				shuffleImage.setImageResource(R.drawable.ic_shuffle_grey600_36dp);
				break;
			case 1:
				shuffleImage.setImageResource(R.drawable.ic_shuffle_black_36dp);
				break;
			}
		}catch(Exception ee){


		}

	}

	public MainActivity VratiRoditelja(){
		// getActivity returns null while the fragment is detached; the static fallback lets
		// callbacks that arrive then still reach an activity. Every parent call in this class goes
		// through here.
		MainActivity roditelj = (MainActivity)getActivity();
		if(roditelj==null)roditelj=Staticke.roditeljfragmenata;
		return roditelj;

	}




	public void OsveziStanjeListeZbogPromeneStanjamreze() {
		// Rebuilds the list with the current search text, keeping the active filter after a
		// network state change.
		if(editTextSB!=null && editTextSB.getText().toString()!=null)RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
		else{
			RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
		}
	}


	public void UpaliMoreOptionsView(int indeks){

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());

		// indeks is a position in listaZaAdapter and must be in range. The stored id is what
		// UpaliLyricsView later reads, and 0 records this list as where the options were opened.
		sp.edit().putInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, listaZaAdapter.get(indeks).getID()).apply();
		sp.edit().putInt(Staticke.KLJUC_ODAKLE_JE_OTVOREN_MORE_OPTIONS, 0).apply();
		VratiRoditelja().PrikaziCustomDiajlogMoreOtions();



	}


	public void PustiZaustaviPesmu(int position){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
		// Defaults to 0 here when no id is stored, whereas other reads of this key default to 1.
		int idUBaziTrenutnoPustene=sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 0);
		sp.edit().putInt(Staticke.KLJUC_ZADNJA_PUSTENA_PESMA_ODAKLE, 0).apply();



		boolean fazaUcitavanjuToku=sp.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);

		// Tapping the song that is still loading only cancels it. For example, with song 5
		// loading, tapping 5 stops it, while tapping 7 stops the current playback and then starts
		// 7.
		if(fazaUcitavanjuToku==true && listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene){
			VratiRoditelja().ZaustaviPesmu();
		}else{
			boolean trebaDaPusti=true;
			// Stop runs before the check, so a restart is skipped only if the player still reports
			// playing the tapped song's id afterwards.
			VratiRoditelja().ZaustaviPesmu();;
			if (Staticke.bckPlayer!=null){
				if (Staticke.bckPlayer.isPlaying() == true) {
					if (listaZaAdapter.get(position).getID()==idUBaziTrenutnoPustene){//ako je pustena pesma koja se prosledjuje, nastavlja se, nije potrebno ponovo pustati
						 trebaDaPusti=false;
					}
				}}
			if(trebaDaPusti==true){
				VratiRoditelja().PustiPesmu(listaZaAdapter.get(position).getID());
			}
		}		
	}



	public void ZaustaviAnimacijuEquilizer(ImageView slika){
		// The static animation reference is cleared even when no image is passed.
		Staticke.animacijaSongElementPlay=null;
		if(slika!=null){
			slika.clearAnimation();
			slika.setAnimation(null);
			slika.setVisibility(View.INVISIBLE);


		}				
	}

	/**
	 * Used for a list row: shows the loop icon and spins it with loader_animation.
	 */
	public void PokreniAnimacijuUcitavanjeElementListe(ImageView slika){
		if(slika!=null){
			slika.setImageResource(R.drawable.ic_loop_black_24dp);
			slika.setVisibility(View.VISIBLE);
			slika.startAnimation(AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation));
		}
	}


	/**
	 * Unlike the row version, this keeps the view's visibility and expects
	 * ZaustaviAnimacijuLoaderGlavniPlay to stop the spin, as Refresh does.
	 */
	public void PokreniAnimacijuLoaderGlavniPlay(ImageView slika){
		if(slika!=null){
			slika.setImageResource(R.drawable.ic_loop_black_24dp);
			slika.startAnimation(AnimationUtils.loadAnimation(VratiRoditelja(), R.anim.loader_animation));
		}
	}
	public void ZaustaviAnimacijuLoaderGlavniPlay(ImageView slika){
		if(slika!=null){
			slika.clearAnimation();
			slika.setAnimation(null);	
		}	
	}

	/**
	 * Any exception from the rebuild, including one from a search box not yet created, is caught
	 * and dropped, so this is the form to call when the view may not exist.
	 */
	public void UpdateujAdapter(){
		try{
			// UpdateAdapter reloads the parent's list before it rebuilds this adapter's list.
			UpdateAdapter();
		}catch(Exception ee){

		}}




	public void downloadProgressChanged(int idUbazi,int progress){
		Log.i("test_pb_download", "downloadProgressChanged u fav fragmentu, id u bazi = "+idUbazi+" progress = "+progress);
		//azurirati samo progress u list itemu sa idjem za bazu ID, sa indeksom u listi indeksU
		int indeksInList=-1;
		
		// A linear search over the filtered list; if an id appeared twice, the last match would
		// win.
		for(int i=0; i<listaZaAdapter.size(); i++){
			if(listaZaAdapter.get(i).getID()==idUbazi){
				indeksInList=i;
			}
		}
		//ako je pesma prosledjena, stoji u listiche
		if(indeksInList!=-1){
			View v=returnListItemView(lv, indeksInList);
			if(v!=null){
				ProgressBar pb = (ProgressBar)v.findViewById(R.id.progressBar);
				pb.setProgress(progress);
			}
		}	
	}
	
	
	   public View returnListItemView(ListView listView, int position){
		   
		   // Get the view for the desired list item based on it's position
		   int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		   int wantedChild = position - firstPosition;
		   View wantedView;
		   // Check if desired position is on the screen or not
		   if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
		      Log.w("test_list", "Unable to get view for desired position, " +
		         "because it's not being displayed on screen.");
		      return null;
		   }
		   
		   // Obtain view
		   wantedView = listView.getChildAt(wantedChild);
		   return wantedView;
		}



	public void downloadCanceled(int idUbazi) {
		// Redraws every row through the adapter instead of only the affected one; the same applies
		// to the next three download callbacks.
		la.notifyDataSetChanged();
	}

	public void downloadProgressFinishedSuccsesfully(int idUbazi) {
		la.notifyDataSetChanged();
	}

	public void downloadProgressErrorocured(int idUbazi) {
		la.notifyDataSetChanged();

	}

	public void downloadStarted(final int idUbazi) {
		Log.i("test_pb_download", "downloadStarted u fav fragmentu za indeks u bazi = "+idUbazi);

		la.notifyDataSetChanged();
	}
	
	public void UpdateAdapter(){
		// Rebuilds with the current search text, like OsveziStanjeListeZbogPromeneStanjamreze.
		if(editTextSB!=null && editTextSB.getText().toString()!=null)RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
		else{
			RefreshListeNaOsnovuTerminnaPretrage(editTextSB.getText().toString());
		} 
	}


	public void PrikaziLeadBoltColider(){
		leadBoltColiderBtn.setVisibility(View.VISIBLE);
	}

	public void SkloniLeadBoltColider(){
		leadBoltColiderBtn.setVisibility(View.GONE);
	}



	public void UpaliVolumeBar(){
		// Any running slide is cleared, and both flags go false until the new slide ends, so
		// volume clicks in between do nothing.
		komandniWrappParent.clearAnimation();
		volumePostavljenNaVrh=false;//loading se podrazumeva da je nula sve dok se ne zavrsi tranzicija, zato ce se setovati posle animacije
		volumePostavljenNaDno=false;


		// Negative volume-bar height, for example -120 for a 120-pixel bar: the slide moves the
		// command bar up 120 pixels, and the bottom margin becomes +120.
		int steriVisina = -volBarWrappParent.getHeight(); 

		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
		// The margin goes on the bar's own layout params but is reapplied with setLayoutParams
		// only after the slide, so the final position takes over where the animation ends.
		layoutParams.setMargins(0, 0, 0, -steriVisina);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Animation animation =new TranslateAnimation(0, 0, 0, steriVisina);
		animation.setDuration(200);
		// fillAfter holds the bar at the slide's end position until the end callback clears the
		// animation and applies the real margin.
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {


				SongsFragment.komandniWrappParent.clearAnimation();
				SongsFragment.komandniWrappParent.setLayoutParams(layoutParams);
				// Marks the volume bar as shown and turns the volume icon black.
				volumePostavljenNaVrh=true;
				volumeImgBtn.setImageResource(R.drawable.ic_volume_up_black_36dp);						
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		});
		komandniWrappParent.startAnimation(animation);

	}


	public void UgasiVolumeBar(){
		komandniWrappParent.clearAnimation();
		volumePostavljenNaVrh=false;//loading se podrazumeva da je nula sve dok se ne zavrsi tranzicija, zato ce se setovati posle animacije
		volumePostavljenNaDno=false;
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) komandniWrappParent.getLayoutParams();
		// A zero bottom margin puts the command bar back on the bottom edge, and the slide moves
		// it down by the volume bar's height to get there.
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Animation animation =new TranslateAnimation(0, 0, 0, volBarWrappParent.getHeight());
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {


				SongsFragment.komandniWrappParent.clearAnimation();
				SongsFragment.komandniWrappParent.setLayoutParams(layoutParams);

				// Marks the volume bar as hidden, so the next click shows it again, and turns the
				// volume icon grey.
				volumePostavljenNaDno=true;
				volumeImgBtn.setImageResource(R.drawable.ic_volume_up_grey600_36dp);		
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		});
		komandniWrappParent.startAnimation(animation);
	}



	public void UpaliLyricsView(){

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
		// Reads the id stored by UpaliMoreOptionsView (default 1) and expects that song to exist
		// in bazaUspavanki.
		int idUBaziKliknute=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS, 1);
		DatabaseElementUspavanka temp = VratiRoditelja().bazaUspavanki.VratiUspavankuSaIdjem(idUBaziKliknute);
		lyricstitle_txt.setText(temp.getIme());
		lyrics_txt.setText(temp.getLyrics());
		Animation animationNaDoleTastatura = AnimationUtils.loadAnimation(getActivity(), R.anim.transition_up_anim);								
		lyricsView.clearAnimation();
		// The panel is made visible before the slide-in starts, so the animation plays on a view
		// that is already shown.
		lyricsView.setVisibility(View.VISIBLE);
													
		final Animation.AnimationListener alNaDoleTastatura=new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationStart(Animation arg0) {}
		};		
		animationNaDoleTastatura.setAnimationListener(alNaDoleTastatura);
		lyricsView.startAnimation(animationNaDoleTastatura);
	}


	public void UgasiLyricsView(){

		// Runs only while the panel is visible; it stays VISIBLE during the slide-out and becomes
		// INVISIBLE when the animation ends.
		if(lyricsView.getVisibility()==View.VISIBLE){
			Animation animationNaGoreTastatura = AnimationUtils.loadAnimation(getActivity(), R.anim.transition_down_anim);
			final Animation.AnimationListener alNaGoreTastatura=new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation arg0) {

					lyricsView.setVisibility(View.INVISIBLE);

				}
				@Override
				public void onAnimationRepeat(Animation arg0) {									
				}
				@Override
				public void onAnimationStart(Animation arg0) {									
				}};		
				animationNaGoreTastatura.setAnimationListener(alNaGoreTastatura);
				lyricsView.clearAnimation();
				lyricsView.startAnimation(animationNaGoreTastatura);
		}

	}



}
