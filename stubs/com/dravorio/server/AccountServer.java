/*
 * Stand-in for the game's account server, in memory: one per game and environment (sandbox or live), holding
 * accounts by device, puzzle id and social id, with channel bindings, merge, reset and orders.
 */
package com.dravorio.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AccountServer {

    public static boolean reachable = true; // false while the device has no network
    private static final Map<String, AccountServer> SERVERS = new HashMap<>();

    public static class Account {
        public final String puzzleId;
        public final Map<Integer, String> bindings = new HashMap<>();
        public final List<JSONObject> orders = new ArrayList<>();

        Account(String puzzleId) {
            this.puzzleId = puzzleId;
        }
    }

    private final String mSecret;
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, Account> mDevices = new HashMap<>();

    private AccountServer(String secret) {
        mSecret = secret;
    }

    public static synchronized AccountServer connect(String gameId, String secret, boolean sandbox) {
        String key = gameId + (sandbox ? "@sandbox" : "@live");
        if (!SERVERS.containsKey(key)) SERVERS.put(key, new AccountServer(secret));
        return reachable && Objects.equals(SERVERS.get(key).mSecret, secret) ? SERVERS.get(key) : null;
    }

    public synchronized Account device(String deviceId) {
        if (!mDevices.containsKey(deviceId)) mDevices.put(deviceId, create());
        return mDevices.get(deviceId);
    }

    public synchronized Account find(String puzzleId) {
        return mAccounts.get(puzzleId);
    }

    public synchronized Account social(int channel, String socialId, boolean create) {
        for (Account account : mAccounts.values()) {
            if (socialId.equals(account.bindings.get(channel))) return account;
        }
        Account account = create ? create() : null;
        if (create) account.bindings.put(channel, socialId);
        return account;
    }

    public synchronized boolean bind(Account account, int channel, String socialId, boolean merge) {
        Account owner = social(channel, socialId, false);
        if (owner != null && owner != account) {
            if (!merge) return false;
            merge(owner, account);
            owner.bindings.remove(channel);
        }
        account.bindings.put(channel, socialId);
        return true;
    }

    public synchronized void merge(Account from, Account to) {
        to.orders.addAll(from.orders);
        from.orders.clear();
    }

    public synchronized void reset(Account account) {
        account.bindings.clear();
        account.orders.clear();
    }

    private Account create() {
        Account account = new Account(String.valueOf(100000 + mAccounts.size()));
        mAccounts.put(account.puzzleId, account);
        return account;
    }
}
