/*
 * Reads the data extra that a tapped local notification puts on the launch intent and reports it
 * through notificationCallback. The check runs once, against the platform's current activity, when
 * the listener is set.
 */
package com.dravorio.sdk.notification;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.PZSDKListener;

/**
 * 当前 activity 由本地通知打开时回调 notificationCallback，带回通知的数据
 */
public class PZNotificationWrapper {

    /**
     * Package-private key that PZNotification uses both for the scheduled data and for the launch
     * intent.
     */
    static final String EXTRA_DATA = "pz_notification_data";
    private static final PZNotificationWrapper INSTANCE = new PZNotificationWrapper();

    private PZNotificationWrapper() {
    }

    public static PZNotificationWrapper getInstance() {
        return INSTANCE;
    }

    public void setNotificationListener(PZSDKListener listener) {
        String data = PZPlatform.getInstance().getActivity().getIntent().getStringExtra(EXTRA_DATA);
        if (data != null) listener.notificationCallback(data);
    }
}
