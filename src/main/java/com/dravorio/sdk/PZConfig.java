/*
 * Holds the settings read by the account code. Game id, secret and debug flag go into each
 * AccountServer.connect call. The offline flag decides whether a saved user may log in when no
 * server is reachable.
 */
package com.dravorio.sdk;

/**
 * PZPlatform 的配置信息，init 时从渠道配置生成
 */
public class PZConfig {

    private boolean mDebug;
    private String mGameId;
    private String mGameSecret;
    /**
     * When false, a login with no server always reaches loginCallback with 42007, even if a user
     * was saved earlier.
     */
    private boolean mOfflineEnable;

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public String getGameSecret() {
        return mGameSecret;
    }

    public void setGameSecret(String gameSecret) {
        mGameSecret = gameSecret;
    }

    public boolean isOfflineEnable() {
        return mOfflineEnable;
    }

    public void setOfflineEnable(boolean offlineEnable) {
        mOfflineEnable = offlineEnable;
    }
}
