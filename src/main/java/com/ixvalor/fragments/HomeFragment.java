/*
 * Home screen for a radio stream and a live video stream. Each time the view is created, the
 * stream URLs are copied from Prefs into the static Config fields, and the play button toggles
 * audio through RadioManager, whose bound service reports what is playing and from which URL.
 * Playback events reach onEvent only between onStart and onStop, and they drive the spinner and
 * the button icon. A frequency dialog lists entries parsed from an asset JSON file; when it
 * closes, the title is refreshed and, if isURLChanged is set, the playing stream is switched to
 * the new URL.
 */
package com.ixvalor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalor.R;
import com.ixvalor.activities.MainActivity;
import com.ixvalor.activities.VideoPlayerActivity;
import com.ixvalor.adapters.FrequencyAdapter;
import com.ixvalor.adapters.FrequencyModel;
import com.ixvalor.services.RadioManager;
import com.ixvalor.utils.Config;
import com.ixvalor.utils.Methods;
import com.ixvalor.utils.Prefs;
import com.ixvalor.utils.Tools;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class HomeFragment extends Fragment implements Tools.EventListener, View.OnClickListener {

    RadioManager radioManager;
    Tools tools;

    ImageView adbanner, radio_ic;
    ExtendedFloatingActionButton f_card, btnPlay_radio, btnPlay_video;
    /**
     * Read and cleared only in changeFrequency; when true at dialog dismiss while audio plays, the
     * stream is switched to Config.RADIO_STREAM_URL.
     */
    public static boolean isURLChanged = false;
    /**
     * Only read in this class; while true, the radio toggle shows an error and changeFrequency
     * does nothing.
     */
    public static boolean isVideoPlaying = false;


    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        Methods.getActionBar(getActivity()).setTitle(getString(R.string.app_name));
        Methods.getActionBar(getActivity()).setSubtitle("");

        tools = new Tools(getContext());
        radioManager = RadioManager.with();
        // The Config URLs are static and shared, so reloading them here picks up any selection
        // saved in Prefs since the last view was created.
        Config.RADIO_STREAM_URL = Prefs.getRadioUrl(getContext());
        Config.VIDEO_STREAM_URL = Prefs.getLiveTVUrl(getContext());

        initializeUIElements(view);

        // When the view is recreated while a stream is already playing, the service's audio
        // session id is passed on to the listener callback.
        if (isPlaying()) {
            onAudioSessionId(RadioManager.getService().getAudioSessionId());
        }

        return view;
    }

    private void initializeUIElements(View view) {
        btnPlay_radio = view.findViewById(R.id.btnPlay_radio);
        btnPlay_video = view.findViewById(R.id.btnPlay_video);
        adbanner = view.findViewById(R.id.adbanner);

        btnPlay_radio.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBar);
        radio_ic = view.findViewById(R.id.radio_ic);

        f_card = view.findViewById(R.id.f_card);
        f_card.setOnClickListener(v -> showFrequencyDialog());
        // getActivity is null when the fragment is detached, so the title is set only when an
        // activity exists; it shows the stored frequency name.
        if (getActivity() != null)
            f_card.setText(Prefs.getPreferenceTitle(getActivity()));

        updateButtons(getActivity());

        // Config.isAdBannerShow chooses between loading a banner that opens a web view fragment
        // when tapped, and hiding the banner entirely.
        if (Config.isAdBannerShow) {
            Methods.loadImageNoCrop(adbanner, "https://media-agency.example/station/banner.png");
            adbanner.setOnClickListener(v -> {
                WebviewFragment fragment = WebviewFragment.newInstance("https://media-agency.example");
                // Added to the back stack so that Back returns to this home screen.
                MainActivity.fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
            });
        } else {
            adbanner.setVisibility(View.GONE);
        }

        btnPlay_video.setOnClickListener(v -> playLiveVideo());
    }

    /**
     * Three cases set the icon. Nothing playing gives the play icon. If the service is streaming a
     * URL other than the selected one (e.g. playing A after B was chosen), it also gives the play
     * icon. Only when the selected URL is the one playing does it show the stop icon and hide the
     * spinner.
     */
    private void updateButtons(Activity activity) {
        if (isPlaying()) {
            if (RadioManager.getService() != null && Config.RADIO_STREAM_URL != null && !Config.RADIO_STREAM_URL.equals(RadioManager.getService().getStreamUrl())) {
                btnPlay_radio.setIcon(activity.getDrawable(R.drawable.ic_play));
            } else {
                progressBar.setVisibility(View.GONE);
                btnPlay_radio.setIcon(activity.getDrawable(R.drawable.ic_stop));
            }
        } else {
            btnPlay_radio.setIcon(activity.getDrawable(R.drawable.ic_play));
        }
    }

    /**
     * Unlike updateButtons, this ignores which URL is playing and uses only the service's playing
     * state; it returns early when there is no activity or service.
     */
    public void updatePlayButton(Activity activity) {
        if (activity == null || RadioManager.getService() == null) {
            return;
        }
        if (RadioManager.getService().isPlaying()) {
            btnPlay_radio.setIcon(activity.getDrawable(R.drawable.ic_stop));
        } else {
            btnPlay_radio.setIcon(activity.getDrawable(R.drawable.ic_play));
        }
    }


    /**
     * Video starts only when the radio is not playing. An empty video URL shows the
     * choose-frequency error, and a null manager or active radio shows the background-playing
     * dialog.
     */
    private void playLiveVideo() {
        if (radioManager != null && !radioManager.isPlaying()) {
            if (!Config.VIDEO_STREAM_URL.isEmpty()) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video_url", Config.VIDEO_STREAM_URL);
                startActivity(intent);
            } else {
                Methods.errorDialog(getActivity(), getString(R.string.error), getString(R.string.choose_frequency_error));
            }
        } else {
            Methods.backgroundPlayingErrorDialog(getActivity(), radioManager);
        }
    }


    /**
     * Refused while video plays. Both branches need a non-empty radio URL before toggling, but
     * only the start branch checks the volume afterwards.
     */
    @Override
    public void onClick(View view) {
        if (!isVideoPlaying) {
            if (!isPlaying()) {
                if (Config.RADIO_STREAM_URL != null && !Config.RADIO_STREAM_URL.isEmpty()) {
                    startStopPlaying();
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // A music-stream volume of 0 or 1 counts as too low and triggers a warning
                    // snackbar.
                    if (volume < 2) {
                        makeSnackBar(R.string.volume_low);
                    }
                } else {
                    Methods.errorDialog(getActivity(), getString(R.string.error), getString(R.string.choose_frequency_error));
                }
            } else {
                if (Config.RADIO_STREAM_URL != null && !Config.RADIO_STREAM_URL.isEmpty()) {
                    startStopPlaying();
                } else {
                    Methods.errorDialog(getActivity(), getString(R.string.error), getString(R.string.choose_frequency_error));
                }
            }
        } else{
            Methods.errorDialog(getActivity(), getString(R.string.error), getString(R.string.video_is_playing_error));
        }
    }

    /**
     * True only when the manager exists, a service is bound and that service reports playing.
     */
    private boolean isPlaying() {
        return radioManager != null && RadioManager.getService() != null && RadioManager.getService().isPlaying();
    }

    /**
     * playOrPause decides itself whether to start or stop; the buttons are refreshed right away,
     * and later playback events refresh them again.
     */
    private void startStopPlaying() {
        radioManager.playOrPause(Config.RADIO_STREAM_URL);
        updateButtons(getActivity());
    }

    /**
     * Called when the dialog is dismissed. The flag is cleared before the playing check, so a
     * selection made while nothing plays is not switched here, and the next play simply uses
     * Config.RADIO_STREAM_URL. The stored Prefs URL is checked, but the Config value is the one
     * passed on.
     */
    private void changeFrequency() {
        if (!isVideoPlaying) {
            if ( isURLChanged) {
                isURLChanged = false;
                if (getContext() != null) {
                    if (isPlaying()) {
                        if (Prefs.getRadioUrl(getContext()) != null && !Prefs.getRadioUrl(getContext()).isEmpty()) {
                            radioManager.ChangeFrequency(Config.RADIO_STREAM_URL);
                            updateButtons(getActivity());
                        } else {
                            Methods.errorDialog(getActivity(), getString(R.string.error), getString(R.string.choose_frequency_error));
                        }
                    }
                }
            }
        }
    }


    private void makeSnackBar(int stringResId) {
        Snackbar snackbar = Snackbar.make(btnPlay_radio, stringResId, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // The text is found by the snackbar's own text view id so its colour can be forced to
        // white.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * The list is rebuilt from the asset file each time the dialog opens, and FrequencyAdapter
     * receives the activity.
     */
    private void showFrequencyDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.frequency_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ImageView closeBtn = dialog.findViewById(R.id.close_btn);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        String json = getAssetJsonData(getContext());
        Type listType = new TypeToken<List<FrequencyModel>>() {
        }.getType();
        List<FrequencyModel> frequencyList = new Gson().fromJson(json, listType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FrequencyAdapter adapter = new FrequencyAdapter(frequencyList, getActivity());
        recyclerView.setAdapter(adapter);
        dialog.show();
        // The window attributes are changed after show(), giving a full-width, content-height
        // dialog with a transparent window background.
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The title is re-read from Prefs so that it shows whatever selection is stored
                // when the dialog closes, and only then is changeFrequency applied.
                if (getActivity() != null)
                    f_card.setText(Prefs.getPreferenceTitle(getActivity()));
                changeFrequency();
            }
        });

        closeBtn.setOnClickListener(v -> dialog.dismiss());
    }


    /**
     * Reads all of frequency.json into a buffer sized by available() and decodes it as UTF-8; it
     * logs the error and returns null on an IOException.
     */
    public static String getAssetJsonData(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("frequency.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * The event strings must match exactly. LOADING shows the spinner in place of the icon. Every
     * other event, including ERROR after its snackbar, hides the spinner, restores the icon and
     * refreshes the button from the service state.
     */
    @Override
    public void onEvent(String event) {
        switch (event) {
            case "PlaybackStatus_LOADING":
                progressBar.setVisibility(View.VISIBLE);
                radio_ic.setVisibility(View.GONE);
                break;
            case "PlaybackStatus_ERROR":
                makeSnackBar(R.string.error_retry);
                break;
        }
        if (!event.equals("PlaybackStatus_LOADING")) {
            progressBar.setVisibility(View.GONE);
            radio_ic.setVisibility(View.VISIBLE);
            updatePlayButton(getActivity());
        }
    }

    @Override
    public void onAudioSessionId(Integer audioSessionId) {

    }



    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only while the fragment is started, so events arriving while
        // it is stopped do not touch its views.
        Tools.registerAsListener(this);
    }

    @Override
    public void onStop() {
        Tools.unregisterAsListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unbinding happens only when nothing plays, so the service stays bound while audio
        // continues after the screen is gone.
        if (!radioManager.isPlaying()) {
            radioManager.unbind(getContext());
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume and refreshes the buttons, because playback may have changed
        // while the screen was away.
        radioManager.bind(getContext());
        updateButtons(getActivity());
    }

}
