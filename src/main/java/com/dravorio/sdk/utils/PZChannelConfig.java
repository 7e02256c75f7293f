package com.dravorio.sdk.utils;

import com.dravorio.sdk.PZPlatform;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 游戏的渠道配置，首次使用时从 assets 中的 pz_channel_config.json 读取
 */
public class PZChannelConfig {

    private static PZChannelConfig sInstance;

    private boolean debug;
    private String gameId;
    private String gameSecret;
    private boolean offlineEnable;
    private boolean friendsEnable;
    private String facebook_app_id;
    private String facebookPageId;
    private String facebookPagePath;
    private String twitterKey;
    private String twitterFansPagePath;
    private String insPagePath;
    private String youtubePageChannelId;

    public static synchronized PZChannelConfig getInstance() {
        if (sInstance == null) {
            try (InputStreamReader reader = new InputStreamReader(PZPlatform.getInstance().getActivity()
                    .getAssets().open("pz_channel_config.json"), "UTF-8")) {
                sInstance = new Gson().fromJson(reader, PZChannelConfig.class);
            } catch (IOException e) {
                sInstance = new PZChannelConfig();
            }
        }
        return sInstance;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public boolean isOfflineEnable() {
        return offlineEnable;
    }

    public boolean isFriendsEnable() {
        return friendsEnable;
    }

    public String getFacebook_app_id() {
        return facebook_app_id;
    }

    public String getFacebookPageId() {
        return facebookPageId;
    }

    public String getFacebookPagePath() {
        return facebookPagePath;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterFansPagePath() {
        return twitterFansPagePath;
    }

    public String getInsPagePath() {
        return insPagePath;
    }

    public String getYoutubePageChannelId() {
        return youtubePageChannelId;
    }
}
