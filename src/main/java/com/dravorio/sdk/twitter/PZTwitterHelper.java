/*
 * Wraps the Twitter class for login and tweets, initialising it with the key from PZChannelConfig
 * on every login. Sharing first logs in when no user is connected, then tweets the caption, with
 * the url appended after a space when given, plus an optional image. A null tweet result becomes
 * 41001.
 */
package com.dravorio.sdk.twitter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dravorio.sdk.common.social.PZShareLinkListener;
import com.dravorio.sdk.common.social.PZSharePhotoListener;
import com.dravorio.sdk.utils.PZChannelConfig;
import com.twitter.Twitter;

/**
 * Twitter 登录与分享。错误码：41001 Twitter 登录失败
 */
public class PZTwitterHelper {

    private static final PZTwitterHelper INSTANCE = new PZTwitterHelper();

    private PZTwitterHelper() {
    }

    public static PZTwitterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the social id that PZAccount uses for channel 15, or null on failure.
     */
    public String login(Activity activity) {
        Twitter.init(PZChannelConfig.getInstance().getTwitterKey());
        return Twitter.logIn();
    }

    public void logout() {
        Twitter.logOut();
    }

    public boolean isConnected() {
        return Twitter.user() != null;
    }

    /**
     * Argument order is caption then url, the reverse of the Facebook helper.
     */
    public void shareLink(Activity activity, String caption, String url, PZShareLinkListener listener) {
        int code = tweet(activity, caption, url, null);
        if (listener != null) listener.shareLinkCallback(code, code == 0 ? "success" : "failed");
    }

    public void sharePhotoByTwitter(Activity activity, Uri image, String caption, String url, PZSharePhotoListener listener) {
        int code = tweet(activity, caption, url, image);
        if (listener != null) listener.sharePhotoCallback(code, code == 0 ? "success" : "failed");
    }

    private int tweet(Activity activity, String caption, String url, Uri image) {
        if (!isConnected()) login(activity);
        // For example, caption "Hi" with url "x" tweets "Hi x", while a null or empty url tweets
        // the caption alone.
        return Twitter.tweet(TextUtils.isEmpty(url) ? caption : caption + " " + url, image) != null ? 0 : 41001;
    }
}
