/*
 * Shows a web page in a full-screen dialog, optionally with a Close button above a
 * JavaScript-enabled WebView. showWebView saves the activity's requested orientation, may force
 * sensor landscape or portrait, then builds and shows the dialog. Whatever dismisses the dialog
 * restores the saved orientation and reports code 0 with message closed to the listener. The
 * method creates views, so it has to run on the UI thread.
 */
package com.dravorio.sdk.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 在全屏对话框中显示网页
 */
public class PZWebViewHelper {

    private static final PZWebViewHelper INSTANCE = new PZWebViewHelper();

    public interface WebViewListener {
        void webViewCallback(int code, String msg);
    }

    private PZWebViewHelper() {
    }

    public static PZWebViewHelper getInstance() {
        return INSTANCE;
    }

    public void showWebView(final Activity activity, String url, boolean isHaveNavigation, String orientation, final WebViewListener listener) {
        // The orientation is read before any change, so dismissal restores what the game had, for
        // example unspecified after a landscape page.
        final int requested = activity.getRequestedOrientation();
        // Any other value, null included, leaves the orientation as it is.
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // When present, the button is the layout's first child and the WebView is the second.
        if (isHaveNavigation) {
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.addView(close);
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                activity.setRequestedOrientation(requested);
                if (listener != null) listener.webViewCallback(0, "closed");
            }
        });
        dialog.show();
    }
}
