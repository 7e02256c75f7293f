/*
 * Stand-in for the Google Play advertising id service: one id for this device, made on first ask.
 */
package com.google.adid;

import java.util.UUID;

public class AdvertisingId {

    private static final String ID = UUID.randomUUID().toString();

    public static String get() {
        return ID;
    }
}
