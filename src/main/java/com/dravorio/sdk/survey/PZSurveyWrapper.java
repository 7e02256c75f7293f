/*
 * Opens a survey address in the SDK's web view after adding each key of data as a query parameter.
 * The listener is passed on to PZWebViewHelper.
 */
package com.dravorio.sdk.survey;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;

import com.dravorio.sdk.webview.PZWebViewHelper;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 问卷：在 webView 中打开问卷页面，data 作为查询参数
 */
public class PZSurveyWrapper {

    private static final PZSurveyWrapper INSTANCE = new PZSurveyWrapper();

    /**
     * 问卷关闭时回调 webViewCallback
     */
    public interface PZSurveyListener extends PZWebViewHelper.WebViewListener {
    }

    private PZSurveyWrapper() {
    }

    public static PZSurveyWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * Turns on cookie acceptance through the process-wide CookieManager.
     */
    public void initialize() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void showSurvey(Activity activity, String survey, JSONObject data, PZSurveyListener listener) {
        Uri.Builder builder = Uri.parse(survey).buildUpon();
        if (data != null) {
            // Values go through optString, so numbers and booleans become text, and
            // appendQueryParameter encodes them. For example, a level of 3 appends level=3.
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.appendQueryParameter(key, data.optString(key));
            }
        }
        PZWebViewHelper.getInstance().showWebView(activity, builder.build().toString(), true, null, listener);
    }
}
