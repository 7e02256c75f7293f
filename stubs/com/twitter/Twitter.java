/*
 * Stand-in for the Twitter SDK: sign-in as the user of the device's Twitter app, with the game's consumer key,
 * and tweets, kept in memory.
 */
package com.twitter;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Twitter {

    public static String deviceUser; // signed in to the Twitter app on this device
    public static final List<String> TWEETS = new ArrayList<>();
    private static String sKey;
    private static String sUser;

    public static void init(String consumerKey) {
        sKey = consumerKey;
    }

    public static String logIn() {
        return sUser = TextUtils.isEmpty(sKey) ? null : deviceUser;
    }

    public static void logOut() {
        sUser = null;
    }

    public static String user() {
        return sUser;
    }

    public static String tweet(String text, Uri image) {
        if (sUser == null) return null;
        TWEETS.add(text + (image != null ? " " + image : ""));
        return sUser + "_" + TWEETS.size();
    }
}
