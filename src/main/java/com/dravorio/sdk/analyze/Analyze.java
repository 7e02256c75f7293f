/*
 * Sends the SDK's fixed events, by name and with no parameters, to both PZAdjustHelper and
 * PZFirebaseHelper. The Firebase side is handed the platform's current activity.
 */
package com.dravorio.sdk.analyze;

import com.dravorio.sdk.PZPlatform;

/**
 * sdk 内置事件，同时发往 Adjust 和 Firebase
 */
public class Analyze {

    public static void traceLaunch() {
        trace("launch");
    }

    public static void traceCompleteTutorial() {
        trace("complete_tutorial");
    }

    private static void trace(String event) {
        PZAdjustHelper.getInstance().traceEvent(event, null);
        PZFirebaseHelper.getInstance(PZPlatform.getInstance().getActivity()).traceEvent(event, null);
    }
}
