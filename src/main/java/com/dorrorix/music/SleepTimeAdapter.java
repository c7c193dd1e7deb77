/*
 * Shows the sleep-timer choices as a list of rows with a radio icon. The chosen row is kept in
 * default SharedPreferences, not in the adapter. getView reads the stored index on every bind to
 * decide which row looks selected. A row click calls PodeiIzabranuOpciju, which writes the new
 * index and calls notifyDataSetChanged so the list redraws with the new selection. The row count
 * comes from Staticke.brojOpcijaZaSleepTimer, and getView has labels for positions 0 through 5.
 */
package com.dorrorix.music;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SleepTimeAdapter extends BaseAdapter {
    /**
     * Supplies the layout inflater, resources and default preferences used by every bind and
     * click.
     */
    public Activity activity;

    public SleepTimeAdapter(Activity act) {
        activity = act;
    }

    @Override
    public int getCount() {

        // With the value 6, positions 0 to 5 are requested, which is exactly the range getView
        // labels.
        return Staticke.brojOpcijaZaSleepTimer;
    }

    @Override
    public String getItem(int position) {
        // Returns the same fixed string for every position; row content is built in getView and
        // does not use this value.
        return "bilosta";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled row is passed in; otherwise the recycled row is
        // rebound below.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.sleep_timer_item, parent, false);

        // The listener is set on every bind, not only after inflating, because a recycled row may
        // now stand for a different position and must report the current one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PodeiIzabranuOpciju(position);
            }
        });

        ImageView radioBtn = (ImageView) convertView.findViewById(R.id.img_view_radio_btn);


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

        // Defaults to 0, so before any click the first option (one minute) shows as selected.
        int indeksIzabraneOpcije = sp.getInt(Staticke.KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE, 0);

        if (indeksIzabraneOpcije == position) {
            radioBtn.setImageResource(R.drawable.ic_radio_button_on_black_24dp);
        } else {
            radioBtn.setImageResource(R.drawable.ic_radio_button_off_grey600_24dp);
        }

        TextView ime_text = (TextView) convertView.findViewById(R.id.option_txt);

        // Each branch sets the label for its position and uses the theme color if that position is
        // the stored choice, black otherwise. For example, a stored index of 2 turns on the icon
        // and color of the thirty-minutes row only.
        if (position == 0) {

            ime_text.setText(activity.getResources().getString(R.string.one_minute));
            if (indeksIzabraneOpcije == position) {
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            } else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        } else if (position == 1) {

            ime_text.setText(activity.getResources().getString(R.string.ten_minutes));
            if (indeksIzabraneOpcije == position) {
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            } else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        } else if (position == 2) {

            ime_text.setText(activity.getResources().getString(R.string.thirty_minutes));
            if (indeksIzabraneOpcije == position) {
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            } else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        } else if (position == 3) {

            ime_text.setText(activity.getResources().getString(R.string.one_hour));
            if (indeksIzabraneOpcije == position) {
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            } else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        } else if (position == 4) {

            ime_text.setText(activity.getResources().getString(R.string.five_hours));
            if (indeksIzabraneOpcije == position) {
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            } else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        } else if (position == 5) {

            ime_text.setText(activity.getResources().getString(R.string.ten_hours));
            if (indeksIzabraneOpcije == position) {
                ime_text.setTextColor(activity.getResources().getColor(R.color.themeMainColor));
            } else {
                ime_text.setTextColor(Color.parseColor("#000000"));
            }
        }


        return convertView;
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk later. The getView
     * calls triggered by notifyDataSetChanged therefore already read the new index.
     */
    public void PodeiIzabranuOpciju(int position) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        sp.edit().putInt(Staticke.KLJUC_INDEKS_SELEKTOVANE_SLEEEP_TIMER_OPCIJE, position).apply();
        notifyDataSetChanged();
    }


}
