/*
 * Turns clicks on the player notification's buttons into the app's own broadcasts that the player
 * side listens for. Play/stop picks one of four broadcasts from the shared player state in
 * Staticke, while close, next and previous each map to one fixed broadcast. Any other action sends
 * nothing.
 */
package com.dorrorix.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotifClickBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Checks run in this order: a playing player is paused, and otherwise a paused player
        // resumes the song whose database id was saved in preferences. With no player, the current
        // song is started. A player that exists but is neither playing nor paused is stopped.
        if(action.equals(Staticke.NOTIF_ACTION_PLAY_STOP)){

            if (Staticke.bckPlayer !=null && Staticke.bckPlayer.isPlaying() ) {
                Intent int2 = new Intent();
                int2.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_PAUSE);
                context.sendBroadcast(int2);

            }

            else if(Staticke.playerPaused){
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

                //Dohvati id u bazi trenutno pustene uspavanke za nastavak pustanja
                int idUBaziTrenutnoPustene = sp.getInt(Staticke.KLJUC_ID_U_BAZI_TRENUTNO_PUSTENE, 1);

                Intent int2 = new Intent();
                int2.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_CONTINUE_PLAY_AGAIN);
                int2.putExtra(Staticke.KLJUC_INTENT_GLAVNA_AKTIVNOST_SERVIS, idUBaziTrenutnoPustene);
                context.sendBroadcast(int2);

            }

            else if (Staticke.bckPlayer ==null) {

                Intent int2 = new Intent();
                int2.setAction(Staticke.FILTER_POKRENI_TRENUTNU);
                context.sendBroadcast(int2);

            }

            else {
                Intent int2 = new Intent();
                int2.setAction(Staticke.FILTER_GLAVNA_AKTIVNOST_SERVIS_STOP);
                context.sendBroadcast(int2);
            }
        }

        else if(action.equals(Staticke.NOTIF_ACTION_CLOSE)){
            Intent int2 = new Intent();
            int2.setAction(Staticke.FILTER_ZAUSTAVI_SERVIS_GASI_NOTIF);
            context.sendBroadcast(int2);
        }

        else if(action.equals(Staticke.NOTIF_ACTION_NEXT)){
            Intent int2 = new Intent();
            int2.setAction(Staticke.FILTER_POKRENI_SLEDECU);
            context.sendBroadcast(int2);
        }

        else if(action.equals(Staticke.NOTIF_ACTION_PREVIOUS)){
            Intent int2 = new Intent();
            int2.setAction(Staticke.FILTER_POKRENI_PRETHODNU);
            context.sendBroadcast(int2);
        }








    }
}
