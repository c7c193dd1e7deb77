/*
 * Builds the RemoteViews layout for the player notification and wires three click targets in the
 * constructor. Play/stop and close each send a broadcast to NotifClickBroadcastReceiver with the
 * matching Staticke action. The background opens MainActivity.
 */
package com.dorrorix.music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class RemoveControlWidget extends RemoteViews {

    /**
     * Context used only to build the three intents and their PendingIntents.
     */
    private final Context mContext;

    public RemoveControlWidget(Context context, String packageName, int layoutId) {
        super(packageName, layoutId);
        this.mContext = context;

        Intent playIntent = new Intent(mContext, NotifClickBroadcastReceiver.class);
        playIntent.setAction(Staticke.NOTIF_ACTION_PLAY_STOP);
        // Each PendingIntent gets its own request code, so the three are kept apart rather than
        // treated as one. FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent and
        // creates a fresh one every time the widget is constructed.
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(mContext, 10239, playIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        setOnClickPendingIntent(R.id.play_stop_control, pendingPlayIntent);

        Intent closeIntent = new Intent(mContext, NotifClickBroadcastReceiver.class);
        closeIntent.setAction(Staticke.NOTIF_ACTION_CLOSE);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(mContext, 10240, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        setOnClickPendingIntent(R.id.close_x_notif, closePendingIntent);

        Intent clickBGIntent = new Intent(mContext, MainActivity.class);
        PendingIntent clikcBPendingIntent=PendingIntent.getActivity(mContext,10241, clickBGIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        setOnClickPendingIntent(R.id.clickable_notif_bg,clikcBPendingIntent);
    }
}
