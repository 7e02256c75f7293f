package com.dravorio.sdk.account;

/**
 * 账号模块配置，由 PZPlatform.init 生成
 */
public class AccountConfig {

    private String mGameId;
    private String mGameSecret;
    private boolean mOfflineEnable;
    private boolean mDebug;
    private boolean mNeedFriends;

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

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isNeedFriends() {
        return mNeedFriends;
    }

    public void setNeedFriends(boolean needFriends) {
        mNeedFriends = needFriends;
    }
}
