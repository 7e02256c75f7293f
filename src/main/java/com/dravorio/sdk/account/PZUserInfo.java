/*
 * Immutable pair of puzzle id and login channel, built on each successful or offline login.
 */
package com.dravorio.sdk.account;

/**
 * 登录用户信息
 */
public class PZUserInfo {

    private final String mPuzzleId;
    private final int mChannel;

    public PZUserInfo(String puzzleId, int channel) {
        mPuzzleId = puzzleId;
        mChannel = channel;
    }

    public String getPuzzleId() {
        return mPuzzleId;
    }

    public int getChannel() {
        return mChannel;
    }
}
