/*
 * Wraps the Facebook class for login, posts, friend lists, game requests and events. Null results
 * become error codes, which go to the listener when one is given. The size from setAvatarSize only
 * shapes the picture addresses built in findFriends.
 */
package com.dravorio.sdk.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.dravorio.sdk.common.social.PZShareLinkListener;
import com.dravorio.sdk.common.social.PZSharePhotoListener;
import com.facebook.Facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facebook 登录、分享、好友、游戏请求与事件。错误码：40001 Facebook 未登录，40002 未授权好友权限
 */
public class PZFacebookHelper {

    private static final PZFacebookHelper INSTANCE = new PZFacebookHelper();

    /**
     * Defaults to 50 by 50 and is used for every friend picture until setAvatarSize changes it.
     */
    private int mAvatarWidth = 50;
    private int mAvatarHeight = 50;

    public interface FBFriendListener {
        void friendsCallback(int code, String msg, JSONArray friends);
    }

    public interface FBGameRequestListener {
        void gameRequestCallback(int code, String msg, String requestId);
    }

    private PZFacebookHelper() {
    }

    public static PZFacebookHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the social id that PZAccount uses for channel 10, or null on failure, which
     * PZAccount reports as 42005.
     */
    public String login(Activity activity, boolean needFriends) {
        return Facebook.logIn(needFriends);
    }

    public void logout() {
        Facebook.logOut();
    }

    public boolean isConnected() {
        return Facebook.user() != null;
    }

    /**
     * Argument order is url then caption, the reverse of the Twitter helper. A null post result
     * gives 40001, and listener may be null.
     */
    public void shareLink(Activity activity, String url, String caption, PZShareLinkListener listener) {
        int code = Facebook.post(caption, url, null) != null ? 0 : 40001;
        if (listener != null) listener.shareLinkCallback(code, code == 0 ? "success" : "failed");
    }

    /**
     * shareTag is passed where shareLink passes the url, along with the image bytes.
     */
    public void sharePhoto(Activity activity, byte[] imgBytes, int placeType, String shareTag, String caption, PZSharePhotoListener listener) {
        int code = Facebook.post(caption, shareTag, imgBytes) != null ? 0 : 40001;
        if (listener != null) listener.sharePhotoCallback(code, code == 0 ? "success" : "failed");
    }

    public void setAvatarSize(int width, int height) {
        mAvatarWidth = width;
        mAvatarHeight = height;
    }

    /**
     * A null id list gives 40002 with an empty array, but an empty list still succeeds. Each entry
     * holds the id and a picture address with the stored width and height, 50 by 50 by default.
     */
    public void findFriends(Activity activity, FBFriendListener listener) {
        List<String> ids = Facebook.friends();
        JSONArray friends = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Map<String, Object> friend = new HashMap<>();
            friend.put("id", ids.get(i));
            friend.put("picture", "https://graph.facebook.com/" + ids.get(i) + "/picture?width=" + mAvatarWidth + "&height=" + mAvatarHeight);
            friends.put(new JSONObject(friend));
        }
        listener.friendsCallback(ids != null ? 0 : 40002, ids != null ? "success" : "failed", friends);
    }

    /**
     * An invite is a game request with no title, no chosen friends and filter 0.
     */
    public void gameInvite(Activity activity, String msg, String deepLink, FBGameRequestListener listener) {
        gameRequest(activity, null, msg, deepLink, null, 0, listener);
    }

    /**
     * msg, deepLink and fbFriendId go to Facebook.gameRequest. A null request id gives 40001 and
     * is still passed on as null.
     */
    public void gameRequest(Activity activity, String title, String msg, String deepLink, List<String> fbFriendId, int filter, FBGameRequestListener listener) {
        String requestId = Facebook.gameRequest(msg, deepLink, fbFriendId);
        listener.gameRequestCallback(requestId != null ? 0 : 40001, requestId != null ? "success" : "failed", requestId);
    }

    public void traceEvent(String eventName, Bundle map) {
        Facebook.logEvent(eventName, map);
    }
}
