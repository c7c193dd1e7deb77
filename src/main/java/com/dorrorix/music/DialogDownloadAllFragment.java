/*
 * Runs a full-screen dialog that starts, pauses or deletes the download of every song held by the
 * host MainActivity, and shows how far it has got. The download button calls
 * PokreniDownloadSvihPesama or ObustaviDownloadSvihPesama depending on the activity's download-all
 * flag, the delete button calls PokreniDeleteSvihPesama, and each path redraws through
 * UpdateujInterface. While the fragment is resumed, a runnable posted on hn polls every 100 ms,
 * moves the progress bar and redraws, and onPause cancels it. The flag, the counts and the song
 * database all live in the activity, reached through VratiRoditelja.
 */
package com.dorrorix.music;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.ListAdapterSongs;

import java.io.File;
import java.util.ArrayList;

public class DialogDownloadAllFragment extends DialogFragment {
    ArrayList<DatabaseElementUspavanka> listaZaAdapter = new ArrayList<>();
    /**
     * This runs during construction, before the fragment is attached, so getActivity is null and
     * VratiRoditelja returns the static fallback.
     */
    ListAdapterSongs listAdapterSongs = new ListAdapterSongs(listaZaAdapter, VratiRoditelja());
    RelativeLayout moreOtionsWrapRL;
    ImageView play_download, pause_download;
    TextView moreOptionstitle, download_text, number_of_songs;
    /**
     * Holds a fraction from 0 to 1, not a percentage; the runnable multiplies it by 100 for the
     * bar.
     */
    float currentProgressPercentige = 0;
    RelativeLayout downloadButton;
    ImageView download_icon;
    ProgressBar downloadProgressBar;
    LinearLayout deleteLL;
    View loaderView;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * polling runnable runs on that thread.
     */
    Handler hn = new Handler();
    Runnable runnable;

    public DialogDownloadAllFragment() {
        // With no frame and a translucent theme, the inflated layout draws its own backdrop, which
        // the background click listener below treats as the area outside the dialog.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * The title goes into the arguments bundle so that it is restored if the fragment is
     * recreated.
     */
    public static DialogDownloadAllFragment newInstance(String title) {

        DialogDownloadAllFragment frag = new DialogDownloadAllFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.download_custom_dialog, container);
        // Tapping the backdrop closes the dialog, and dismissAllowingStateLoss avoids an exception
        // if the activity has already saved its state.
        view.findViewById(R.id.download_all_bckg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Swallow clicks so they don't reach the background and dismiss the dialog
        view.findViewById(R.id.wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The loader starts hidden; its empty listener stops taps from reaching the controls
        // beneath it while it is shown.
        loaderView = view.findViewById(R.id.loader);
        loaderView.setVisibility(View.INVISIBLE);
        loaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        moreOtionsWrapRL = (RelativeLayout) view.findViewById(R.id.moreOptionsWrap);

        play_download = (ImageView) view.findViewById(R.id.play_download);

        downloadButton = (RelativeLayout) view.findViewById(R.id.DownloadLL);
        downloadButton.setClickable(true);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader's empty click listener swallows taps while it is visible. The
                // downloading branch of UpdateujInterface hides it again, and an offline start
                // hides it itself.
                loaderView.setVisibility(View.VISIBLE);

                // The choice uses the flag as it stands at tap time. The work is posted 300 ms
                // later on this thread, so it runs after the loader has been made visible.
                if (VratiRoditelja().isDownloadAllstarted()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObustaviDownloadSvihPesama();
                        }
                    }, 300);
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PokreniDownloadSvihPesama();
                        }
                    }, 300);
                }
            }
        });
        pause_download = (ImageView) view.findViewById(R.id.pause_download);
        download_icon = (ImageView) view.findViewById(R.id.download_icon);
        download_text = (TextView) view.findViewById(R.id.download_text);
        number_of_songs = (TextView) view.findViewById(R.id.number_of_songs);

        deleteLL = (LinearLayout) view.findViewById(R.id.DeleteLL);

        downloadProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The bar runs from 0 to 100 because the runnable writes whole percentages.
        downloadProgressBar.setProgress(0);   // Main Progress
        downloadProgressBar.setMax(100); // Maximum Progress
        deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PokreniDeleteSvihPesama();

            }
        });


        // Watch for the back key.
        view.setFocusableInTouchMode(true);
        // The view needs focus, granted in touch mode by the call above, or its key listener gets
        // no key events.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    VratiRoditelja().UgasenCustomDijalogMoreOptions();
                }
                // Returning false leaves the back event unconsumed, so normal back handling still
                // closes the dialog after the activity has been told.
                return false;
            }
        });

        runnable = new Runnable() {
            @Override
            public void run() {
                // With 3 of 12 songs downloaded this gives 0.25, and the bar is set to 25.
                currentProgressPercentige = (float) VratiRoditelja().returnNumberDownloaded() / (float) VratiRoditelja().UkupanBrojPesama();
                //show the current progress in the ProgressBar
                downloadProgressBar.setProgress((int) (currentProgressPercentige * 100));
                UpdateujInterface();

                //and "loop" from beginning
                checkprogress();

            }
        };
        // Draws the first state at once; polling only begins in onResume.
        UpdateujInterface();
        return view;
    }

    /**
     * The flag is cleared before the adapters are refreshed and the manager is stopped. The redraw
     * therefore shows the start or continue state rather than pause.
     */
    private void ObustaviDownloadSvihPesama() {

        VratiRoditelja().setDownloadAllstarted(false);
        VratiRoditelja().RefreshFragmentAdapters();
        VratiRoditelja().songsDownloadManager.PrekiniDownloadSvihPesama();
        checkprogress();
        UpdateujInterface();
    }


    /**
     * Any running manager work is stopped first. When online, the flag is set and each song not
     * yet downloaded is queued through SkiniPesmu, so a second start queues only what is still
     * missing.
     */
    private void PokreniDownloadSvihPesama() {

        VratiRoditelja().getSongsDownloadManager().PrekiniDownloadSvihPesama();

        if (VratiRoditelja().isOnline()) {
            VratiRoditelja().setDownloadAllstarted(true);

            for (int i = 0; i < VratiRoditelja().bazaUspavanki.vratiSveUspavanke().size(); i++) {
                if (!VratiRoditelja().bazaUspavanki.isDownloaded(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(i).getID())) {
                    VratiRoditelja().SkiniPesmu(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(i).getID());
                }
            }
            Log.i("download", "pocelo skidanje" + VratiRoditelja().listaUspavanki.size());
            UpdateujInterface();
        } else {
            Toast.makeText(VratiRoditelja(), VratiRoditelja().getResources().getString(R.string.nema_interneta), Toast.LENGTH_SHORT).show();
            // Nothing was queued, so the flag stays cleared and the loader is hidden here.
            loaderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For each song marked downloaded, this deletes its local file, clears its downloaded mark,
     * stops the manager and refreshes the adapters. Afterwards the downloaded count is 0 and the
     * redraw shows the start state.
     */
    private void PokreniDeleteSvihPesama() {
        MainActivity roditelj = VratiRoditelja();

        for (int i = 0; i < VratiRoditelja().bazaUspavanki.vratiSveUspavanke().size(); i++) {
            if (VratiRoditelja().bazaUspavanki.isDownloaded(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(i).getID())) {
                File pomfajl = new File(VratiRoditelja().bazaUspavanki.getLokalnaAdresa(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(i).getID()));
                if (pomfajl != null) {
                    pomfajl.delete();
                }
                roditelj.bazaUspavanki.setDownloaded(VratiRoditelja().bazaUspavanki.vratiSveUspavanke().get(i).getID(), false);
                VratiRoditelja().getSongsDownloadManager().PrekiniDownloadSvihPesama();
                roditelj.RefreshFragmentAdapters();
            }
            UpdateujInterface();


        }
        UpdateujInterface();
    }

    /**
     * This prefers the attached activity and falls back to the static reference when the fragment
     * is detached, as during field initialisation or when a delayed runnable fires after detach.
     */
    public MainActivity VratiRoditelja() {
        MainActivity roditelj = (MainActivity) getActivity();
        if (roditelj == null)
            roditelj = Staticke.roditeljfragmenata;
        return roditelj;
    }

    private void stopCheckingprogress() {
        // removeCallbacks drops every pending post of this runnable, so one call ends the polling
        // loop.
        hn.removeCallbacks(runnable);
    }

    private void checkprogress() {
        // Each run of the runnable calls this again, which keeps the 100 ms polling loop going.
        hn.postDelayed(runnable, 100);
    }

    /**
     * Sets defaults and then picks one of four states. With 0 of 12 downloaded and the flag off it
     * shows start. With 5 of 12 and the flag off it shows continue and delete. With the flag on
     * and songs missing it shows pause and hides the loader. With 12 of 12 it shows all downloaded
     * and disables the button.
     */
    public void UpdateujInterface() {

        // Shows the count as downloaded over total, for example "5/12".
        number_of_songs.setText(VratiRoditelja().returnNumberDownloaded() + "/" + VratiRoditelja().UkupanBrojPesama());

        play_download.setVisibility(View.VISIBLE);
        deleteLL.setVisibility(View.INVISIBLE);
        downloadButton.setClickable(true);

        if (VratiRoditelja().returnNumberOfNotDownloaded() > 0) {

            if (VratiRoditelja().isDownloadAllstarted()) {
                play_download.setVisibility(View.INVISIBLE);
                pause_download.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);

                download_text.setText(R.string.pause_download);
                loaderView.setVisibility(View.INVISIBLE);
                downloadButton.setClickable(true);
            } else if (VratiRoditelja().returnNumberDownloaded() == 0) {

                play_download.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);
                pause_download.setVisibility(View.INVISIBLE);
                download_text.setText(R.string.start_download);

            } else {
                play_download.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);
                pause_download.setVisibility(View.INVISIBLE);
                download_text.setText(R.string.continue_download);
                deleteLL.setVisibility(View.VISIBLE);
            }
        } else {
            deleteLL.setVisibility(View.VISIBLE);
            play_download.setVisibility(View.INVISIBLE);
            pause_download.setVisibility(View.INVISIBLE);
            download_icon.setVisibility(View.INVISIBLE);
            download_text.setText(R.string.all_songs_downloaded);
            downloadButton.setClickable(false);

            // Once nothing is left to download, the flag is cleared here, so the finished state
            // also ends download-all mode.
            VratiRoditelja().setDownloadAllstarted(false);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try {

            // Polling restarts each time the dialog resumes; onPause removes it, so the runnable
            // does not touch the views while paused.
            checkprogress();

        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        stopCheckingprogress();
    }
}
