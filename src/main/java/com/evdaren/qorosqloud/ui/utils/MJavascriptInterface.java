/*
 * Object exposed to WebView JavaScript: a page can show a short toast carrying a string, or close
 * the hosting activity, optionally starting ActivityMain in its place.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

/**
 * Js调用交互接口
 */
public class MJavascriptInterface {
    /**
     * Must be an Activity for the close and open methods, which cast it.
     */
    private Context context;
    private boolean mOpenNew;

    public MJavascriptInterface(Context context, boolean openNew) {
        this.context = context;
        mOpenNew = openNew;
    }

    @JavascriptInterface
    public void jsCallWebView(String arg) {
        Toast.makeText(context, "JS Call Java!" + arg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void jsCallWebViewQuite() {
        // mOpenNew, fixed at construction, decides whether quitting also opens ActivityMain.
        if (mOpenNew) {
            openNew();
        } else {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void openNew() {
        Intent intent = new Intent(context, ActivityMain.class);
        ((Activity) context).startActivity(intent);
        ((Activity) context).finish();
    }
}
