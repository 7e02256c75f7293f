/*
 * Stand-in for the Facebook SDK: sign-in as the user of the device's Facebook app, posts, friends, game requests
 * and app events, kept in memory.
 */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Facebook {

    public static String deviceUser; // signed in to the Facebook app on this device; FRIENDS are this user's
    public static final List<String> FRIENDS = new ArrayList<>();
    public static final List<String> POSTS = new ArrayList<>();
    public static final List<String> REQUESTS = new ArrayList<>();
    public static final Map<String, Bundle> EVENTS = new HashMap<>();
    private static String sUser;
    private static boolean sFriendsGranted;

    public static String logIn(boolean friendsPermission) {
        sFriendsGranted = friendsPermission;
        return sUser = deviceUser;
    }

    public static void logOut() {
        sUser = null;
    }

    public static String user() {
        return sUser;
    }

    public static String post(String text, String link, byte[] photo) {
        if (deviceUser == null) return null;
        POSTS.add(text + " " + link + (photo != null ? " photo:" + photo.length : ""));
        return deviceUser + "_" + POSTS.size();
    }

    public static List<String> friends() {
        return sUser != null && sFriendsGranted ? FRIENDS : null;
    }

    public static String gameRequest(String message, String data, List<String> to) {
        if (sUser == null) return null;
        REQUESTS.add(message + " " + data + " " + to);
        return "request_" + REQUESTS.size();
    }

    public static void logEvent(String name, Bundle params) {
        EVENTS.put(name, params);
    }
}
