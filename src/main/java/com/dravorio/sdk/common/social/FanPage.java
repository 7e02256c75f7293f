/*
 * Opens a social page with an ACTION_VIEW intent. The app link is used when PZPlatform reports the
 * app installed, and the web page otherwise. Each public method passes a fixed app number and
 * builds both addresses from the id or path it is given.
 */
package com.dravorio.sdk.common.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dravorio.sdk.PZPlatform;

/**
 * 打开社区页面：已安装对应应用时用应用链接，否则打开网页
 */
public class FanPage {

    public static void openFBFanPage(Activity activity, String pageId, String pagePath) {
        open(activity, 10, "fb://page/" + pageId, "https://www.facebook.com/" + pagePath);
    }

    public static void openTwitterFanPage(Activity activity, String pagePath) {
        open(activity, 15, "twitter://user?screen_name=" + pagePath, "https://twitter.com/" + pagePath);
    }

    public static void openInsFanPage(Activity activity, String pagePath) {
        open(activity, 17, "instagram://user?username=" + pagePath, "https://www.instagram.com/" + pagePath);
    }

    public static void openYouTubeFanPage(Activity activity, String channelId) {
        open(activity, 18, "vnd.youtube://www.youtube.com/channel/" + channelId, "https://www.youtube.com/channel/" + channelId);
    }

    /**
     * Numbers 10 and 15 are the same values the account code uses for Facebook and Twitter. For
     * example, openTwitterFanPage with the app installed opens the app link built from pagePath.
     */
    private static void open(Activity activity, int app, String appLink, String webPage) {
        String page = PZPlatform.getInstance().isPackageInstalled(app) ? appLink : webPage;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
    }
}
