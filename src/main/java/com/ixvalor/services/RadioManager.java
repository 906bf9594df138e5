/*
 * Process-wide entry point to RadioService: with() returns one shared manager, bind starts and
 * connects the service, and the static service field is filled once the connection callback
 * arrives. Until then getService returns null, so play calls must wait for the binding.
 */
package com.ixvalor.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class RadioManager {

    private static RadioManager instance;
    private static RadioService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static RadioManager with() {
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    public static RadioService getService() {
        return service;
    }

    public void bind(Context context) {
        // Binding through the application context keeps the connection alive when the calling
        // activity is destroyed; unbind must go through the same context and the same connection
        // object.
        Context app = context.getApplicationContext();
        app.bindService(new Intent(app, RadioService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        context.getApplicationContext().unbindService(connection);
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public void playOrPause(String streamUrl) {
        // Stops only when this same URL is playing; a different URL, or a stopped player, starts
        // the given URL, and play itself stops any current stream first.
        if (isPlaying() && streamUrl.equals(service.getStreamUrl())) {
            service.stop();
        } else {
            service.play(streamUrl);
        }
    }

    public void ChangeFrequency(String streamUrl) {
        service.play(streamUrl);
    }
}
