/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * IWXAPI: the app'"'"'s handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	boolean sendResp(BaseResp resp);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();
}
