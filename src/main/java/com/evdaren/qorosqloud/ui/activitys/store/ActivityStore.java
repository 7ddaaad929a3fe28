/*
 * Shows the online store in a WebView inside a fragment. onCreateView inflates the layout and
 * captures the activity context and resources. It then calls initWebView, which hides two
 * host-activity views, configures the WebView and loads a passport URL carrying an encrypted token
 * of user id, VIN, generation time and culture. Link handling goes to StoreWebViewClient, which
 * calls back into showShareDialog for sharing links.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;

public class ActivityStore extends Fragment {

    private View rootView;

    private Context context;
    protected Resources resources;

    private WebView webView;

    /**
     * url返回前缀
     */
    private final String backToMainViewPrefix = "backtomainview:";

    /**
     * 分享前缀
     */
    private final String sharingPrefix = "sharing:";

    /**
     * The %s slot receives the encrypted token. StoreStartupInfo swaps the /zh-cn/ segment for
     * /en-us/ when the culture is English.
     */
    private final String passportUrlTemplate = "http://store.example/mobile/zh-cn/passport-go.html?token=%s";

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // These lookups go through getActivity(), so they need the fragment attached to an
        // activity whose layout contains refreshView and iv_share.
        getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
        getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // StoreWebViewClient keeps every navigation inside this WebView and intercepts the sharing
        // and back-to-main-view links.
        webView.setWebViewClient(new StoreWebViewClient(this));
        // 加入进度
        final ToastDialog convertDialog = new ToastDialog(context);

        convertDialog.setCanceledOnTouchOutside(false);
        convertDialog.setOnCancelListener(new StoreCancelListener(this));

        // 加载远程地址
        String url = buildPassportUrl();
        webView.loadUrl(url);
    }

    /**
     * Dialog的搜索键监听
     *
     * @param dialog dialog
     */
    public static void setDialogKeyListener(AlertDialog dialog) {
        // Installs SearchKeyListener, which consumes the search key; every other key keeps its
        // default handling.
        dialog.setOnKeyListener(new SearchKeyListener());
    }

    /**
     * 展示分享dialog
     *
     * @param shareText 分享内容
     */
    void showShareDialog(String shareText) {
        // With setCancelable(false), the back key cannot close the dialog; only its two buttons
        // dismiss it.
        AlertDialog shareDialog = new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher)
                .setTitle(resources.getString(R.string.share_alert)).setMessage(shareText)
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.ok), new ShareDialogOkListener(this))
                .setNegativeButton(resources.getString(R.string.cancel), new ShareDialogCancelListener(this))
                .create();
        setDialogKeyListener(shareDialog);
        shareDialog.show();
    }

    /**
     * 构造新的Passport地址
     */
    private String buildPassportUrl() {
        int userId = AppSettings.getUserId(getActivity());
        String vin = AppSettings.getVin(getActivity());
        StoreStartupInfo startUpInfo = new StoreStartupInfo(passportUrlTemplate);
        startUpInfo.setUserId(userId);
        startUpInfo.setGenTime(GenTimeFormatter.format(System.currentTimeMillis()));
        startUpInfo.setVin(vin);
        // Any locale that is not Chinese falls back to en-us, which also switches the URL path
        // inside getUrl2.
        if (NetUtils.isChineseLocale()) {
            startUpInfo.setCulture("zh-cn");
        } else {
            startUpInfo.setCulture("en-us");
        }
        // getUrl2 performs the encryption. If that fails, the token is empty, but a URL is still
        // returned and loaded.
        String startUpInfoUrl = startUpInfo.getUrl2();
        return startUpInfoUrl;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_comm_store, null);
        context = getActivity();
        resources = getResources();
        // This must stay after the three assignments above, because initWebView reads rootView,
        // context and resources.
        initWebView();
        return rootView;
    }

}
