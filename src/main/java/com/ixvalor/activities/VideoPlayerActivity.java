/*
 * Plays the URL passed in the "video_url" extra full screen in a VideoView built in code, and
 * holds HomeFragment.isVideoPlaying true from creation until destruction so other screens can tell
 * a video is open.
 */
package com.ixvalor.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.ixvalor.fragments.HomeFragment;

public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        videoView.start();
        HomeFragment.isVideoPlaying = true;
    }

    @Override
    protected void onDestroy() {
        HomeFragment.isVideoPlaying = false;
        super.onDestroy();
    }
}
