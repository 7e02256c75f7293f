package com.dravorio.sdk;

import android.app.Activity;

import com.adjust.Adjust;
import com.dravorio.sdk.utils.PZChannelConfig;
import com.dravorio.sdk.utils.PZDevice;
import com.google.adid.AdvertisingId;
import com.google.firebase.Messaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InitTest extends PZTestBase {

    @Test
    public void initAsksForTheAdIdOnceThenStartsAtOnce() {
        assertEquals(AdvertisingId.get(), PZDevice.getGooglePlayAdId(activity));
        assertEquals("1001", sdk.getConfig().getGameId());
        assertEquals("The app run sandbox environment !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ReflectionHelpers.setField(PZChannelConfig.getInstance(), "debug", false);
        Adjust.EVENTS.clear();
        sdk.init(this);
        assertTrue(Adjust.EVENTS.containsKey("launch"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushStartsOnlyWhenTheGameHasGoogleAppId() {
        Messaging.send(Messaging.getToken(), "hello");
        assertEquals("push hello", last());
        Messaging.setListener(null);
        Robolectric.setupActivity(OtherGame.class);
        sdk.init(this);
        Messaging.send(Messaging.getToken(), "again");
        assertEquals("push hello", last());
    }

    /** An activity whose package holds no google_app_id. */
    public static class OtherGame extends Activity {
        @Override
        public String getPackageName() {
            return "com.other.game";
        }
    }
}
