/*
 * Builds the attribute maps sent with analytics events, through one shared instance. getKPIAttrs
 * collects game, puzzle, player, SDK and app version ids from the PZPlatform and PZAccount
 * singletons. getRUMAttrs collects the device model, OS version, language, the cached advertising
 * id and the platform's extra device info. Each call returns a new HashMap. Both read the
 * platform's current activity, so one must be set.
 */
package com.dravorio.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.account.PZAccount;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * BI 事件参数
 */
public class PZAppData {

    private static final PZAppData INSTANCE = new PZAppData();

    private PZAppData() {
    }

    public static PZAppData getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getKPIAttrs() {
        PZPlatform platform = PZPlatform.getInstance();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("game_id", platform.getConfig().getGameId());
        // puzzle_id is added only while logged in, so before login the key is absent rather than
        // null.
        if (PZAccount.getInstance().isLogin()) {
            attrs.put("puzzle_id", PZAccount.getInstance().getUserInfo().getPuzzleId());
        }
        attrs.put("player_id", platform.getPlayer().getPlayerId());
        attrs.put("sdk_version", platform.getSDKVersion());
        Activity activity = platform.getActivity();
        try {
            // If the package lookup fails, the map simply lacks app_version.
            attrs.put("app_version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return attrs;
    }

    public Map<String, Object> getRUMAttrs() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("device_model", Build.MODEL);
        attrs.put("os_version", Build.VERSION.RELEASE);
        attrs.put("language", Locale.getDefault().getLanguage());
        attrs.put("ad_id", PZDevice.getGooglePlayAdId(PZPlatform.getInstance().getActivity()));
        // This is added last, so extra device info overrides a built-in key of the same name, such
        // as language.
        attrs.putAll(PZPlatform.getInstance().getExtendDeviceInfo());
        return attrs;
    }
}
