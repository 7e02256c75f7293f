/*
 * Keeps the single logged-in user for the process and runs login, switching, binding and order
 * history against an AccountServer, which server() gets afresh from AccountServer.connect on each
 * call. init must run first, because every path reads mConfig and reports through mListener.
 * Social ids come from the Facebook or Twitter helpers, and the device id is a UUID kept in the
 * "pz_account" preferences. Each successful login also saves the puzzle id and channel there, so
 * getOfflineUser can restore them when no server is reachable.
 */
package com.dravorio.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravorio.sdk.PZSDKListener;
import com.dravorio.sdk.facebook.PZFacebookHelper;
import com.dravorio.sdk.twitter.PZTwitterHelper;
import com.dravorio.server.AccountServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 账号模块，渠道：0 设备游客，10 Facebook，15 Twitter。
 * 错误码：42001 渠道不支持，42002 账户ID不存在，42003 社交账号已属其他账户，42004 未登录，
 * 42005 社交登录失败，42006 渠道未绑定，42007 服务器无法连接
 */
public class PZAccount {

    private static final PZAccount INSTANCE = new PZAccount();

    private AccountConfig mConfig;
    private PZSDKListener mListener;
    /**
     * null means logged out. Only loggedIn and offline set it, and init clears it.
     */
    private PZUserInfo mUser;

    public interface OnHistoryOrdersListener {
        void historyOrdersCallback(int code, String msg, JSONArray orders);
    }

    private PZAccount() {
    }

    public static PZAccount getInstance() {
        return INSTANCE;
    }

    /**
     * Drops any user from an earlier init. The activity is not read.
     */
    public void init(Activity activity, AccountConfig config, PZSDKListener listener) {
        mConfig = config;
        mListener = listener;
        mUser = null;
    }

    public boolean isLogin() {
        return mUser != null;
    }

    public PZUserInfo getUserInfo() {
        return mUser;
    }

    /**
     * Connects only when someone is logged in. Returns false when logged out or when server()
     * gives null. Bindings are keyed by the channel number.
     */
    public boolean isBound(int channel) {
        AccountServer server = mUser != null ? server() : null;
        return server != null && account(server).bindings.containsKey(channel);
    }

    /**
     * Channel 0 reads or creates the stored device id, while 10 and 15 run the social sign-in
     * before any other check. Results are checked in this order: another channel gives 42001, no
     * server takes the offline path, a null social id gives 42005. Otherwise the account comes
     * from server.device for channel 0 or from server.social with true for 10 and 15.
     */
    public void login(Activity activity, int channel) {
        String socialId = channel == 0 ? deviceId(activity) : signIn(activity, channel);
        AccountServer server = server();
        if (channel != 0 && channel != 10 && channel != 15) {
            loggedIn(activity, 42001, null, channel);
        } else if (server == null) {
            offline(activity);
        } else if (socialId == null) {
            loggedIn(activity, 42005, null, channel);
        } else {
            loggedIn(activity, 0, channel == 0 ? server.device(socialId) : server.social(channel, socialId, true), channel);
        }
    }

    /**
     * Logs in by puzzle id alone. An unknown id gives 42002, and success is saved with channel 0.
     */
    public void login(Activity activity, String puzzleId) {
        AccountServer server = server();
        if (server == null) {
            offline(activity);
        } else {
            AccountServer.Account account = server.find(puzzleId);
            loggedIn(activity, account == null ? 42002 : 0, account, 0);
        }
    }

    /**
     * Without a logged-in user this reports 42004 through loginCallback. Otherwise it resets the
     * current user's account.
     */
    public void resetAccount(Activity activity) {
        if (mUser == null) {
            loggedIn(activity, 42004, null, 0);
        } else {
            resetAccount(activity, mUser.getPuzzleId());
        }
    }

    /**
     * server.reset runs only for a found id. Codes are 42007 without a server, 42002 for an
     * unknown id, else 0, and on 0 the reset account becomes the logged-in user with channel 0.
     */
    public void resetAccount(Activity activity, String puzzleId) {
        AccountServer server = server();
        AccountServer.Account account = server != null ? server.find(puzzleId) : null;
        if (account != null) server.reset(account);
        loggedIn(activity, server == null ? 42007 : account == null ? 42002 : 0, account, 0);
    }

    /**
     * check runs before any sign-in. After sign-in, server.social is called with false, and a null
     * account there gives 42006. With merge, server.merge gets the current account and the target
     * before the login moves to the target on this channel.
     */
    public void switchAccount(Activity activity, int channel, boolean merge) {
        AccountServer server = server();
        int code = check(server, channel);
        String socialId = code == 0 ? signIn(activity, channel) : null;
        AccountServer.Account target = socialId != null ? server.social(channel, socialId, false) : null;
        if (target != null && merge) server.merge(account(server), target);
        loggedIn(activity, code != 0 ? code : socialId == null ? 42005 : target == null ? 42006 : 0, target, channel);
    }

    /**
     * Reports through bindCallback, not loginCallback, and leaves mUser unchanged. A false result
     * from server.bind gives 42003, and a failed sign-in gives 42005.
     */
    public void bindAccount(Activity activity, int channel, boolean merge) {
        AccountServer server = server();
        int code = check(server, channel);
        String socialId = code == 0 ? signIn(activity, channel) : null;
        if (code == 0) code = socialId == null ? 42005 : server.bind(account(server), channel, socialId, merge) ? 0 : 42003;
        mListener.bindCallback(code, code == 0 ? "success" : "failed", channel);
    }

    /**
     * Same as bindAccount with merge false.
     */
    public void updateBind(Activity activity, int channel) {
        bindAccount(activity, channel, false);
    }

    /**
     * Removes the channel from the current account's bindings map directly. Gives 42006 when
     * nothing was bound there.
     */
    public void unbindAccount(Activity activity, int channel) {
        AccountServer server = server();
        int code = check(server, channel);
        if (code == 0 && account(server).bindings.remove(channel) == null) code = 42006;
        mListener.bindCallback(code, code == 0 ? "success" : "failed", channel);
    }

    /**
     * Reads what loggedIn last saved. Returns null until a login has succeeded and been saved, and
     * the channel defaults to 0.
     */
    public PZUserInfo getOfflineUser(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        String puzzleId = prefs.getString("puzzle_id", null);
        return puzzleId != null ? new PZUserInfo(puzzleId, prefs.getInt("channel", 0)) : null;
    }

    /**
     * Keeps orders whose "channel" equals the given one. optInt makes an order without that key
     * count as channel 0. On error the listener still gets an empty array.
     */
    public void historyOrders(Activity activity, int channel, OnHistoryOrdersListener listener) {
        AccountServer server = server();
        int code = mUser == null ? 42004 : server == null ? 42007 : 0;
        JSONArray orders = new JSONArray();
        if (code == 0) {
            for (JSONObject order : account(server).orders) {
                if (order.optInt("channel") == channel) orders.put(order);
            }
        }
        listener.historyOrdersCallback(code, code == 0 ? "success" : "failed", orders);
    }

    /**
     * Public so the payment code can add orders. Callers here read a null result as no server,
     * giving 42007 or the offline path.
     */
    public AccountServer server() {
        return AccountServer.connect(mConfig.getGameId(), mConfig.getGameSecret(), mConfig.isDebug());
    }

    /**
     * Reads mUser without a check, so callers test login first.
     */
    private AccountServer.Account account(AccountServer server) {
        return server.find(mUser.getPuzzleId());
    }

    /**
     * Shared gate for the social-only operations: 42004 when not logged in, then 42001 for any
     * channel other than 10 or 15, then 42007 without a server. For example, channel 0 while
     * logged in gives 42001.
     */
    private int check(AccountServer server, int channel) {
        return mUser == null ? 42004 : channel != 10 && channel != 15 ? 42001 : server == null ? 42007 : 0;
    }

    /**
     * Returns the social id, or null when sign-in fails. Any channel other than 10 or 15 gives
     * null.
     */
    private String signIn(Activity activity, int channel) {
        return channel == 10 ? PZFacebookHelper.getInstance().login(activity, mConfig.isNeedFriends())
                : channel == 15 ? PZTwitterHelper.getInstance().login(activity) : null;
    }

    /**
     * With offline enabled and a saved user, this logs in as that user with code 0 and msg
     * "offline", and the preferences are not written again. Otherwise it reports 42007 and keeps
     * the previous mUser.
     */
    private void offline(Activity activity) {
        PZUserInfo user = mConfig.isOfflineEnable() ? getOfflineUser(activity) : null;
        if (user != null) mUser = user;
        mListener.loginCallback(user != null ? 0 : 42007, user != null ? "offline" : "failed", user);
    }

    /**
     * On code 0 the account must be non-null, and the user is recorded both in memory and in
     * preferences. A failure keeps the previous mUser and passes a null user.
     */
    private void loggedIn(Activity activity, int code, AccountServer.Account account, int channel) {
        if (code == 0) {
            mUser = new PZUserInfo(account.puzzleId, channel);
            prefs(activity).edit().putString("puzzle_id", account.puzzleId).putInt("channel", channel).apply();
        }
        mListener.loginCallback(code, code == 0 ? "success" : "failed", code == 0 ? mUser : null);
    }

    /**
     * Creates the UUID once, and later calls return the same stored value. apply updates the
     * in-memory preferences at once, so the read that follows sees the new id.
     */
    private String deviceId(Activity activity) {
        if (!prefs(activity).contains("device_id")) {
            prefs(activity).edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
        return prefs(activity).getString("device_id", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pz_account", Context.MODE_PRIVATE);
    }
}
