/*
 * Binds a list of song records to rows. Each row shows a number, name and length, an equalizer or
 * loading animation, download progress, a downloaded icon and an offline mask. Each getView call
 * reads shared state from Staticke, from the default SharedPreferences and from the MainActivity
 * returned through FragmentListSongsadapterInterface. It sends row, more-options and mask taps
 * back to that interface or activity. The interface must be set before rows are drawn, because
 * getView inflates views and reads resources through the activity it returns. listChanged swaps in
 * a new list and redraws.
 */
package com.meldeto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorix.music.DatabaseElementUspavanka;
import com.dorrorix.music.MainActivity;
import com.dorrorix.music.R;
import com.dorrorix.music.SongsFragment;
import com.dorrorix.music.Staticke;

import java.util.ArrayList;

/**
 * Adapter koji se koristi u LIstama koje prikazuju pesme i uspavanke.
 * <p/>
 * Od eventova koji se apliciraju na UI komponentama razlikujemo : Click na item, click na MORE OPTIONS
 * i click na masku za offline mod.
 */
public class ListAdapterSongs extends BaseAdapter {

    /**
     * Supplies the activity and receives row events; while it is null, VratiRoditelja returns
     * null.
     */
    FragmentListSongsadapterInterface fragmentListSongsadapterInterface = null;
    Context context;
    private ArrayList<DatabaseElementUspavanka> listaZaAdapter;

    public ListAdapterSongs(ArrayList<DatabaseElementUspavanka> list, Context context1) {
        super();
        listaZaAdapter = list;
        context = context1;
    }
//metoda kojom se notifikuje adapter kada se desi promena u listi..

    public void listChanged(ArrayList<DatabaseElementUspavanka> list1) {

        listaZaAdapter = list1;
        notifyDataSetChanged();
    }

    public void setFragmentListSongsadapterInterface(FragmentListSongsadapterInterface fadapterInterface1) {
        fragmentListSongsadapterInterface = fadapterInterface1;
    }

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

    //mora da se optimizuje
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {


        // Inflates only when no recycled row is passed in. So every property set below is also
        // reset on its other branch, or a reused row would keep the previous song's state.
        if (convertview == null) {
            convertview = VratiRoditelja().getLayoutInflater().inflate(R.layout.list_item_song, parent, false);
        }
        Holder holder = new Holder();
        holder.moreoptions = (ImageView) convertview.findViewById(R.id.more_options);
        holder.id_text = (TextView) convertview.findViewById(R.id.rednibroj_txt);
        holder.ime_text = (TextView) convertview.findViewById(R.id.ime_id);
        holder.duzina_pesme = (TextView) convertview.findViewById(R.id.duzina_id);
        holder.rootview = (RelativeLayout) convertview.findViewById(R.id.rootView);
        holder.equilizer = (ImageView) convertview.findViewById(R.id.equilaser);
        holder.rootview.setVisibility(View.VISIBLE);

        // Captures this bind's final position. A recycled row gets a new listener on each bind and
        // so reports its current position.
        convertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongsFragment.komandniWrappParent.setVisibility(View.VISIBLE);
                if (fragmentListSongsadapterInterface != null) {
                    fragmentListSongsadapterInterface.PustiZaustaviPesmu(position);
                }
            }
        });

        //nikad ne manjkamo listener na MORE OPTIONS!
        holder.moreoptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentListSongsadapterInterface != null) {
                    fragmentListSongsadapterInterface.UpaliMoreOptionsView(position);
                }
            }
        });
        holder.offline_mask = (RelativeLayout) convertview.findViewById(R.id.mask_for_offline_mode);
        // The mask is shown only when the song's downloaded flag is "0" and the device is offline.
        // A tap on it opens the activity's no-internet dialog.
        if (listaZaAdapter.get(position).getSongDownloaded().equals("0") && (!Staticke.systemIsOnline))
            holder.offline_mask.setVisibility(View.VISIBLE);
        else holder.offline_mask.setVisibility(View.GONE);

        holder.offline_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VratiRoditelja().UpaliNoInternetDijalog();
            }
        });

        // Shows a 1-based number: position 0 displays "1".
        holder.id_text.setText(Integer.toString(position + 1));
        //promeni boje teksta ...
        holder.id_text.setTextColor(Color.parseColor("#212121"));
        holder.ime_text.setText(listaZaAdapter.get(position).getIme());
        holder.duzina_pesme.setText(listaZaAdapter.get(position).getDuzina());

        // Name and number colors are reset on every bind and only the current song is recolored
        // below, so a recycled row loses an earlier highlight.
        holder.ime_text.setTextColor(VratiRoditelja().getResources().getColor(R.color.colorTextSongName));

        if (fragmentListSongsadapterInterface != null)
            fragmentListSongsadapterInterface.ZaustaviAnimacijuEquilizer(holder.equilizer);


        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        // Falls back to ID 1 when no current song has been stored.
        int IDUBAZITrenutnoPuteneUspavanke = sp1.getInt(Staticke
                .KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);
        boolean faza_ucitavanja_na_snovo_u_toku = sp1.getBoolean(Staticke.KLJUC_FAZA_UCITAVANJA, false);
        // Clears the shared animation reference and hides this row's equalizer before checking
        // whether this row is the current song.
        ZaustaviAnimacijuEquilizer(holder.equilizer);
        // The equalizer runs only when the player exists and is playing and this row's ID matches
        // the stored current ID.
        if (Staticke.bckPlayer != null && Staticke.bckPlayer.isPlaying()) {
            // animacija ekvilajzera samo za pesmu koja se trenutno pusta
            if (listaZaAdapter.get(position).getID() == IDUBAZITrenutnoPuteneUspavanke) {
                holder.equilizer.setImageResource(R.drawable.lista_item_play_animation);
                holder.equilizer.setVisibility(View.VISIBLE);
                // Kept in a shared Staticke field, which any later bind sets back to null through
                // ZaustaviAnimacijuEquilizer.
                Staticke.animacijaSongElementPlay = (AnimationDrawable)
                        holder.equilizer.getDrawable();
                Staticke.animacijaSongElementPlay.start();

                final ImageView eqFinal = holder.equilizer;
                // Reposts itself each time until the frame animation shows its last frame, then
                // reloads the drawable resource. If another bind has nulled the shared field, the
                // exception is swallowed and the loop ends, because nothing reposts it.
                holder.equilizer.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Staticke.animacijaSongElementPlay.getCurrent() !=
                                    Staticke.animacijaSongElementPlay.getFrame(Staticke.animacijaSongElementPlay.getNumberOfFrames() - 1))
                                eqFinal.post(this);
                            else {
                                eqFinal.removeCallbacks(this);
                                eqFinal.setImageResource(R.drawable.lista_item_play_animation);
                            }
                        } catch (Exception ex) {

                        }
                    }
                });

                holder.ime_text.setTextColor(VratiRoditelja().getResources().getColor((R.color.themeMainColor)));
                holder.id_text.setTextColor(VratiRoditelja().getResources().getColor((R.color.themeMainColor)));

            }
        } else if (faza_ucitavanja_na_snovo_u_toku && Staticke.bckPlayer != null && listaZaAdapter.get(position).getID() == IDUBAZITrenutnoPuteneUspavanke) {

            // Reached when the player exists but is not playing, the stored loading flag is true
            // and this row is the current song; the interface starts its loading animation on the
            // image.
            if (fragmentListSongsadapterInterface != null)
                fragmentListSongsadapterInterface.PokreniAnimacijuUcitavanjeElementListe(holder.equilizer);


        }


        ProgressBar pb = (ProgressBar) convertview.findViewById(R.id.progressBar);
        // Progress and background are set on both branches, so a recycled row never shows another
        // song's download.
        if (VratiRoditelja().proveriDaLiJeDownloadProgressUToku(listaZaAdapter.get(position).getID())) {
            int vr = VratiRoditelja().VratitrenutniProgress(listaZaAdapter.get(position).getID());
            pb.setProgress(vr);
            pb.setVisibility(View.VISIBLE);
            convertview.setBackgroundColor(VratiRoditelja().getResources().getColor(R.color.download_active_list_item_background_color_novo));


        } else {
            pb.setProgress(0);
            pb.setVisibility(View.GONE);
            convertview.setBackgroundColor(VratiRoditelja().getResources().getColor(R.color.standard_list_item_background_color_novo));

        }
        // Marks downloaded songs with a cloud icon behind the number. setBackground needs Jelly
        // Bean (API 16); older versions use setBackgroundDrawable.
        if (VratiRoditelja().bazaUspavanki.isDownloaded(listaZaAdapter.get(position).getID())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                holder.id_text.setBackground(VratiRoditelja().getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));
            else holder.id_text.setBackgroundDrawable(VratiRoditelja().getResources().getDrawable(R.drawable.ic_cloud_done_black_36dp));

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                holder.id_text.setBackground(null);
            else holder.id_text.setBackgroundDrawable(null);

        }
        return convertview;
    }


    private MainActivity VratiRoditelja() {

        return fragmentListSongsadapterInterface != null ? fragmentListSongsadapterInterface.VratiRoditelja() : null;

    }

    /**
     * Clears the shared frame-animation reference for any row it is called with, then stops the
     * view's animation and hides the image. A null image only clears the reference.
     */
    public void ZaustaviAnimacijuEquilizer(ImageView slika) {
        Staticke.animacijaSongElementPlay = null;
        if (slika != null) {
            slika.clearAnimation();
            slika.setAnimation(null);
            slika.setVisibility(View.INVISIBLE);
        }
    }

    public static class Holder {

        TextView id_text, ime_text, duzina_pesme;
        ImageView moreoptions, equilizer;
        RelativeLayout rootview, offline_mask;
    }

    /**
     * Callbacks the adapter uses: PustiZaustaviPesmu on a row tap, UpaliMoreOptionsView on the
     * options icon, equalizer stop and loading start for a bound image, and VratiRoditelja for the
     * activity that getView works through.
     */
    public interface FragmentListSongsadapterInterface {

        public void PustiZaustaviPesmu(int which_position);

        public void UpaliMoreOptionsView(int which_position);

        public MainActivity VratiRoditelja();

        public void ZaustaviAnimacijuEquilizer(ImageView equalizer);

        public void PokreniAnimacijuUcitavanjeElementListe(ImageView equilizer1);

    }


}
