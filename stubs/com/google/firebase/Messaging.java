/*
 * Stand-in for Firebase Cloud Messaging: this device's registration token, and the messages sent to it.
 */
package com.google.firebase;

import java.util.UUID;

public class Messaging {

    public interface Listener {
        void onMessage(String message);
    }

    private static final String TOKEN = UUID.randomUUID().toString();
    private static Listener sListener;

    public static String getToken() {
        return TOKEN;
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static void send(String token, String message) {
        if (TOKEN.equals(token) && sListener != null) {
            sListener.onMessage(message);
        }
    }
}
