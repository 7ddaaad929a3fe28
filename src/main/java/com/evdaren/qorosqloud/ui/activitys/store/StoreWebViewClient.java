/*
 * Routes WebView navigation for the store fragment. A backtomainview: link is swallowed, a
 * sharing: link is decoded into text for ActivityStore.showShareDialog, and every other URL is
 * loaded in the same WebView. It always returns true, so the WebView never hands a link to the
 * system.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的链接点击事件.
 */
public class StoreWebViewClient extends WebViewClient {

    /** The store. */
    final ActivityStore store;

    /**
     * Instantiates a new store web view client.
     *
     * @param store the store
     */
    public StoreWebViewClient(ActivityStore store) {
        this.store = store;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String processUrl = url;
        if (!TextUtils.isEmpty(processUrl)) {
            if (processUrl.startsWith("backtomainview:")) {
                return true;
            } else if (processUrl.startsWith("sharing:")) {
                // 处理分享
                String rawShareText = processUrl.replaceFirst("sharing:", "");
                // Each colon-separated segment is Base64 text, so sharing:A:B yields decoded(A) +
                // CRLF + decoded(B) + CRLF. A segment that fails to decode is skipped.
                String[] arr = rawShareText.split(":");
                String shareText = "";
                for (String s : arr) {
                    try {
                        shareText += (new String(Base64.decode(s, Base64.DEFAULT), "UTF-8") + "\r\n");
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                store.showShareDialog(shareText);
                return true;
            }
        }
        // 强制内嵌展现
        view.loadUrl(url);
        return true;
    }

    /**
     * Empty, so load errors produce no message to the user.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
