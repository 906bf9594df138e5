/*
 * Static event bus for playback: RadioService calls onEvent and onAudioSessionId, and every
 * registered EventListener receives each call in registration order. Because the list is static, a
 * listener stays referenced until it is unregistered.
 */
package com.ixvalor.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tools {

    private static final List<EventListener> listeners = new ArrayList<>();

    public interface EventListener {
        void onEvent(String event);

        void onAudioSessionId(Integer audioSessionId);
    }

    public Tools(Context context) {
    }

    public static void registerAsListener(EventListener listener) {
        // Duplicates are not checked, so a listener registered twice receives each event twice.
        listeners.add(listener);
    }

    public static void unregisterAsListener(EventListener listener) {
        listeners.remove(listener);
    }

    public static void onEvent(String event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public static void onAudioSessionId(Integer audioSessionId) {
        for (EventListener listener : listeners) {
            listener.onAudioSessionId(audioSessionId);
        }
    }
}
