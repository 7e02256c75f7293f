/*
 * Carries the game's player id, which a successful Google Play purchase writes into its order.
 */
package com.dravorio.sdk;

/**
 * 游戏内玩家信息，由 enterGame 传入
 */
public class PZPlayer {

    private String mPlayerId;

    public String getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }
}
