/*
 * Schedules local notifications with AlarmManager and shows them when the alarm's broadcast
 * reaches this receiver. Each schedule call packs the texts, avatar address, custom flag and
 * optional data into an intent whose PendingIntent request code is the id's hash. It also records
 * the id in the "pz_notification" preferences so cancelAllNotifications can rebuild and cancel
 * each alarm. onReceive builds the notification on a worker thread, and its launch intent carries
 * the data back for PZNotificationWrapper.
 */
package com.dravorio.sdk.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.utils.PZUtils;
import com.dravorio.sdk.utils.ThreadPoolManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地通知：AlarmManager 定时，到时由本 receiver 显示，点击打开应用并带回通知数据
 */
public class PZNotification extends BroadcastReceiver {

    /**
     * @param timer 延迟秒数，repeatTime 亦为秒
     */
    public static void displayLocalNotification(String id, String title, String content, String avatar, String jsonObject, int timer, boolean custom) {
        // timer is in seconds from now. The data string comes back to the app when the
        // notification is tapped.
        schedule(id, title, content, avatar, jsonObject, timer, 0, custom);
    }

    public static void displayLocalCustomNotification(String id, String title, String content, String avatar, int timer) {
        // Uses the custom layout, with no data and no repeat.
        schedule(id, title, content, avatar, null, timer, 0, true);
    }

    public static void displayLocalRepeatNotification(String id, String title, String content, String avatar, int timer, long repeatTime) {
        // repeatTime is in seconds, and any value above 0 repeats the alarm. For example, 3600
        // repeats hourly after the first delay.
        schedule(id, title, content, avatar, null, timer, repeatTime, false);
    }

    /**
     * Rebuilds each PendingIntent from the id hash and component alone. Intent matching ignores
     * extras, so the plain intent matches the scheduled one. Notifications already shown stay
     * until clearAllNotifications.
     */
    public static void cancelAllNotifications() {
        Context context = PZPlatform.getInstance().getActivity();
        for (String id : prefs(context).getStringSet("ids", new HashSet<String>())) {
            alarmManager(context).cancel(alarm(context, id, new Intent(context, PZNotification.class)));
        }
        prefs(context).edit().remove("ids").apply();
    }

    public static void clearAllNotifications(Activity activity) {
        activity.getSystemService(NotificationManager.class).cancelAll();
    }

    public static boolean isNotificationEnabled(Activity activity) {
        return activity.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void openNotificationSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }

    /**
     * The platform's current activity is the context, so it must be set. Scheduling an id again
     * replaces its earlier alarm, because FLAG_UPDATE_CURRENT returns the same PendingIntent with
     * the new extras.
     */
    private static void schedule(String id, String title, String content, String avatar, String data, int timer, long repeatTime, boolean custom) {
        Context context = PZPlatform.getInstance().getActivity();
        PendingIntent alarm = alarm(context, id, new Intent(context, PZNotification.class).putExtra("id", id)
                .putExtra("title", title).putExtra("content", content).putExtra("avatar", avatar)
                .putExtra("custom", custom).putExtra(PZNotificationWrapper.EXTRA_DATA, data));
        // 1000L makes the multiplication long, so large timers cannot overflow int. For example,
        // timer 60 puts the alarm 60000 ms after now.
        long at = System.currentTimeMillis() + timer * 1000L;
        if (repeatTime > 0) {
            // repeatTime is already long, so the interval in milliseconds stays in long range.
            alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, at, repeatTime * 1000, alarm);
        } else {
            alarmManager(context).set(AlarmManager.RTC_WAKEUP, at, alarm);
        }
        // Copies the stored set before adding, because the set returned by getStringSet must not
        // be changed in place.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet("ids", new HashSet<String>()));
        ids.add(id);
        prefs(context).edit().putStringSet("ids", ids).apply();
    }

    private static PendingIntent alarm(Context context, String id, Intent intent) {
        // The request code from id.hashCode is what ties later cancel and replace calls to the
        // same id.
        return PendingIntent.getBroadcast(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return context.getSystemService(AlarmManager.class);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pz_notification", Context.MODE_PRIVATE);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns, so the avatar can load on the
        // executor. finish must follow notify.
        final PendingResult result = goAsync();
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String id = intent.getStringExtra("id"), title = intent.getStringExtra("title"), content = intent.getStringExtra("content");
                Bitmap avatar = PZUtils.returnBitMap(intent.getStringExtra("avatar"), 5);
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                // Runs for every notification. Creating a channel with an existing id does not add
                // a second one.
                manager.createNotificationChannel(new NotificationChannel("pz", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
                // Opens the app's launch activity and copies the data extra onto it, so
                // PZNotificationWrapper can report it.
                Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                        .putExtra(PZNotificationWrapper.EXTRA_DATA, intent.getStringExtra(PZNotificationWrapper.EXTRA_DATA));
                // The tap PendingIntent also uses the id hash, which gives each id its own target.
                Notification.Builder builder = new Notification.Builder(context, "pz").setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content)
                        .setLargeIcon(avatar).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context,
                                id.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                if (intent.getBooleanExtra("custom", false)) {
                    // Layout and view ids are looked up by name at runtime. The app must therefore
                    // ship a pz_notification layout with pz_title, pz_content and pz_avatar views.
                    RemoteViews views = new RemoteViews(context.getPackageName(), id(context, "layout", "pz_notification"));
                    views.setTextViewText(id(context, "id", "pz_title"), title);
                    views.setTextViewText(id(context, "id", "pz_content"), content);
                    views.setImageViewBitmap(id(context, "id", "pz_avatar"), avatar);
                    builder.setCustomContentView(views);
                }
                // The tag is the id with number 0, so a later alarm for the same id replaces the
                // shown notification.
                manager.notify(id, 0, builder.build());
                result.finish();
            }
        });
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type.
     */
    private static int id(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
