/*
 * Caches the Google Play advertising id in the private pz_device preferences.
 * initializeGooglePlayAdId fetches the id on the shared thread pool, stores it with apply, then
 * calls the listener on that pool thread. getGooglePlayAdId only reads the stored value, which
 * stays empty until a fetch has finished.
 */
package com.dravorio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.adid.AdvertisingId;

/**
 * 设备信息：Google Play 广告 id
 */
public class PZDevice {

    public interface OnGooglePlayAdIdListener {
        void onGooglePlayAdId(String adId);
    }

    public static String getGooglePlayAdId(Context context) {
        return prefs(context).getString("google_ad_id", "");
    }

    public static void initializeGooglePlayAdId(final Context context, final OnGooglePlayAdIdListener listener) {
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String adId = AdvertisingId.get();
                prefs(context).edit().putString("google_ad_id", adId).apply();
                listener.onGooglePlayAdId(adId);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pz_device", Context.MODE_PRIVATE);
    }
}
