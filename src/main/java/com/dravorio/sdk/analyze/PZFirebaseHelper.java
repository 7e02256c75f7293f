/*
 * Process-wide singleton that forwards events, user properties and the session timeout to the
 * Analytics class.
 */
package com.dravorio.sdk.analyze;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.Analytics;

import java.util.Map;

/**
 * Firebase 统计
 */
public class PZFirebaseHelper {

    private static final PZFirebaseHelper INSTANCE = new PZFirebaseHelper();

    private PZFirebaseHelper() {
    }

    /**
     * The activity is ignored, and every call returns the same instance.
     */
    public static PZFirebaseHelper getInstance(Activity activity) {
        return INSTANCE;
    }

    public void traceEvent(String eventName, Bundle bundle) {
        Analytics.logEvent(eventName, bundle);
    }

    /**
     * Each value is turned into text with String.valueOf, so a null value is sent as "null" and
     * the number 5 as "5".
     */
    public void setUserProperties(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Analytics.setUserProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public void setSessionTimeoutDuration(long timeoutDuration) {
        Analytics.setSessionTimeoutDuration(timeoutDuration);
    }
}
