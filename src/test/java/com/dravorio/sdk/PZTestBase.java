package com.dravorio.sdk;

import android.app.Activity;
import android.os.Looper;

import com.adjust.Adjust;
import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.payment.PZProduct;
import com.dravorio.sdk.utils.PZChannelConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK on a game activity as a game does, and records what its listener hears. */
@RunWith(RobolectricTestRunner.class)
public abstract class PZTestBase implements PZSDKListener {
    protected final PZPlatform sdk = PZPlatform.getInstance();
    protected final List<String> heard = new ArrayList<>();
    protected Activity activity;

    @Before
    public void start() {
        ReflectionHelpers.setStaticField(PZChannelConfig.class, "sInstance", null);
        activity = Robolectric.setupActivity(Activity.class);
        Adjust.EVENTS.clear();
        sdk.init(this);
        await(() -> Adjust.EVENTS.containsKey("launch"));
    }

    protected void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    protected String last() {
        return heard.isEmpty() ? null : heard.get(heard.size() - 1);
    }

    public void loginCallback(int code, String msg, PZUserInfo user) {
        heard.add("login " + code + (user != null ? " " + user.getPuzzleId() + " " + user.getChannel() : ""));
    }

    public void bindCallback(int code, String msg, int channel) {
        heard.add("bind " + code + " " + channel);
    }

    public void payCallback(int code, String msg, PZProduct product) {
        heard.add("pay " + code + " " + product.getProductId());
    }

    public void localizedProductsCallback(int code, String msg, List<PZProduct> products) {
        StringBuilder line = new StringBuilder("products " + code);
        for (PZProduct product : products) line.append(" ").append(product.getProductId()).append("=").append(product.getPrice());
        heard.add(line.toString());
    }

    public void pushCallback(String message) {
        heard.add("push " + message);
    }

    public void notificationCallback(String data) {
        heard.add("notification " + data);
    }

    public void deepLinkCallback(String link) {
        heard.add("deepLink " + link);
    }
}
