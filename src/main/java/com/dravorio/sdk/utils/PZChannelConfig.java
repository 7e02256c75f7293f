/*
 * Loads the game's channel settings once, from the pz_channel_config.json asset of the platform's
 * current activity, and serves them through getters. getInstance creates the instance under the
 * class lock and parses the whole file. A missing asset or invalid JSON is swallowed and leaves an
 * empty object, so strings then read as empty and booleans as false. Getters read the parsed
 * object live.
 */
package com.dravorio.sdk.utils;

import com.dravorio.sdk.PZPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

/**
 * 游戏的渠道配置，首次使用时从 assets 中的 pz_channel_config.json 读取
 */
public class PZChannelConfig {

    private static PZChannelConfig sInstance;

    private JSONObject mJson = new JSONObject();

    public static synchronized PZChannelConfig getInstance() {
        if (sInstance == null) {
            // The instance is stored before parsing, so after a failed read the empty config stays
            // cached and later calls do not retry.
            sInstance = new PZChannelConfig();
            try (Scanner scanner = new Scanner(PZPlatform.getInstance().getActivity().getAssets().open("pz_channel_config.json"), "UTF-8")) {
                // The \\A delimiter makes next() return the whole stream as one token.
                sInstance.mJson = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (IOException | JSONException ignored) {
            }
        }
        return sInstance;
    }

    public boolean isDebug() {
        return mJson.optBoolean("debug");
    }

    public String getGameId() {
        return mJson.optString("gameId");
    }

    public String getGameSecret() {
        return mJson.optString("gameSecret");
    }

    public boolean isOfflineEnable() {
        return mJson.optBoolean("offlineEnable");
    }

    public boolean isFriendsEnable() {
        return mJson.optBoolean("friendsEnable");
    }

    public String getFacebook_app_id() {
        return mJson.optString("facebook_app_id");
    }

    public String getFacebookPageId() {
        return mJson.optString("facebookPageId");
    }

    public String getFacebookPagePath() {
        return mJson.optString("facebookPagePath");
    }

    public String getTwitterKey() {
        return mJson.optString("twitterKey");
    }

    public String getTwitterFansPagePath() {
        return mJson.optString("twitterFansPagePath");
    }

    public String getInsPagePath() {
        return mJson.optString("insPagePath");
    }

    public String getYoutubePageChannelId() {
        return mJson.optString("youtubePageChannelId");
    }
}
