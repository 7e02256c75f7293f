/*
 * Robolectric tests that drive the PZPlatform singleton end to end against the stubbed analytics,
 * billing, social and messaging SDKs and the in-memory AccountServer. Results are read from an
 * Example.Listener, whose heard list gets one line per callback. heard(line) drains the main
 * looper and checks the latest line, while await polls for asynchronous work. Before each test,
 * start() clears the cached channel config, gives the Facebook and Twitter stubs fresh random
 * users, sets up a new activity and waits for init's launch event.
 */
package com.dravorio.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.Adjust;
import com.android.billing.PlayBilling;
import com.dravorio.game.Example;
import com.dravorio.sdk.common.social.PZSharePhotoListener;
import com.dravorio.sdk.payment.PZProduct;
import com.dravorio.sdk.utils.PZChannelConfig;
import com.dravorio.sdk.utils.PZDevice;
import com.dravorio.server.AccountServer;
import com.facebook.Facebook;
import com.google.adid.AdvertisingId;
import com.google.firebase.Analytics;
import com.google.firebase.Messaging;
import com.sun.net.httpserver.HttpServer;
import com.twitter.Twitter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PZPlatformTest {
    private final PZPlatform sdk = PZPlatform.getInstance();
    private final Example.Listener listener = new Example.Listener();
    private final List<String> heard = listener.heard;
    /**
     * Records share-photo results as photo plus the code, in the same heard list as the SDK
     * callbacks.
     */
    private final PZSharePhotoListener photo = (code, msg) -> heard.add("photo " + code);
    private Activity activity;

    @Before
    public void start() {
        // Forces the asset to be reparsed, which undoes config() edits made by an earlier test.
        ReflectionHelpers.setStaticField(PZChannelConfig.class, "sInstance", null);
        // Random social users mean each test meets unbound social ids on the account server.
        Facebook.deviceUser = UUID.randomUUID().toString();
        Twitter.deviceUser = UUID.randomUUID().toString();
        activity = Robolectric.setupActivity(Activity.class);
        Adjust.EVENTS.clear();
        sdk.init(listener);
        // Init can finish after it returns, so the test waits until init has tracked the launch
        // event.
        await(() -> Adjust.EVENTS.containsKey("launch"));
    }

    private void await(BooleanSupplier done) {
        // Runs up to 300 rounds of draining the main looper and sleeping 10 ms, about three
        // seconds, so pool threads can post their results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The final drain and check turn a timeout into an assertion failure.
        assertTrue(done.getAsBoolean());
    }

    private void heard(String line) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the newest line is checked; earlier callbacks are ignored.
        assertEquals(line, heard.get(heard.size() - 1));
    }

    private String login(int channel) {
        sdk.login(channel);
        // The last line is read before draining, so the login callback must already have arrived.
        // From login 0 100003 10 this returns 100003, and heard then rechecks the code and
        // channel.
        String[] line = heard.get(heard.size() - 1).split(" ");
        heard("login 0 " + line[2] + " " + channel);
        return line[2];
    }

    private void history() {
        sdk.historyOrders(0, (code, msg, orders) -> heard.add("history " + code + " " + orders.length()));
    }

    private JSONObject config() {
        // This is the private parsed JSON; tests edit it in place and the getters see the change
        // at once.
        return ReflectionHelpers.getField(PZChannelConfig.getInstance(), "mJson");
    }

    private String opened() {
        // Takes the next started intent off Robolectric's queue and returns its data uri.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void initAsksForTheAdIdOnceThenStartsAtOnce() throws Exception {
        // start() already awaited init, so the fetched ad id is stored. The config asset has game
        // 1001 and debug on, which shows the sandbox toast.
        assertEquals(AdvertisingId.get(), PZDevice.getGooglePlayAdId(activity));
        assertEquals("1001", sdk.getConfig().getGameId());
        assertEquals("The app run sandbox environment !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // With debug off and the ad id cached, a second init must track launch synchronously,
        // checked without await, and must show no toast.
        config().put("debug", false);
        Adjust.EVENTS.clear();
        sdk.init(listener);
        assertTrue(Adjust.EVENTS.containsKey("launch"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushReachesTheGameOnlyWithGoogleAppId() {
        Messaging.send(Messaging.getToken(), "hello");
        heard("push hello");
        assertTrue(sdk.getPushDeviceTokenMessage().contains(Messaging.getToken()));
        Messaging.setListener(null);
        // OtherGame reports package com.other.game. After re-init with it set up, the push must
        // not reach the game, so the last line stays push hello.
        Robolectric.setupActivity(OtherGame.class);
        sdk.init(listener);
        Messaging.send(Messaging.getToken(), "again");
        heard("push hello");
    }

    public static class OtherGame extends Activity {
        @Override
        public String getPackageName() {
            return "com.other.game";
        }
    }

    @Test
    public void loginOnEachChannelAndById() {
        // Channels 0, 10 and 15 each give an account. Login by puzzle id then returns to the guest
        // on channel 0 and records the guest as the offline user.
        String guest = login(0);
        login(10);
        login(15);
        sdk.login(guest);
        heard("login 0 " + guest + " 0");
        assertEquals(guest, sdk.getOfflineUser().getPuzzleId());
    }

    @Test
    public void bindSwitchAndReset() {
        String facebook = login(10);
        String guest = login(0);
        // The Facebook id already belongs to another account and merge is off, so binding fails
        // with 42003.
        sdk.bindAccount(10, false);
        heard("bind 42003 10");
        sdk.switchAccount(10, false);
        heard("login 0 " + facebook + " 10");
        login(0);
        // With merge on, the bind succeeds even though the Facebook account holds that id.
        sdk.bindAccount(10, true);
        assertTrue(sdk.isBound(10));
        sdk.updateBind(10);
        heard("bind 0 10");
        // Reset logs the guest in again on channel 0 without its bindings, so unbinding 10
        // afterwards gives 42006.
        sdk.resetAccount();
        heard("login 0 " + guest + " 0");
        assertFalse(sdk.isBound(10));
        sdk.unbindAccount(10);
        heard("bind 42006 10");
        // Reset by puzzle id logs into the Facebook account on channel 0.
        sdk.resetAccount(facebook);
        heard("login 0 " + facebook + " 0");
    }

    @Test
    public void accountErrorPaths() {
        // Nothing is logged in yet, so bind, switch, unbind and history all report 42004.
        sdk.bindAccount(10, false);
        heard("bind 42004 10");
        sdk.switchAccount(10, false);
        heard("login 42004");
        sdk.unbindAccount(10);
        heard("bind 42004 10");
        history();
        heard("history 42004 0");
        // Unknown channel 7 gives 42001, and an unknown puzzle id gives 42002.
        sdk.login(7);
        heard("login 42001");
        sdk.login("none");
        heard("login 42002");
        String guest = login(0);
        // With the server unreachable, a guest login still returns the same guest.
        AccountServer.reachable = false;
        sdk.login(0);
        AccountServer.reachable = true;
        heard("login 0 " + guest + " 0");
    }

    @Test
    public void payLogsInFirstThenBuysAndRecordsPaidOrders() {
        PlayBilling.CATALOG.put("gems", "$1");
        sdk.enterGame(new PZPlayer());
        // Paying before login logs in first; the latest callback is that login.
        sdk.pay(activity, new PZProduct("gems"));
        assertTrue(heard.get(heard.size() - 1).startsWith("login 0 "));
        // Only gems has a catalog price, so the last line is its price.
        sdk.localizedProducts(asList("gems", "none"));
        heard("gems=$1");
        // A product with no price gives 43002; a priced but unpaid purchase gives 43003.
        sdk.pay(activity, new PZProduct("none"));
        heard("pay 43002 none");
        sdk.pay(activity, new PZProduct("gems"));
        heard("pay 43003 gems");
        // Makes the billing stub return an order id, so the purchase succeeds and history holds
        // one order.
        ReflectionHelpers.setStaticField(PlayBilling.class, "paid", true);
        sdk.pay(activity, new PZProduct("gems"));
        ReflectionHelpers.setStaticField(PlayBilling.class, "paid", false);
        heard("pay 0 gems");
        history();
        heard("history 0 1");
        // After onDestroy, product queries fail with 43001.
        sdk.onDestroy(activity);
        sdk.localizedProducts(asList("gems"));
        heard("products 43001");
    }

    @Test
    public void analyticsAndBiAttrs() {
        Map<String, Object> level = Collections.singletonMap("level", 3);
        Bundle bundle = new Bundle();
        sdk.traceADJEvent("token", level);
        sdk.traceFIREvent("fir", bundle);
        sdk.traceFBEvent("fb", bundle);
        sdk.traceCompleteTutorial();
        sdk.setUserProperties(level);
        sdk.setSessionTimeoutDuration(5000);
        // The session timeout arrives as a long, and the user property level 3 arrives as the
        // string 3.
        assertEquals(asList(level, bundle, bundle, 5000L, "3"), asList(Adjust.EVENTS.get("token"), Analytics.EVENTS.get("fir"),
                Facebook.EVENTS.get("fb"), Analytics.sessionTimeout, Analytics.USER_PROPERTIES.get("level")));
        assertTrue(Adjust.EVENTS.containsKey("complete_tutorial") && Analytics.EVENTS.containsKey("complete_tutorial"));
        // Without facebook_app_id in the config, Facebook events are dropped.
        config().remove("facebook_app_id");
        sdk.traceFBEvent("dropped", bundle);
        assertFalse(Facebook.EVENTS.containsKey("dropped"));
        String guest = login(0);
        PZPlayer player = new PZPlayer();
        player.setPlayerId("p1");
        sdk.enterGame(player);
        // The extended device attributes and the cached ad id appear among the BI attributes,
        // beside the account and player ids.
        sdk.setExtendDeviceAttrs(Collections.singletonMap("role", "mage"));
        Map<String, Object> attrs = sdk.getBIAttrs();
        assertEquals(asList("1001", guest, "p1", "1.0", "2.4.6", "mage", AdvertisingId.get()), asList(attrs.get("game_id"),
                attrs.get("puzzle_id"), attrs.get("player_id"), attrs.get("app_version"), attrs.get("sdk_version"), attrs.get("role"), attrs.get("ad_id")));
    }

    private ViewGroup page() {
        // The first child of the dialog's content frame is the helper's vertical layout.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void webViewSurveyAndStoreReview() {
        sdk.showWebView("https://example.com/", true, "landscape", (code, msg) -> heard.add("closed " + code));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Child 0 is the Close button when navigation is on.
        page().getChildAt(0).performClick();
        heard("closed 0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        sdk.showWebView("https://example.com/", false, "portrait", null);
        assertEquals(1, page().getChildCount());
        // The survey page gets the JSON fields appended as query parameters, uid=7 here, and loads
        // in child 1 behind the Close button.
        sdk.showSurvey("https://example.com/s", new JSONObject(Collections.singletonMap("uid", 7)), (code, msg) -> heard.add("survey"));
        assertEquals("https://example.com/s?uid=7", shadowOf((WebView) page().getChildAt(1)).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();
        heard("survey");
        sdk.storeReview();
        // storeReview first tries the market scheme for this app's package.
        assertEquals("market://details?id=com.dravorio.game", opened());
    }

    @Test
    public void notificationsScheduleFireOpenCancelAndClear() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowNotificationManager shown = shadowOf(activity.getSystemService(NotificationManager.class));
        sdk.displayLocalNotification("n1", "Title", "Body", null, "{\"gift\":1}", 60);
        // Sending the alarm's PendingIntent fires the scheduled notification at once.
        alarms.getNextScheduledAlarm().operation.send();
        sdk.displayLocalCustomNotification("n2", "Custom", "Body", null, 60);
        alarms.getNextScheduledAlarm().operation.send();
        // Notifications are posted asynchronously, so the test waits until both are shown.
        await(() -> shown.size() == 2);
        Notification notification = shown.getNotification("n1", 0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        // The custom notification uses the pz_notification layout resource.
        assertEquals(activity.getResources().getIdentifier("pz_notification", "layout", "com.dravorio.game"),
                shown.getNotification("n2", 0).contentView.getLayoutId());
        sdk.displayLocalRepeatNotification("n3", "Daily", "Body", null, 60, 86400);
        // The repeat interval is given in seconds: 86400 becomes 86400000 ms.
        assertEquals(86400000, alarms.getNextScheduledAlarm().interval);
        sdk.cancelAllNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
        sdk.clearAllNotifications();
        assertEquals(0, shown.size());
        assertTrue(sdk.isNotificationEnabled());
        sdk.openNotificationSetting();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Relaunching with n1's content intent and initializing again delivers its data to
        // notificationCallback.
        Robolectric.buildActivity(Activity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        sdk.init(listener);
        heard("notification {\"gift\":1}");
        // A VIEW intent with a uri reaches deepLinkCallback on the next init.
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("game://gift"))).setup();
        sdk.init(listener);
        heard("deepLink game://gift");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void communityConnectShareFriendsAndRequests() {
        // Without the Facebook app, the community page opens on the web. Once com.facebook.katana
        // is installed, it opens the app's page uri instead.
        sdk.showCommunity(10);
        assertEquals("https://www.facebook.com/game", opened());
        install("com.facebook.katana");
        sdk.showCommunity(10);
        assertEquals("fb://page/100000000000002", opened());
        Facebook.FRIENDS.add("f1");
        login(10);
        assertTrue(sdk.isConnected(10));
        // The avatar size set here ends up as width and height in each friend's picture url.
        sdk.setAvatarSize(80, 80);
        sdk.friends((code, msg, friends) -> heard.add(friends.optJSONObject(0).optString("picture")));
        assertTrue(heard.get(heard.size() - 1).endsWith("f1/picture?width=80&height=80"));
        sdk.invite("Join", "game://invite", (code, msg, id) -> heard.add("request " + code));
        heard("request 0");
        sdk.shareLink(15, "https://g.example", "Play", (code, msg) -> heard.add("share " + code));
        heard("share 0");
        sdk.disconnect(15);
        assertFalse(sdk.isConnected(15));
        // Without twitterKey, Twitter sharing is unsupported and fails with 41003.
        config().remove("twitterKey");
        sdk.shareLink(15, "https://g.example", "Play", (code, msg) -> heard.add("share " + code));
        heard("share 41003");
    }

    @Test
    public void sharePhotoFromBytesPathAndUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        // Channel 10 shares directly. Channel 17 first needs storage permission, failing with
        // 44003, and then the Instagram app, failing with 44001.
        sdk.sharePhoto(10, bytes, 0, "#tag", "Look", null, photo);
        heard("photo 0");
        sdk.sharePhoto(17, bytes, 0, null, null, null, photo);
        heard("photo 44003");
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sdk.sharePhoto(17, bytes, 0, null, null, null, photo);
        heard("photo 44001");
        install("com.instagram.android");
        File file = new File(activity.getCacheDir(), "local.png");
        Files.write(file.toPath(), bytes);
        // A local HTTP server on a free port serves the PNG, so the test can share by url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Each source (raw bytes, a local file path and a url) is shared on channels 15 and 17.
        // Some shares finish asynchronously, so each step waits for exactly one new callback.
        for (String image : asList(null, file.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png")) {
            for (int type : new int[] {15, 17}) {
                int size = heard.size();
                sdk.sharePhoto(type, image == null ? bytes : null, 0, image, "Look", null, photo);
                await(() -> heard.size() == size + 1);
                heard("photo 0");
            }
        }
        server.stop(0);
    }
}
