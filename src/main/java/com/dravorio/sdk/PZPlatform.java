/*
 * Acts as the single entry point a game calls for accounts, payment, analytics, notifications, web
 * views, surveys and social features, and forwards nearly every call to a per-feature singleton
 * along with the activity kept by the lifecycle base class. init must run first. It builds the
 * config from the channel settings and hands it to the account module, then waits for the Google
 * Play advertising id when none is cached before running the rest of the setup. enterGame stores
 * the player and starts in-app billing, which pay and localizedProducts rely on, and onDestroy
 * releases that billing connection. Social calls pick a network by integer type code, and photo
 * sharing does its file and download work on a shared thread pool, reporting back through the
 * caller's listener.
 */
package com.dravorio.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravorio.sdk.account.AccountConfig;
import com.dravorio.sdk.account.PZAccount;
import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.analyze.Analyze;
import com.dravorio.sdk.analyze.PZAdjustHelper;
import com.dravorio.sdk.analyze.PZFirebaseHelper;
import com.dravorio.sdk.base.BaseAppLifecycle;
import com.dravorio.sdk.common.social.FanPage;
import com.dravorio.sdk.common.social.PZShareLinkListener;
import com.dravorio.sdk.common.social.PZSharePhotoListener;
import com.dravorio.sdk.deeplink.PZDeepLinkWrapper;
import com.dravorio.sdk.facebook.PZFacebookHelper;
import com.dravorio.sdk.fcm.PZFcmPush;
import com.dravorio.sdk.notification.PZNotification;
import com.dravorio.sdk.notification.PZNotificationWrapper;
import com.dravorio.sdk.payment.PZProduct;
import com.dravorio.sdk.payment.google.PZGooglePlayIAP;
import com.dravorio.sdk.survey.PZSurveyWrapper;
import com.dravorio.sdk.twitter.PZTwitterHelper;
import com.dravorio.sdk.utils.Logger;
import com.dravorio.sdk.utils.PZAppData;
import com.dravorio.sdk.utils.PZChannelConfig;
import com.dravorio.sdk.utils.PZDevice;
import com.dravorio.sdk.utils.PZUtils;
import com.dravorio.sdk.utils.ThreadPoolManager;
import com.dravorio.sdk.webview.PZWebViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Puzzle sdk 入口类
 * 提供统一的对外方法的调用
 */
public class PZPlatform extends BaseAppLifecycle {

    /**
     * Set only by enterGame. Until then getPlayer returns a fresh empty player on each call, so
     * changes made to that fallback object are not kept.
     */
    private PZPlayer mPlayer;
    /**
     * Stored by reference from setExtendDeviceAttrs, so later edits to the caller's map show
     * through getExtendDeviceInfo.
     */
    private Map<String, Object> mExtendDeviceInfo;
    /**
     * Rebuilt from the channel config on every init call. getConfig creates a default one only
     * when init has not run yet.
     */
    private PZConfig mConfig;
    private PZGameInfo mGameInfo;
    /**
     * Handed to the account, push, notification, deep link and billing modules. It stays null
     * until init sets it.
     */
    private PZSDKListener mSDKListener;

    /**
     * Private so that the only instance comes from the holder below.
     */
    private PZPlatform() {
    }

    /**
     * Holder idiom: the nested class is loaded, and the instance built, on the first getInstance
     * call, and class loading makes that creation happen once across threads.
     */
    private static final class PZPlatformHolder {
        /**
         * The singleton lives for the whole process and reaches the current activity through the
         * base class, which is why the static-field-leak lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private static PZPlatform INSTANCE = new PZPlatform();
    }

    public static PZPlatform getInstance() {
        return PZPlatformHolder.INSTANCE;
    }

    /**
     * 获取当前activity
     *
     * @return activity
     */
    public Activity getActivity() {
        // Returns the activity the base lifecycle class last stored, which may be null before
        // that. Every forwarding method below passes this same value on.
        return this.mActivity;
    }

    /**
     * 获取 PZPlatform 的配置信息
     *
     * @return {@link PZConfig}
     */
    public PZConfig getConfig() {
        // Because the config is created lazily, callers never get null. A config made here holds
        // only defaults until init replaces it with one filled from the channel settings.
        if (mConfig == null) {
            mConfig = new PZConfig();
        }
        return mConfig;
    }

    /**
     * 获取游戏相关信息
     * {@link PZGameInfo}
     *
     * @return 游戏相关信息
     */
    public PZGameInfo getGameInfo() {
        if (mGameInfo == null) {
            mGameInfo = new PZGameInfo();
        }
        return mGameInfo;
    }

    /**
     * 游戏内玩家信息
     *
     * @return {@link PZPlayer} 未设置时返回新的空玩家
     */
    public PZPlayer getPlayer() {
        // The fallback is not stored, so two calls before enterGame return two separate empty
        // players.
        return mPlayer != null ? mPlayer : new PZPlayer();
    }

    /**
     * 初始化 PZPlatform
     *
     * @param listener sdk 回调接口
     */
    public void init(PZSDKListener listener) {
        //init config from channel config
        mConfig = new PZConfig();
        // The sandbox flag, game id, secret and offline switch are copied from the channel config.
        // The account config below is then built from these copies instead of reading the channel
        // again, except for the friends flag.
        mConfig.setDebug(PZChannelConfig.getInstance().isDebug());
        mConfig.setGameId(PZChannelConfig.getInstance().getGameId());
        mConfig.setGameSecret(PZChannelConfig.getInstance().getGameSecret());
        mConfig.setOfflineEnable(PZChannelConfig.getInstance().isOfflineEnable());

        // Stored before any module starts, so the account module and the modules started later all
        // receive the same listener.
        mSDKListener = listener;

        Logger.d("Puzzle SDK Version >>>>>>" + getSDKVersion() + ", isSandbox=" + mConfig.isDebug());
        AccountConfig accountConfig = new AccountConfig();
        accountConfig.setGameId(mConfig.getGameId());
        accountConfig.setGameSecret(mConfig.getGameSecret());
        accountConfig.setOfflineEnable(mConfig.isOfflineEnable());
        accountConfig.setDebug(mConfig.isDebug());
        accountConfig.setNeedFriends(PZChannelConfig.getInstance().isFriendsEnable());
        // Account setup runs immediately, before the advertising id check, so login does not wait
        // for the rest of initialization.
        PZAccount.getInstance().init(mActivity, accountConfig, mSDKListener);
        // With no cached advertising id, the remaining setup is deferred until the lookup calls
        // back. Otherwise it runs at once, so each init call reaches initialize by exactly one of
        // the two routes.
        if (TextUtils.isEmpty(PZDevice.getGooglePlayAdId(mActivity))) {
            PZDevice.initializeGooglePlayAdId(mActivity, new PZDevice.OnGooglePlayAdIdListener() {
                @Override
                public void onGooglePlayAdId(String adId) {
                    PZPlatform.this.initialize();
                }
            });
        } else initialize();
    }

    /**
     * Runs once the advertising id question is settled. Push, notifications, deep links and
     * surveys are set up in that order, followed by the sandbox toast and the launch event.
     */
    private void initialize() {
        //Fcm init
        int googleAppIdResId = mActivity.getResources().getIdentifier("google_app_id",
                "string", mActivity.getPackageName());
        // getIdentifier returns 0 when the app bundles no google_app_id string resource, so push
        // setup is skipped entirely for such apps.
        if (googleAppIdResId != 0) {
            PZFcmPush.getInstance().init(mActivity, mSDKListener);
        }

        //notification init
        PZNotificationWrapper.getInstance().setNotificationListener(mSDKListener);

        //deeplink init
        PZDeepLinkWrapper.getInstance().setDeepLinkListener(mSDKListener);

        //init survey
        PZSurveyWrapper.getInstance().initialize();

        // Posted to the UI thread because initialize can be entered from the advertising id
        // callback rather than from the thread that called init.
        if (mConfig.isDebug())
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "The app run sandbox environment !", Toast.LENGTH_LONG).show();
                }
            });
        // The launch is traced last, after every module above has been set up.
        Analyze.traceLaunch();
    }

    /**
     * 设置扩展的设备属性
     *
     * @param roleInfo 扩展属性
     */
    public void setExtendDeviceAttrs(Map<String, Object> roleInfo) {
        // Replaces any earlier map outright. Passing null makes getExtendDeviceInfo return an
        // empty map again.
        this.mExtendDeviceInfo = roleInfo;
    }

    /**
     * 扩展的设备属性
     *
     * @return 扩展属性，未设置时返回空 Map
     */
    public Map<String, Object> getExtendDeviceInfo() {
        // The empty fallback is a new map on each call and is not stored, so entries put into it
        // are lost.
        return mExtendDeviceInfo != null ? mExtendDeviceInfo : new HashMap<String, Object>();
    }


    /**
     * 查看渠道是否已经绑定过
     *
     * @param channel 渠道类型
     * @return 已绑定返回true，否则返回false
     */
    public boolean isBound(int channel) {
        // Answered entirely from the account module's record of linked channels.
        return PZAccount.getInstance().isBound(channel);
    }


    /**
     * 渠道登录
     *
     * @param channel 渠道id
     */
    public void login(int channel) {
        // Channel ids belong to the account module. This class only adds the current activity.
        PZAccount.getInstance().login(mActivity, channel);
    }

    /**
     * 游客登录
     *
     * @param puzzleId 用户ID
     */
    public void login(String puzzleId) {
        PZAccount.getInstance().login(mActivity, puzzleId);
    }

    /**
     * 重置账号
     */
    public void resetAccount() {
        PZAccount.getInstance().resetAccount(mActivity);
    }

    /**
     * 切换到其他已经绑定的渠道上
     *
     * @param channel 渠道类型
     * @param merge   切换账号时，原登录账号的数据是否并入到新账号
     *                true。合并数据</br>
     *                false。不合并数据
     */
    public void switchAccount(int channel, boolean merge) {
        // merge decides whether the current account's data is carried into the target account. The
        // switch and its result reporting are handled by the account module.
        PZAccount.getInstance().switchAccount(mActivity, channel, merge);
    }

    /**
     * 绑定到其他渠道上
     *
     * @param channel 渠道类型
     * @param merge 是否合并数据
     */
    public void bindAccount(int channel, boolean merge) {
        // Same merge rule as switchAccount, applied when linking a further channel instead of
        // moving to one.
        PZAccount.getInstance().bindAccount(mActivity, channel,merge);
    }

    /**
     * 更新绑定
     *
     * @param channel 渠道类型
     */
    public void updateBind(int channel) {
        PZAccount.getInstance().updateBind(mActivity, channel);
    }


    /**
     * 按账户ID重置账号
     *
     * @param puzzleId 账户ID
     */
    public void resetAccount(String puzzleId) {
        PZAccount.getInstance().resetAccount(mActivity, puzzleId);
    }

    /**
     * 解绑账号。
     *
     * @param channel 渠道类型
     */
    @Deprecated
    public void unbindAccount(int channel) {
        PZAccount.getInstance().unbindAccount(mActivity, channel);
    }

    /**
     * 获取离线用户实体。
     *
     * @return 离线用户
     */
    public PZUserInfo getOfflineUser() {
        // Read through the account module using the current activity, which must already be set.
        return PZAccount.getInstance().getOfflineUser(mActivity);
    }

    /**
     * 玩家进入游戏
     *
     * @param player 玩家信息
     */
    public void enterGame(PZPlayer player) {
        // The player is stored before billing starts. Billing is started here rather than in init,
        // so pay and localizedProducts depend on enterGame having run. mConfig must already exist,
        // from init or getConfig, for isDebug to be read.
        this.mPlayer = player;
        //init google-play iap
        PZGooglePlayIAP.getInstance().initGooglePlay(mActivity, mConfig.isDebug(), mSDKListener);
    }


    /**
     * 查询本地化价格。
     *
     * @param productIds 商品id列表
     */
    public void localizedProducts(List<String> productIds) {
        // Results arrive through the listener that enterGame gave to billing.
        PZGooglePlayIAP.getInstance().localizedProducts(productIds);
    }

    /**
     * 开始支付，未登录时先发起登录
     *
     * @param activity activity
     * @param product  {@link PZProduct}
     */
    public void pay(Activity activity, PZProduct product) {
        // Without a logged-in account no purchase starts. A login on channel 0 is launched on the
        // stored activity instead, and the product is not kept, so the caller must call pay again
        // after login succeeds.
        if (!PZAccount.getInstance().isLogin()) {
            PZAccount.getInstance().login(mActivity, 0);
        } else {
            // The purchase runs on the activity passed in, not on the stored one.
            PZGooglePlayIAP.getInstance().pay(activity, product);
        }
    }

    /**
     * 查询历史订单
     *
     * @param channel  渠道
     * @param listener 回调
     */
    public void historyOrders(int channel, PZAccount.OnHistoryOrdersListener listener) {
        PZAccount.getInstance().historyOrders(mActivity, channel, listener);
    }

    /**
     * Called by the lifecycle base class whenever an activity is destroyed.
     */
    @Override
    public void onDestroy(Activity activity) {
        // The base class does its own bookkeeping first, then the billing connection opened in
        // enterGame is disposed.
        super.onDestroy(activity);
        //when activity destroyed to dispose bill-service connection.
        PZGooglePlayIAP.getInstance().dispose();
    }

    /**
     * 显示webView
     *
     * @param url              展示url
     * @param isHaveNavigation 是否显示导航
     * @param orientation      屏幕方向 landscape 横屏 ， portrait 竖屏
     * @param listener         回调接口
     */
    public void showWebView(String url, boolean isHaveNavigation, String orientation, final PZWebViewHelper.WebViewListener listener) {
        // All handling, including the orientation string and the listener callbacks, is done by
        // the web view helper on the stored activity.
        PZWebViewHelper.getInstance().showWebView(mActivity, url, isHaveNavigation, orientation, listener);
    }

    /**
     * 显示问卷
     */
    public void showSurvey(String survey, JSONObject data, PZSurveyWrapper.PZSurveyListener listener) {
        // The survey module was initialized in initialize, so this call expects init to have
        // completed.
        PZSurveyWrapper.getInstance().showSurvey(mActivity, survey, data, listener);
    }

    /**
     * 显示应用商店评分页面
     */
    public void storeReview() {
        PZUtils.storeReview(mActivity);
    }

    /**
     * 提供给游戏接入  {@link PZGameInfo}
     *
     * @param info 游戏相关信息
     */
    public void setGameInfo(final PZGameInfo info) {
        // Replaces the lazily created default. Setting null lets getGameInfo build a fresh empty
        // one on the next call.
        mGameInfo = info;
    }

    /**
     * 发送ADJEvent 事件
     *
     * @param eventToken Adj EventToken
     * @param map        参数，可不填
     */
    public void traceADJEvent(String eventToken, Map<String, Object> map) {
        PZAdjustHelper.getInstance().traceEvent(eventToken, map);
    }

    /**
     * 发送FBEvent 事件，未配置 Facebook app id 时不发送
     *
     * @param eventName 事件名称
     * @param map       参数 ，可不填
     */
    public void traceFBEvent(String eventName, Bundle map) {
        // Events are dropped without notice when the channel config has no Facebook app id, and
        // the Facebook helper is never touched in that case.
        if (!TextUtils.isEmpty(PZChannelConfig.getInstance().getFacebook_app_id()))
            PZFacebookHelper.getInstance().traceEvent(eventName, map);
    }

    /**
     * 发送FIREvent 事件
     *
     * @param eventName 事件名称
     * @param bundle    参数，可不填
     */
    public void traceFIREvent(String eventName, Bundle bundle) {
        // The Firebase helper is fetched with the current activity on each call.
        PZFirebaseHelper.getInstance(mActivity).traceEvent(eventName, bundle);
    }

    /**
     * 获取 BI 事件参数
     *
     * @return 返回KPI 和 RUM 参数
     */

    public Map<String, Object> getBIAttrs() {
        // KPI entries go in first and RUM entries second, so on a shared key the RUM value wins. A
        // new map is built on each call, so callers may modify the result.
        Map<String, Object> data = new HashMap<>();
        data.putAll(PZAppData.getInstance().getKPIAttrs());
        data.putAll(PZAppData.getInstance().getRUMAttrs());
        return data;
    }

    /**
     * 完成教程时调用
     */
    public void traceCompleteTutorial() {
        Analyze.traceCompleteTutorial();
    }

    /**
     * 玩家属性设置
     *
     * @param map Map{@code <String, Object>}
     */
    public void setUserProperties(Map<String, Object> map) {
        // Forwarded unchanged to the Firebase helper, which is obtained with the current activity.
        PZFirebaseHelper.getInstance(mActivity).setUserProperties(map);
    }

    /**
     * 设置session 间隔，单位毫秒.
     *
     * @param timeoutDuration 单位毫秒
     */
    public void setSessionTimeoutDuration(long timeoutDuration) {
        PZFirebaseHelper.getInstance(mActivity).setSessionTimeoutDuration(timeoutDuration);
    }


    /**
     * 调用此方法,显示本地的消息通知信息
     *
     * @param id         通知id
     * @param content    消息内容
     * @param avatar     消息头像图片
     * @param jsonObject 消息内容
     * @param timer      延迟通知时间
     */
    public void displayLocalNotification(String id,
                                         String content,
                                         String avatar,
                                         String jsonObject,
                                         int timer) {
        // Delegates to the six-argument overload with an empty title.
        displayLocalNotification(id, "", content, avatar, jsonObject, timer);
    }

    /**
     * 调用此方法,显示本地的消息通知信息
     *
     * @param id         通知id
     * @param title      消息标题
     * @param content    消息内容
     * @param avatar     消息头像图片
     * @param jsonObject 消息内容
     * @param timer      延迟通知时间
     */
    public void displayLocalNotification(String id,
                                         String title,
                                         String content,
                                         String avatar,
                                         String jsonObject,
                                         int timer) {
        // The trailing false is a flag passed through to the notification module. The custom and
        // repeating variants use separate entry points instead.
        PZNotification.displayLocalNotification(id, title, content, avatar, jsonObject, timer, false);
    }

    /**
     * 调用此方法,显示本地的消息通知信息(自定义推送样式)
     *
     * @param id      通知id
     * @param title   消息标题
     * @param content 消息内容
     * @param avatar  消息头像图片
     * @param timer   延迟通知时间
     */
    public void displayLocalCustomNotification(String id,
                                               String title,
                                               String content,
                                               String avatar,
                                               int timer) {
        PZNotification.displayLocalCustomNotification(id, title, content, avatar, timer);
    }

    /**
     * 每隔一段时间调用此方法,显示本地的消息通知信息
     *
     * @param id         通知id
     * @param title      消息标题
     * @param content    消息内容
     * @param avatar     消息头像图片
     * @param timer      延迟通知时间
     * @param repeatTime 重复间隔
     */
    public void displayLocalRepeatNotification(final String id,
                                               String title,
                                               String content,
                                               String avatar,
                                               int timer,
                                               long repeatTime) {
        PZNotification.displayLocalRepeatNotification(id, title, content, avatar, timer, repeatTime);
    }


    /**
     * 清除推送通知栏消息
     */
    public void clearAllNotifications() {
        PZNotification.clearAllNotifications(mActivity);
    }


    /**
     * 取消所有通知
     */
    public void cancelAllNotifications() {
        PZNotification.cancelAllNotifications();
    }

    /**
     * 通知的权限是否打开
     *
     * @return true 说明通知权限是打开的
     */
    public boolean isNotificationEnabled() {
        return PZNotification.isNotificationEnabled(mActivity);
    }

    /**
     * 打开当前应用的通知设置
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openNotificationSetting() {
        // The annotation only produces lint warnings, so callers must check for API 26 themselves
        // before calling.
        PZNotification.openNotificationSetting(mActivity);
    }

    /**
     * 获取上报给服务器的推送DeviceToken 信息
     *
     * @return DeviceToken 信息
     */
    public String getPushDeviceTokenMessage() {
        return PZFcmPush.getInstance().getPushDeviceTokenMessage();
    }


    /**
     * 打开社区页面
     *
     * @param type 10 Facebook, 15 Twitter, 17 Instagram, 18 YouTube
     */
    public void showCommunity(int type) {
        // Codes 10, 15, 17 and 18 each open a page whose id or path comes from the channel config.
        // Any other code does nothing.
        switch (type) {
            case 10: // Facebook
                FanPage.openFBFanPage(mActivity,
                        PZChannelConfig.getInstance().getFacebookPageId(),
                        PZChannelConfig.getInstance().getFacebookPagePath());
                break;
            case 15: // Twitter
                FanPage.openTwitterFanPage(mActivity, PZChannelConfig.getInstance().getTwitterFansPagePath());
                break;
            case 17: // Instagram
                FanPage.openInsFanPage(mActivity, PZChannelConfig.getInstance().getInsPagePath());
                break;
            case 18: // YouTube
                FanPage.openYouTubeFanPage(mActivity, PZChannelConfig.getInstance().getYoutubePageChannelId());
                break;
            default:
                break;
        }
    }

    /**
     * 目前支持查询 TW , FB 是否已经登录
     *
     * @param type social-type
     * @return social 是否已经连接
     */
    public boolean isConnected(int type) {
        // Starts as false, so unknown codes, and Twitter when it is not supported, report not
        // connected.
        boolean isConnected = false;
        switch (type) {
            case 10: // Facebook
                isConnected = PZFacebookHelper.getInstance().isConnected();
                break;
            case 15: // Twitter
                // The Twitter helper is consulted only when PZUtils reports Twitter support.
                if (PZUtils.isTwitterSupported())
                    isConnected = PZTwitterHelper.getInstance().isConnected();
                break;
            default:
                break;
        }
        return isConnected;
    }

    /**
     * 目前支持注销 TW , FB
     *
     * @param type social-type
     */
    public void disconnect(int type) {
        // Codes other than 15 and 10 have no effect, and an unsupported Twitter is skipped without
        // a callback.
        switch (type) {
            case 15: // Twitter
                if (PZUtils.isTwitterSupported())
                    PZTwitterHelper.getInstance().logout();
                break;
            case 10: // Facebook
                PZFacebookHelper.getInstance().logout();
                break;
        }
    }

    /**
     * 分享链接
     *
     * @param type     目前支持分享 FB(10) , TW(15)
     * @param url      分享的链接
     * @param caption  分享内容
     * @param listener 分享回调函数
     */
    public void shareLink(int type, String url, String caption, PZShareLinkListener listener) {
        // Only Facebook and Twitter are handled. Other codes, Instagram included, return without
        // calling the listener.
        switch (type) {
            case 10: // Facebook
                PZFacebookHelper.getInstance().shareLink(mActivity, url, caption, listener);
                break;
            case 15: // Twitter
                if (PZUtils.isTwitterSupported()) {
                    // The Twitter helper takes the caption before the url, the reverse of this
                    // method's parameter order.
                    PZTwitterHelper.getInstance().shareLink(mActivity, caption, url, listener);
                } else {
                    // An unsupported Twitter still produces a failure callback with code 41003.
                    // The log line is written only when a listener exists.
                    if (listener != null) {
                        listener.shareLinkCallback(41003, "Twitter is not support!");
                        Logger.i( "Twitter is not support!");
                    }
                }
                break;
        }
    }

    /**
     * 分享图片
     *
     * @param type      目前支持分享 FB(10) , TW(15)，IN(17)
     * @param imgBytes  需要分享的 bitmap-byte
     * @param placeType 分享图片占位符
     * @param shareTag  分享标签，Twitter 和 Instagram 用作图片地址
     * @param caption   分享内容
     * @param url       分享 Url Twitter 需要
     * @param listener  分享回调函数
     */
    public void sharePhoto(int type, byte[] imgBytes, int placeType, final String shareTag, final String caption, final String url, final PZSharePhotoListener listener) {
        // Facebook receives the bytes and placeType directly. Twitter and Instagram go through the
        // private helpers below, which check permissions and move file work off the calling
        // thread. Other codes do nothing.
        switch (type) {
            case 15: // Twitter
                sharePhotoByTwitter(imgBytes, shareTag, caption, url, listener);
                break;
            case 10: // Facebook
                PZFacebookHelper.getInstance().sharePhoto(mActivity, imgBytes, placeType, shareTag, caption, listener);
                break;
            case 17: // Instagram
                sharePhotoByInstagram(imgBytes, shareTag, listener);
                break;
        }
    }

    /**
     * share Photo by twitter
     *
     * @param imgBytes twitter simple
     */
    private void sharePhotoByTwitter(final byte[] imgBytes, final String shareImageUrl, final String caption, final String url, final PZSharePhotoListener listener) {
        // The checks run in order, Twitter support first and then write-storage permission. Each
        // failure reports code 41003 and stops before any thread work.
        if (!PZUtils.isTwitterSupported()) {
            if (listener != null) {
                listener.sharePhotoCallback(41003, "Twitter is not support!");
                Logger.i( "Twitter is not support!");
            }
            return;
        }
        // Runtime permissions exist only from API 23, so on older versions the check is skipped
        // and the install-time grant applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (listener != null)
                    listener.sharePhotoCallback(41003, "Storage permission is not granted!");
                return;
            }
        }
        // Writing and downloading run on the shared executor, so the listener, including the
        // Twitter helper's callbacks, is reached from a pool thread.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                //优先使用图片bytes
                if (null != imgBytes) {
                    // Bytes take priority. If they become a file, that file is shared together
                    // with the url and nothing else is tried. If writing fails, the path below is
                    // tried next.
                    File file = PZUtils.bytesToImageFile(imgBytes);
                    if (file != null && file.isFile()) {
                        PZTwitterHelper.getInstance().sharePhotoByTwitter(getActivity(),
                                PZUtils.getImageContentUri(getActivity(), file),
                                caption,
                                url,
                                listener);
                        return;
                    }
                }
                //如果设置了图片地址
                //判断此地址能否直接使用图片则
                //直接分享，否则先下载然后再分享
                if (!TextUtils.isEmpty(shareImageUrl)) {

                    // The path is tried first as a local file and is treated as a remote address
                    // only when no such file exists. Both later branches pass an empty url, so
                    // only the bytes branch shares the url.
                    File file = new File(shareImageUrl);
                    if (file.exists() && file.isFile()) {
                        PZTwitterHelper.getInstance().sharePhotoByTwitter(getActivity(), PZUtils.getImageContentUri(getActivity(), file), caption, "", listener);
                        return;
                    }
                    // The image is downloaded and saved as temp2.png. An IOException or a null
                    // file falls through to the 41003 failure below.
                    Bitmap bmp = PZUtils.returnBitMap(shareImageUrl, 5);
                    try {
                        File file2 = PZUtils.saveFile(bmp, "temp2.png");
                        if (null != file2) {
                            PZTwitterHelper.getInstance().sharePhotoByTwitter(getActivity(), PZUtils.getImageContentUri(getActivity(), file2), caption, "", listener);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached only after every attempt with a non-empty path has failed.
                    if (listener != null) {
                        listener.sharePhotoCallback(41003, "Params is not valid");
                    }
                }
            }
        });
    }


    /**
     * share Photo by Instagram
     *
     * @param image    需要分享的iamge
     * @param path     分享图片地址
     * @param listener done-callback
     */
    @SuppressWarnings("ConstantConditions")
    private void sharePhotoByInstagram(final byte[] image, final String path, final PZSharePhotoListener listener) {
        // Instagram uses its own codes: 44003 for a missing permission or unusable parameters, and
        // 44001 when the app is absent. Permission is checked before installation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (listener != null)
                    listener.sharePhotoCallback(44003, "Storage permission is not granted!");
                return;
            }
        }
        // Uses code 17 of isPackageInstalled, so the Instagram package lookup happens before any
        // thread work starts.
        if (!isPackageInstalled(17)) {
            if (listener != null)
                listener.sharePhotoCallback(44001, "Instagram app is not installed");
            return;
        }
        // Same executor as the Twitter flow, so the callbacks below run on a pool thread.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                //优先使用图片bytes
                if (null != image) {
                    // In this branch the success callback fires before the share is started. The
                    // two path branches below start the share first and report afterwards.
                    File file = PZUtils.bytesToImageFile(image);
                    if (file != null && file.isFile()) {
                        if (listener != null)
                            listener.sharePhotoCallback(0, "Share by instagram success");
                        PZUtils.sharePhotoByIns(mActivity, PZUtils.getImageContentUri(getActivity(), file));
                        return;
                    }
                }
                //如果设置了图片地址
                //判断此地址能否直接使用图片则
                //直接分享，否则先下载然后再分享
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Only isFile is tested, and it also returns false for a missing file, which
                    // sends such paths to the download step.
                    if (file.isFile()) {
                        PZUtils.sharePhotoByIns(mActivity, PZUtils.getImageContentUri(getActivity(), file));
                        if (listener != null)
                            listener.sharePhotoCallback(0, "Share by instagram success");
                        return;
                    }
                    // The download is saved as temp3.png, a different name from the Twitter flow's
                    // temp2.png.
                    Bitmap bmp = PZUtils.returnBitMap(path, 5);
                    try {
                        File file2 = PZUtils.saveFile(bmp, "temp3.png");
                        if (null != file2) {
                            PZUtils.sharePhotoByIns(mActivity, PZUtils.getImageContentUri(getActivity(), file2));
                            if (listener != null)
                                listener.sharePhotoCallback(0, "Share by instagram success");
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached only when a non-empty path could neither be read locally nor
                    // downloaded and saved.
                    if (listener != null) {
                        listener.sharePhotoCallback(44003, "Params is not valid");
                    }
                }
            }
        });
    }


    /**
     * 设置FB 头像大小
     *
     * @param width  像素
     * @param height 像素
     */
    public void setAvatarSize(int width, int height) {
        // The size is stored in the Facebook helper and applies to avatars fetched later.
        PZFacebookHelper.getInstance().setAvatarSize(width, height);
    }

    /**
     * 玩家FB 好友的列表
     *
     * @param fbFriendListener fb-friend done-callback
     */
    public void friends(PZFacebookHelper.FBFriendListener fbFriendListener) {
        // Needs the current activity, so it depends on the lifecycle base class having stored one.
        PZFacebookHelper.getInstance().findFriends(mActivity, fbFriendListener);
    }

    /**
     * 邀请FB好友参与游戏
     *
     * @param msg      FB message
     * @param deepLink 深链
     * @param listener done-callback
     */
    public void invite(String msg, String deepLink, PZFacebookHelper.FBGameRequestListener listener) {
        PZFacebookHelper.getInstance().gameInvite(mActivity, msg, deepLink, listener);
    }

    /**
     * request FB 好友
     *
     * @param title      游戏名字
     * @param msg        FB 消息
     * @param deepLink   FB 深链
     * @param fbFriendId FB  friend ID
     * @param filter     好友筛选方式
     * @param listener   done-callback
     */
    public void request(String title, String msg, String deepLink, List<String> fbFriendId, int filter, PZFacebookHelper.FBGameRequestListener listener) {
        // All arguments, including the friend id list and the filter value, pass unchanged to the
        // Facebook helper.
        PZFacebookHelper.getInstance().gameRequest(mActivity, title, msg, deepLink, fbFriendId, filter, listener);
    }

    /**
     * 判断第三方应用是否安装
     *
     * @param thirdPackage 10 Facebook, 15 Twitter, 17 Instagram, 18 YouTube
     * @return 第三方应用是否安装
     */
    public boolean isPackageInstalled(int thirdPackage) {
        // Known codes map to fixed package names. Any other code passes an empty name on to
        // PZUtils.
        String packageName = "";
        switch (thirdPackage) {
            case 10: // Facebook
                packageName = "com.facebook.katana";
                break;
            case 15: // Twitter
                packageName = "com.twitter.android";
                break;
            case 17: // Instagram
                packageName = "com.instagram.android";
                break;
            case 18: // YouTube
                packageName = "com.google.android.youtube";
                break;
            default:
                break;
        }
        // sharePhotoByInstagram relies on this method with code 17 before it does any file work.
        return PZUtils.isPackageInstalled(mActivity, packageName);
    }

    /**
     * 获取SDK 版本号
     *
     * @return sdk 的版本号
     */
    public String getSDKVersion() {
        // A constant that init writes to the log at startup.
        return "2.4.6";
    }
}
