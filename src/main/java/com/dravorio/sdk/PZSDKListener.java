/*
 * Callbacks the SDK makes into the game. The account, sharing and payment code pair code 0 with
 * msg "success" and other codes with "failed", apart from offline login.
 */
package com.dravorio.sdk;

import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.payment.PZProduct;

import java.util.List;

/**
 * sdk 回调接口，由游戏实现，code 为 0 表示成功
 */
public interface PZSDKListener {

    void loginCallback(int code, String msg, PZUserInfo user);

    /**
     * channel echoes the channel passed to bindAccount, updateBind or unbindAccount, whatever the
     * result.
     */
    void bindCallback(int code, String msg, int channel);

    void payCallback(int code, String msg, PZProduct product);

    /**
     * products holds only ids that have a price, and it is empty whenever code is not 0.
     */
    void localizedProductsCallback(int code, String msg, List<PZProduct> products);

    void pushCallback(String message);

    void notificationCallback(String data);

    void deepLinkCallback(String link);
}
