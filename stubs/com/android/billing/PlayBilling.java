/*
 * Stand-in for Google Play billing: a connection to the store, product prices from the catalog that the game's
 * store set-up fills in, and purchases, which all come back unpaid.
 */
package com.android.billing;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayBilling {

    public static final Map<String, String> CATALOG = new HashMap<>(); // product id to localized price
    private static boolean paid;
    private boolean mConnected;

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public String price(String productId) {
        return mConnected ? CATALOG.get(productId) : null;
    }

    public String purchase(String productId) {
        return paid && price(productId) != null ? UUID.randomUUID().toString() : null;
    }
}
