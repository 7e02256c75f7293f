package com.dravorio.sdk.common.social;

/**
 * 分享图片回调，code 为 0 表示成功
 */
public interface PZSharePhotoListener {
    void sharePhotoCallback(int code, String msg);
}
