/*
 * Adds one flag to the shared settings, which PZAccount passes to the Facebook login for channel
 * 10.
 */
package com.dravorio.sdk.account;

import com.dravorio.sdk.PZConfig;

/**
 * 账号模块配置：PZConfig 加上 Facebook 登录是否申请好友权限
 */
public class AccountConfig extends PZConfig {

    private boolean mNeedFriends;

    public boolean isNeedFriends() {
        return mNeedFriends;
    }

    public void setNeedFriends(boolean needFriends) {
        mNeedFriends = needFriends;
    }
}
