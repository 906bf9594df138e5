/*
 * Static UI helpers shared by screens: action-bar access, background image loading, two alert
 * dialogs and launching external pages from Config URLs. The background-playing dialog drives
 * RadioManager, so the service must already be bound when its Stop button is pressed.
 */
package com.ixvalor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvalor.R;
import com.ixvalor.services.RadioManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Methods {

    public static ActionBar getActionBar(Activity activity) {
        // Throws ClassCastException unless the activity is an AppCompatActivity.
        return ((AppCompatActivity) activity).getSupportActionBar();
    }

    public static void loadImageNoCrop(ImageView imageView, String url) {
        // The download runs off the main thread, and the decoded bitmap is posted back to the main
        // looper because views may only be touched there.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and the view then keeps its
                // current image.
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void errorDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void backgroundPlayingErrorDialog(Activity activity, RadioManager radioManager) {
        // Passing the service's own stream URL makes playOrPause take its stop branch while
        // playback is running.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.background_playing)
                .setPositiveButton(R.string.stop, (dialog, which) -> radioManager.playOrPause(RadioManager.getService().getStreamUrl()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void gotoFB(Activity activity) {
        open(activity, Config.FACEBOOK_URL);
    }

    public static void gotoTwitter(Activity activity) {
        open(activity, Config.TWITTER_URL);
    }

    public static void gotoinstagram(Activity activity) {
        open(activity, Config.INSTAGRAM_URL);
    }

    private static void open(Activity activity, String url) {
        // ACTION_VIEW lets the system pick an app for the URL; startActivity throws if no app can
        // handle it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
