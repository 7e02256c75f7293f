package com.dravorio.sdk;

import com.dravorio.server.AccountServer;
import com.facebook.Facebook;
import com.twitter.Twitter;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends PZTestBase {

    private String login(int channel) {
        sdk.login(channel);
        assertTrue(last(), last().matches("login 0 \\d+ " + channel));
        return last().split(" ")[2];
    }

    private void history() {
        sdk.historyOrders(0, (code, msg, orders) -> heard.add("history " + code + " " + orders.length()));
    }

    @Test
    public void loginOnEachChannelAndById() {
        Facebook.deviceUser = UUID.randomUUID().toString();
        Twitter.deviceUser = UUID.randomUUID().toString();
        String guest = login(0);
        String facebook = login(10);
        assertEquals(facebook, login(10));
        login(15);
        sdk.login(guest);
        assertEquals("login 0 " + guest + " 0", last());
        assertEquals(guest, sdk.getOfflineUser().getPuzzleId());
        history();
        assertEquals("history 0 0", last());
    }

    @Test
    public void bindSwitchAndReset() {
        Facebook.deviceUser = UUID.randomUUID().toString();
        String facebook = login(10);
        String guest = login(0);
        sdk.bindAccount(10, false);
        assertEquals("bind 42003 10", last());
        sdk.switchAccount(10, false);
        assertEquals("login 0 " + facebook + " 10", last());
        login(0);
        sdk.bindAccount(10, true);
        assertEquals("bind 0 10", last());
        assertTrue(sdk.isBound(10));
        sdk.updateBind(10);
        assertEquals("bind 0 10", last());
        sdk.resetAccount();
        assertEquals("login 0 " + guest + " 0", last());
        assertFalse(sdk.isBound(10));
        sdk.bindAccount(10, false);
        sdk.unbindAccount(10);
        assertFalse(sdk.isBound(10));
        sdk.unbindAccount(10);
        assertEquals("bind 42006 10", last());
        sdk.resetAccount(facebook);
        assertEquals("login 0 " + facebook + " 0", last());
    }

    @Test
    public void errorPaths() {
        sdk.bindAccount(10, false);
        assertEquals("bind 42004 10", last());
        sdk.switchAccount(10, false);
        assertEquals("login 42004", last());
        history();
        assertEquals("history 42004 0", last());
        sdk.login(7);
        assertEquals("login 42001", last());
        sdk.login("none");
        assertEquals("login 42002", last());
        Facebook.deviceUser = null;
        sdk.login(10);
        assertEquals("login 42005", last());
        String guest = login(0);
        AccountServer.reachable = false;
        sdk.login(0);
        AccountServer.reachable = true;
        assertEquals("login 0 " + guest + " 0", last());
    }
}
