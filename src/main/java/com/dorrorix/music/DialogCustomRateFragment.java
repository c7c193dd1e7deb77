/*
 * Hosts the rate prompt as a frameless, translucent dialog. Every way of closing it, whether yes,
 * no, the collider button or back, reports to the host activity through UgasenCustomDijalogRate.
 * VratiRoditelja reaches the activity even after the fragment has been detached.
 */
package com.dorrorix.music;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Rate prompt; yes opens the app's store page, and yes, no and the outside tap close the dialog.
 */
public class DialogCustomRateFragment extends DialogFragment{

    RelativeLayout rateWrap;
    Button coliderButtonRate;
    Button buttonYes;
    Button buttonNo;


    /**
     * STYLE_NO_FRAME with a translucent theme draws only the inflated layout, with no window
     * frame.
     */
    public DialogCustomRateFragment() {

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    /**
     * The title is put in the arguments under "title", but this class never reads it.
     */
    public static DialogCustomRateFragment newInstance(String title) {
        DialogCustomRateFragment frag = new DialogCustomRateFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_rate_dialog, container);

        rateWrap = (RelativeLayout)view.findViewById(R.id.rateWrap);
        // swallows clicks so they don't reach the collider button behind the dialog
        rateWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The collider button gives the "outside tap" close; it takes the same path as the no
        // button.
        coliderButtonRate = (Button)view.findViewById(R.id.colider_btn_rate);

        coliderButtonRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UgasiRateDijalog();
            }
        } );

        // The no button only closes the dialog; no rating action runs.
        buttonNo = (Button)view.findViewById(R.id.no_button);

        buttonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UgasiRateDijalog();
            }
        } );

        buttonYes = (Button)view.findViewById(R.id.yes_button);

        // The yes button opens the store page, then closes the dialog as no does.
        buttonYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VratiRoditelja().RateAppFunction();
                UgasiRateDijalog();
            }
        } );

        // The root view takes focus in touch mode so that its key listener receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, android.view.KeyEvent event ) {

                // The back key's ACTION_DOWN only notifies the activity. Returning false lets the
                // dialog's default back handling dismiss it.
                if( (keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        VratiRoditelja().UgasenCustomDijalogRate();
                    }
                }
                return false;
            }
        } );


        return view;
    }

    /**
     * Uses the static Staticke.roditeljfragmenata when getActivity is null. Every caller
     * dereferences the result directly.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj= (MainActivity)getActivity();
        if(roditelj==null){
            roditelj=Staticke.roditeljfragmenata;
        }
        return roditelj;
    }

    /**
     * The activity is notified first. dismissAllowingStateLoss avoids an exception if the activity
     * has already saved its state.
     */
    private void UgasiRateDijalog() {
        VratiRoditelja().UgasenCustomDijalogRate();
        this.dismissAllowingStateLoss();
    }

}
