/*
 * Bound service that owns at most one MediaPlayer. play tears down the old player, prepares a new
 * one asynchronously and reports progress through Tools: LOADING, then either PLAYING with the
 * audio session id or ERROR. stop reports STOPPED only when a player existed, and the end of a
 * stream also stops it.
 */
package com.ixvalor.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.ixvalor.utils.Tools;

import java.io.IOException;

public class RadioService extends Service {

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private String streamUrl;

    public class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void play(String streamUrl) {
        // Releasing first keeps one player at a time, and switching frequency emits STOPPED before
        // LOADING.
        stop();
        this.streamUrl = streamUrl;
        player = new MediaPlayer();
        player.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
            Tools.onEvent("PlaybackStatus_PLAYING");
            Tools.onAudioSessionId(mediaPlayer.getAudioSessionId());
        });
        player.setOnErrorListener((mediaPlayer, what, extra) -> fail());
        player.setOnCompletionListener(mediaPlayer -> stop());
        Tools.onEvent("PlaybackStatus_LOADING");
        try {
            player.setDataSource(streamUrl);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            fail();
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so the completion listener is not
     * called afterwards.
     */
    private boolean fail() {
        player.release();
        player = null;
        Tools.onEvent("PlaybackStatus_ERROR");
        return true;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            Tools.onEvent("PlaybackStatus_STOPPED");
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    public boolean isPlaying() {
        // False while the player is still preparing, so it reports false during the LOADING phase.
        return player != null && player.isPlaying();
    }

    /**
     * Kept after stop, so it names the last requested stream, which is not necessarily playing.
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
}
