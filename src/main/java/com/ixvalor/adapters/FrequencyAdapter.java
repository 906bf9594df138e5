/*
 * Lists frequencies as single-TextView rows and highlights the one whose radio URL matches
 * Config.RADIO_STREAM_URL. A tap saves the choice through Prefs, updates the shared Config URLs
 * and rebinds every row so the highlight moves.
 */
package com.ixvalor.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalor.R;
import com.ixvalor.fragments.HomeFragment;
import com.ixvalor.utils.Config;
import com.ixvalor.utils.Prefs;

import java.util.List;

public class FrequencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<FrequencyModel> frequencies;
    private final Activity activity;

    public FrequencyAdapter(List<FrequencyModel> frequencies, Activity activity) {
        this.frequencies = frequencies;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the inflated
        // frequency_item root must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.frequency_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrequencyModel frequency = frequencies.get(position);
        ((TextView) holder.itemView).setText(frequency.title);
        holder.itemView.setBackgroundColor(frequency.radioUrl.equals(Config.RADIO_STREAM_URL) ? activity.getResources().getColor(R.color.chosen) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            Prefs.setFrequency(activity, frequency);
            // Compared before Config is overwritten below: tapping the row that is already chosen
            // leaves isURLChanged untouched, while tapping a different row sets it.
            if (!frequency.radioUrl.equals(Config.RADIO_STREAM_URL)) {
                HomeFragment.isURLChanged = true;
            }
            Config.RADIO_STREAM_URL = frequency.radioUrl;
            Config.VIDEO_STREAM_URL = frequency.videoUrl;
            // Every row is rebound because the previously highlighted row must lose its colour as
            // well.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return frequencies.size();
    }
}
