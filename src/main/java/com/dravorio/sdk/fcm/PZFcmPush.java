/*
 * Fetches the Firebase messaging token on init and forwards each incoming message to pushCallback.
 * Before init, the token in getPushDeviceTokenMessage reads null. The JSON is built by string
 * concatenation.
 */
package com.dravorio.sdk.fcm;

import android.app.Activity;

import com.dravorio.sdk.PZSDKListener;
import com.google.firebase.Messaging;

/**
 * Firebase 推送：设备 token，收到的消息回调 pushCallback
 */
public class PZFcmPush {

    private static final PZFcmPush INSTANCE = new PZFcmPush();

    private String mToken;

    private PZFcmPush() {
    }

    public static PZFcmPush getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, final PZSDKListener listener) {
        mToken = Messaging.getToken();
        Messaging.setListener(new Messaging.Listener() {
            @Override
            public void onMessage(String message) {
                listener.pushCallback(message);
            }
        });
    }

    public String getPushDeviceTokenMessage() {
        return "{\"token\":\"" + mToken + "\",\"platform\":\"android\"}";
    }
}
