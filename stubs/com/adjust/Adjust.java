/*
 * Stand-in for the Adjust SDK: keeps each tracked event's parameters by event token.
 */
package com.adjust;

import java.util.HashMap;
import java.util.Map;

public class Adjust {

    public static final Map<String, Map<String, Object>> EVENTS = new HashMap<>();

    public static void trackEvent(String token, Map<String, Object> params) {
        EVENTS.put(token, params);
    }
}
