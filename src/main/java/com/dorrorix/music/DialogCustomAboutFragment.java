/*
 * Shows a frameless, translucent dialog with the name, author, website, licence and licence link
 * of one database record. The record id is read from default shared preferences under the key that
 * the more-options dialog also uses, with 1 as the default when the key is missing. The record is
 * loaded through the host activity's bazaUspavanki, which VratiRoditelja reaches even when the
 * fragment is detached. A tap on the collider button tells the activity the dialog closed and then
 * dismisses it. The back key only notifies the activity, and the dialog's own back handling does
 * the rest.
 */
package com.dorrorix.music;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogCustomAboutFragment extends DialogFragment {


    RelativeLayout aboutWrapRL;
    Button coliderButtonAbout;

    TextView ime_txt;
    TextView autor_txt;
    TextView website_txt;
    TextView licenca_txt;
    TextView url_licence_txt;

    TextView performer_text_txt;
    TextView performer_label_txt;



    ImageView close_about;



    /**
     * STYLE_NO_FRAME over a translucent theme means only the inflated layout is drawn, with no
     * window frame or dimmed panel around it.
     */
    public DialogCustomAboutFragment() {

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    /**
     * The title is stored in the arguments under "title", but nothing in this class reads it back.
     */
    public static DialogCustomAboutFragment newInstance(String title) {
        DialogCustomAboutFragment frag = new DialogCustomAboutFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

       View view = inflater.inflate(R.layout.fragment_custom_about_dialog, container);


        aboutWrapRL = (RelativeLayout)view.findViewById(R.id.aboutWrap);
        // swallows clicks so they don't reach the collider button behind the dialog
        aboutWrapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A tap on the collider button is how the user closes the dialog without using the back
        // key.
        coliderButtonAbout= (Button)view.findViewById(R.id.colider_btn_about);
        coliderButtonAbout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UgasiAboutView();
            }
        } );




        // The id is read again here rather than passed in. The getters below run without a null
        // check, so the lookup must find a record for this id.
        final SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(VratiRoditelja());
        int idUBazi=sp.getInt(Staticke.KLJUC_ID_U_BAZI_KLIKNUTE_ZA_MORE_OPTIONS,1);
        DatabaseElementUspavanka tempZaPrikaz= VratiRoditelja().bazaUspavanki.
                VratiUspavankuSaIdjem(idUBazi);
        ime_txt= (TextView)view.findViewById(R.id.about_title_txt);
        // setSelected(true) starts marquee scrolling for a long title when the layout gives this
        // TextView that ellipsize mode.
        ime_txt.setSelected(true);
        autor_txt=(TextView)view.findViewById(R.id.autor_txt);
        website_txt=(TextView)view.findViewById(R.id.website_txt);
        licenca_txt=(TextView)view.findViewById(R.id.licence_txt);
        url_licence_txt=(TextView)view.findViewById(R.id.licence_url_txt);

        ime_txt.setText(tempZaPrikaz.getIme());
        autor_txt.setText(tempZaPrikaz.getAutor());
        website_txt.setText(tempZaPrikaz.getWebsite());
        // Linkify works on the text the view already holds, so it must run after setText; web URLs
        // in the text become clickable links.
        Linkify.addLinks(website_txt, Linkify.WEB_URLS);
        licenca_txt.setText(tempZaPrikaz.getLicenca());
        url_licence_txt.setText(tempZaPrikaz.getLicencaUrl());
        Linkify.addLinks(url_licence_txt, Linkify.WEB_URLS);









        // The root view must be focusable in touch mode and hold focus, or the key listener below
        // would never receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, android.view.KeyEvent event ) {

                // Only the back key's ACTION_DOWN notifies the activity, so one press gives one
                // call. Returning false leaves the event unconsumed so the dialog's default back
                // handling still runs.
                if( (keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        VratiRoditelja().UgasenCustomDijalogAbout();
                    }
                }
                return false;
            }
        } );





        return view;
    }

    /**
     * getActivity returns null once the fragment is detached, and the static
     * Staticke.roditeljfragmenata then stands in. Callers use the result without a null check.
     */
    public MainActivity VratiRoditelja(){
        MainActivity roditelj= (MainActivity)getActivity();
        if(roditelj==null){
            roditelj=Staticke.roditeljfragmenata;
        }
        return roditelj;
    }

    /**
     * The activity is notified before the dismiss. dismissAllowingStateLoss avoids the exception a
     * plain dismiss throws after the activity has saved its state.
     */
    private void UgasiAboutView() {
        VratiRoditelja().UgasenCustomDijalogAbout();
        this.dismissAllowingStateLoss();
    }
}
