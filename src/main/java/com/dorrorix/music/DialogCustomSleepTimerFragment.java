/*
 * Shows a frameless, translucent dialog listing sleep-time choices in a ListView filled by
 * SleepTimeAdapter. The set button asks the activity to start the sleep timer and then closes the
 * dialog. The cancel and collider buttons only close it. The back key only reports the close. No
 * chosen value is kept in this class, and UkljuciSleepTimer is called with no arguments.
 */
package com.dorrorix.music;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class DialogCustomSleepTimerFragment extends DialogFragment{

    ListView sleepTimerList;
    SleepTimeAdapter stAdapter;
    Button coliderButton;
    Button setSleepTimerBtn;
    RelativeLayout rlWrapper;
    Button cancelSleepTimer;


    /**
     * STYLE_NO_FRAME over a translucent theme leaves only the inflated layout on screen.
     */
    public DialogCustomSleepTimerFragment() {

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    /**
     * The title is stored under "title" in the arguments; nothing here reads it.
     */
    public static DialogCustomSleepTimerFragment newInstance(String title) {
        DialogCustomSleepTimerFragment frag = new DialogCustomSleepTimerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_sleep_timer_dialog, container);



        sleepTimerList=(ListView)view.findViewById(R.id.sleeplistView);


        setSleepTimerBtn=(Button)view.findViewById(R.id.set_timer_btn);
        setSleepTimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is started before the dialog closes, while VratiRoditelja can still
                // reach the activity through getActivity.
                VratiRoditelja().UkljuciSleepTimer();
                UgasiSleepTimerView();
            }
        });


        // A tap on the collider button closes the dialog without starting a timer.
        coliderButton= (Button)view.findViewById(R.id.colider_btn_sleep_timer);
        coliderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiSleepTimerView();
            }
        });

        rlWrapper=(RelativeLayout)view.findViewById(R.id.sleepTimerWrap);
        // swallows clicks so they don't reach the collider button behind the dialog
        rlWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // In this class the cancel button does no more than close the dialog; it makes no call
        // that stops a running timer.
        cancelSleepTimer=(Button)view.findViewById(R.id.cancel_timer_btn);
        cancelSleepTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgasiSleepTimerView();
            }
        });


        // The adapter gets the activity as its argument. VratiRoditelja may return the static
        // fallback here if the fragment is not attached.
        stAdapter=new SleepTimeAdapter(VratiRoditelja());

        sleepTimerList.setAdapter(stAdapter);




        // Focus in touch mode lets the root view's key listener receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, android.view.KeyEvent event ) {

                // Only ACTION_DOWN of the back key notifies the activity, so one press gives one
                // call. Returning false leaves the default dismissal in place.
                if( (keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        VratiRoditelja().UgasenCustomDijalogSleepTimer();
                    }
                }
                return false;
            }
        } );

        return view;
    }
    /**
     * Falls back to Staticke.roditeljfragmenata when getActivity returns null; callers do not
     * check for null.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj= (MainActivity)getActivity();
        if(roditelj==null){
            roditelj=Staticke.roditeljfragmenata;
        }
        return roditelj;
    }

    /**
     * The activity is told the dialog closed, then dismissAllowingStateLoss removes it without
     * throwing after the activity has saved its state.
     */
    private void UgasiSleepTimerView() {
        VratiRoditelja().UgasenCustomDijalogSleepTimer();
        this.dismissAllowingStateLoss();
    }
}
