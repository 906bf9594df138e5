/*
 * Robolectric tests that drive MainActivity through its views. Each test first wires a real
 * RadioService and fake media through StartApp.host, then taps buttons, advances the main looper
 * and checks fragments, dialogs, snackbars and icons. Frequencies are always chosen through the
 * on-screen dialog, so Config and Prefs change the same way they would for a user.
 */
package com.ixvalor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.ixvalor.activities.MainActivity;
import com.ixvalor.activities.VideoPlayerActivity;
import com.ixvalor.fragments.HomeFragment;
import com.ixvalor.services.RadioManager;
import com.ixvalor.utils.Config;
import com.ixvalor.utils.Methods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Must run before the activity is built, so that any bindService call made while it starts
        // up connects to the registered service.
        StartApp.host();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle() {
        // 200 ms covers the 100 ms preparation delay StartApp gives each stream, so a single idle
        // lets a started stream reach PLAYING.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the frequency dialog, clicks the given row and then closes the dialog; the row must
     * already be laid out for getChildAt to find it.
     */
    private void choose(int row) {
        tap(R.id.f_card);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        dialog.findViewById(R.id.close_btn).performClick();
        idle();
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private int radioIcon() {
        // Reads which drawable resource the play button's icon was built from, which tells the
        // play icon from the stop icon.
        return shadowOf(((ExtendedFloatingActionButton) activity.findViewById(R.id.btnPlay_radio)).getIcon()).getCreatedFromResId();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void showsHome() {
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Ixvalor", activity.getSupportActionBar().getTitle());
        assertEquals("", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void choosesFrequency() {
        // Before any choice the card shows the Prefs fallback title.
        assertEquals("Choose a frequency", text(R.id.f_card));
        choose(1);
        assertEquals("FM 101.3", text(R.id.f_card));
        // Recreating checks that the title is restored from Prefs rather than kept in memory.
        activity = controller.recreate().get();
        assertEquals("FM 101.3", text(R.id.f_card));
    }

    @Test
    public void playsStopsAndSwitchesRadio() {
        tap(R.id.btnPlay_radio);
        // Playing with no frequency chosen only shows an alert.
        assertEquals(activity.getString(R.string.choose_frequency_error), alert());
        choose(0);
        // With music volume set to 1, the volume_low snackbar is expected once playback starts, as
        // checked below.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        activity.findViewById(R.id.btnPlay_radio).performClick();
        // Checked before idling: the stream is still inside its 100 ms preparation, so the
        // progress bar is showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        idle();
        assertEquals(activity.getString(R.string.volume_low), text(R.id.snackbar_text));
        assertEquals(R.drawable.ic_stop, radioIcon());
        choose(1);
        // Choosing another row while playing switches the service to the new URL.
        assertEquals(Config.RADIO_STREAM_URL, RadioManager.getService().getStreamUrl());
        // Opening About and going back checks that playback and the stop icon survive the fragment
        // swap; null works because the item is ignored.
        activity.onOptionsItemSelected(null);
        activity.onBackPressed();
        idle();
        assertEquals(R.drawable.ic_stop, radioIcon());
        tap(R.id.btnPlay_radio);
        assertFalse(RadioManager.with().isPlaying());
        assertEquals(R.drawable.ic_play, radioIcon());
        // This URL has no media info registered in StartApp, so playback fails and the error
        // snackbar appears.
        RadioManager.with().playOrPause("https://streaming-vendor.example/none.mp3");
        idle();
        assertEquals(activity.getString(R.string.error_retry), text(R.id.snackbar_text));
    }

    @Test
    public void opensLiveTv() {
        tap(R.id.btnPlay_video);
        // Live TV also needs a frequency to be chosen first.
        assertEquals(activity.getString(R.string.choose_frequency_error), alert());
        choose(0);
        tap(R.id.btnPlay_radio);
        // With the radio playing, the video button shows the background-playing alert, and its
        // positive button stops the radio.
        tap(R.id.btnPlay_video);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        tap(R.id.btnPlay_video);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Config.VIDEO_STREAM_URL, intent.getStringExtra("video_url"));
        // Building VideoPlayerActivity from the captured intent sets isVideoPlaying, so the radio
        // button now refuses with video_is_playing_error.
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        tap(R.id.btnPlay_radio);
        assertEquals(activity.getString(R.string.video_is_playing_error), alert());
        // Destroying it resets the static flag, which would otherwise carry over into other tests.
        video.destroy();
        assertFalse(HomeFragment.isVideoPlaying);
    }

    @Test
    public void showsBannerAndItsPage() throws InterruptedException {
        ImageView banner = activity.findViewById(R.id.adbanner);
        // Loads a local drawable file through the same URL path, so no network is needed; the
        // assertion below expects a decoded width of 96.
        Methods.loadImageNoCrop(banner, new File("src/main/res/drawable/ic_radio.png").toURI().toString());
        // The load runs on its own thread, so the test polls up to 50 times every 100 ms, about 5
        // seconds, idling the looper so the posted setImageBitmap can run.
        for (int i = 0; i < 50 && banner.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(96, banner.getDrawable().getIntrinsicWidth());
        tap(R.id.adbanner);
        // Tapping the banner opens a web page fragment, and the test compares the URL its WebView
        // last loaded.
        assertEquals("https://media-agency.example", shadowOf((WebView) shown().getView()).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof HomeFragment);
        // The static flag is read during recreation and restored straight afterwards, so later
        // tests see the default again.
        Config.isAdBannerShow = false;
        activity = controller.recreate().get();
        Config.isAdBannerShow = true;
        assertEquals(View.GONE, activity.findViewById(R.id.adbanner).getVisibility());
    }

    @Test
    public void showsAbout() {
        activity.onOptionsItemSelected(null);
        idle();
        assertEquals("About us", activity.getSupportActionBar().getSubtitle());
        assertEquals("1.0.2", text(R.id.textView_about_version));
        int[] cards = {R.id.follow_facebook, R.id.follow_twitter, R.id.follow_insta};
        String[] pages = {Config.FACEBOOK_URL, Config.TWITTER_URL, Config.INSTAGRAM_URL};
        // Each social card must start an ACTION_VIEW for its Config URL, in the same order as the
        // two arrays.
        for (int i = 0; i < 3; i++) {
            tap(cards[i]);
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        activity.onBackPressed();
        idle();
        // Going back restores Home, which clears the subtitle.
        assertEquals("", activity.getSupportActionBar().getSubtitle());
    }
}
