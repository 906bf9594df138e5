/*
 * Persists the chosen frequency in one private preferences file under three keys and reads each
 * key back with a fallback, so the choice survives restarts and activity recreation.
 */
package com.ixvalor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvalor.R;
import com.ixvalor.adapters.FrequencyModel;

public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("frequency", Context.MODE_PRIVATE);
    }

    public static void setFrequency(Context context, FrequencyModel frequency) {
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // values.
        prefs(context).edit()
                .putString("title", frequency.title)
                .putString("radio_url", frequency.radioUrl)
                .putString("video_url", frequency.videoUrl)
                .apply();
    }

    public static String getPreferenceTitle(Context context) {
        // Before any choice the title falls back to the choose_frequency string resource.
        return prefs(context).getString("title", context.getString(R.string.choose_frequency));
    }

    public static String getRadioUrl(Context context) {
        // Returns an empty string when nothing has been saved yet.
        return prefs(context).getString("radio_url", "");
    }

    public static String getLiveTVUrl(Context context) {
        return prefs(context).getString("video_url", "");
    }
}
