/*
 * Static helpers for sharing images, loading remote bitmaps, opening the store page and checking
 * installed apps. bytesToImageFile or saveFile write image bytes or a downloaded bitmap into the
 * activity's external cache directory. getImageContentUri copies such a file into MediaStore, and
 * sharePhotoByIns hands the resulting uri to Instagram. Failures mostly come back as null, while
 * saveFile lets write errors throw.
 */
package com.dravorio.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dravorio.sdk.PZPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.net.URLConnection;

/**
 * 工具方法
 */
public class PZUtils {

    public static boolean isTwitterSupported() {
        // Twitter counts as available only when the channel config holds a non-empty twitterKey.
        return !TextUtils.isEmpty(PZChannelConfig.getInstance().getTwitterKey());
    }

    public static File bytesToImageFile(byte[] bytes) {
        // Because the name is fixed, every call overwrites the previous temp1.png.
        File file = new File(PZPlatform.getInstance().getActivity().getExternalCacheDir(), "temp1.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return 复制到媒体库的图片的 content uri，失败为 null
     */
    public static Uri getImageContentUri(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
            return uri;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap returnBitMap(String url, int timeout) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // timeout is given in seconds: 5 gives 5000 ms for connecting and again for each read.
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, so null covers bad images
                // as well as network errors.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static File saveFile(Bitmap bmp, String name) throws IOException {
        // A null bitmap, which is what returnBitMap gives on failure, yields null instead of an
        // exception.
        if (bmp == null) return null;
        File file = new File(PZPlatform.getInstance().getActivity().getExternalCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void sharePhotoByIns(Activity activity, Uri uri) {
        // setPackage targets only the Instagram app, so startActivity throws if that app is not
        // installed. The grant flag lets Instagram read the content uri.
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.instagram.android")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public static void storeReview(Activity activity) {
        String page = "details?id=" + activity.getPackageName();
        try {
            // Tries the store app's market scheme first and falls back to the store's web page
            // when no app handles that scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page)));
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
