package com.dravorio.sdk.analyze;

import com.adjust.Adjust;

import java.util.Map;

/**
 * Adjust 事件
 */
public class PZAdjustHelper {

    private static final PZAdjustHelper INSTANCE = new PZAdjustHelper();

    private PZAdjustHelper() {
    }

    public static PZAdjustHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the event straight to Adjust.trackEvent. The first argument is used as the event
     * token, and Analyze passes a null map.
     */
    public void traceEvent(String eventToken, Map<String, Object> map) {
        Adjust.trackEvent(eventToken, map);
    }
}
