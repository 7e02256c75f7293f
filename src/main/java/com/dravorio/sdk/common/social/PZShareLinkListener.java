package com.dravorio.sdk.common.social;

/**
 * 分享链接回调，code 为 0 表示成功
 */
public interface PZShareLinkListener {
    void shareLinkCallback(int code, String msg);
}
