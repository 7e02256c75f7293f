/*
 * Checks the intent that started the platform's current activity and reports its data URI, if any,
 * to deepLinkCallback. The check runs only when the listener is set.
 */
package com.dravorio.sdk.deeplink;

import android.net.Uri;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.PZSDKListener;

/**
 * 深链：当前 activity 由链接打开时回调 deepLinkCallback
 */
public class PZDeepLinkWrapper {

    private static final PZDeepLinkWrapper INSTANCE = new PZDeepLinkWrapper();

    private PZDeepLinkWrapper() {
    }

    public static PZDeepLinkWrapper getInstance() {
        return INSTANCE;
    }

    public void setDeepLinkListener(PZSDKListener listener) {
        Uri link = PZPlatform.getInstance().getActivity().getIntent().getData();
        if (link != null) listener.deepLinkCallback(link.toString());
    }
}
