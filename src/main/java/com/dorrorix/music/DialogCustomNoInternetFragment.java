package com.dorrorix.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user that there is no internet connection; the activity is told when it closes.
 */
public class DialogCustomNoInternetFragment extends DialogFragment {

    public static DialogCustomNoInternetFragment newInstance(String title) {
        return new DialogCustomNoInternetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has no listener, yet a tap still closes the dialog, and closing
        // always reaches onDismiss.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.nema_interneta)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After the fragment is detached, getActivity() returns null, so the activity kept in
        // Staticke gets the call instead.
        MainActivity roditelj = (MainActivity) getActivity();
        if (roditelj == null) {
            roditelj = Staticke.roditeljfragmenata;
        }
        roditelj.UgasenCustomDijalogNoInternet();
    }
}
