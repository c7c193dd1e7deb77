/*
 * Shows a reminder notification each time it receives a broadcast, using one of four texts picked
 * at random, each followed by its own emoji. Tapping it opens MainActivity and dismisses it, and
 * it plays the default notification sound.
 */
package com.dorrorix.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class NotifReceiver extends BroadcastReceiver {

    /**
     * Used both as the PendingIntent request code and as the notification id, so each new reminder
     * replaces the previous one instead of stacking.
     */
    public static int reqCode = 0;

    public static int reqCode2 = 1;

    int emoji_unicode_one = 0x1F3B5;
    int emoji_unicode_two =  0x1F3BC;
    int emoji_unicode_three =  0x1F3B6;
    int emoji_unicode_four =  0x1F3A7;


    /**
     * Character.toChars turns a code point above U+FFFF, as all four fields are, into a surrogate
     * pair, so the result is a two-char String.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

         String tekst_notif ="unused";



        int min = 1;
        int max = 4;
        // nextInt(4) gives 0 to 3, so notif_id is 1 to 4 and every case below is reachable; the
        // initial text is replaced in each of them.
        int notif_id = new Random().nextInt((max - min) + 1) + min;

        switch(notif_id)
        {
            case 1:
                tekst_notif = context.getResources().getString(R.string.notification_one)+" "+getEmojiByUnicode(emoji_unicode_one);
                break;
            case 2:
                tekst_notif = context.getResources().getString(R.string.notification_two)+" "+getEmojiByUnicode(emoji_unicode_two);

                break;
            case 3:
                tekst_notif = context.getResources().getString(R.string.notification_three)+" "+getEmojiByUnicode(emoji_unicode_three);
                break;
            case 4:
                tekst_notif = context.getResources().getString(R.string.notification_four)+" "+getEmojiByUnicode(emoji_unicode_four);
                break;

        }



        showNotificationOneWeek(context,tekst_notif);

    }

    public void showNotificationOneWeek(Context context,String tekst_notif){





        Intent intent = new Intent(context, MainActivity.class);


        // With flags 0, an existing PendingIntent with the same request code and an equal intent
        // is reused as it is.
        PendingIntent pi = PendingIntent.getActivity(context, reqCode, intent,
                0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(tekst_notif);
        mBuilder.setContentIntent(pi);

        //podrazumevani zvuk notifikacije
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        // Auto-cancel removes the notification when the user taps it.
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(reqCode, mBuilder.build());





    }


}
