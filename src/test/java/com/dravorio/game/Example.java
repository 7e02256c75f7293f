/*
 * A sample game that starts the SDK the way a game does, run under Robolectric. GameActivity's
 * onCreate inits the SDK with a Listener, logs in, binds channel 10, enters the game, asks for two
 * prices and buys one. Listener prints each callback and keeps it in heard, which PZPlatformTest
 * also reads. Run seeds the Facebook and billing stubs and builds the activity. It then waits and
 * drains the main looper so asynchronous callbacks arrive before it prints the BI attributes.
 */
package com.dravorio.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.billing.PlayBilling;
import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.PZPlayer;
import com.dravorio.sdk.PZSDKListener;
import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.payment.PZProduct;
import com.facebook.Facebook;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A small game that starts the SDK as a game does, run under Robolectric: mvn -q test-compile exec:java
 */
public class Example {

    public static class GameApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // PZPlatform serves as the application's activity lifecycle callbacks, so it hears
            // every activity created after this.
            registerActivityLifecycleCallbacks(PZPlatform.getInstance());
        }
    }

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PZPlatform sdk = PZPlatform.getInstance();
            // Every result of the calls below is reported to this listener.
            sdk.init(new Listener());
            System.out.println("config " + sdk.getConfig().getGameId() + " debug=" + sdk.getConfig().isDebug());
            sdk.login(0);
            sdk.bindAccount(10, false);
            System.out.println("isBound(10) " + sdk.isBound(10));
            sdk.enterGame(new PZPlayer());
            sdk.localizedProducts(Arrays.asList("gems_100", "gems_500"));
            sdk.pay(this, new PZProduct("gems_100"));
        }
    }

    public static class Listener implements PZSDKListener {
        /**
         * Holds one line per callback, in arrival order; tests compare the last entry.
         */
        public final List<String> heard = new ArrayList<>();

        private void hear(String line) {
            System.out.println(line);
            heard.add(line);
        }

        public void loginCallback(int code, String msg, PZUserInfo user) {
            hear("login " + code + (user != null ? " " + user.getPuzzleId() + " " + user.getChannel() : ""));
        }

        public void bindCallback(int code, String msg, int channel) {
            hear("bind " + code + " " + channel);
        }

        public void payCallback(int code, String msg, PZProduct product) {
            hear("pay " + code + " " + product.getProductId());
        }

        public void localizedProductsCallback(int code, String msg, List<PZProduct> products) {
            hear("products " + code);
            // Adds one line per product as id=price, for example gems_100=US$0.99 from the catalog
            // seeded in Run.
            for (PZProduct product : products) hear(product.getProductId() + "=" + product.getPrice());
        }

        public void pushCallback(String message) {
            hear("push " + message);
        }

        public void notificationCallback(String data) {
            hear("notification " + data);
        }

        public void deepLinkCallback(String link) {
            hear("deepLink " + link);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws InterruptedException {
            Facebook.deviceUser = "fb-player";
            // These are the prices the billing stub returns once connected; ids missing here get
            // no price.
            PlayBilling.CATALOG.put("gems_100", "US$0.99");
            PlayBilling.CATALOG.put("gems_500", "US$4.99");
            Robolectric.setupActivity(GameActivity.class);
            // The sleep gives pool-thread work time to finish, and idle then runs what that work
            // posted to the main looper, such as listener callbacks.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("getBIAttrs " + PZPlatform.getInstance().getBIAttrs());
        }
    }

    public static void main(String[] args) {
        // JUnitCore.main runs the test class and then exits the JVM with the result.
        JUnitCore.main(Run.class.getName());
    }
}
