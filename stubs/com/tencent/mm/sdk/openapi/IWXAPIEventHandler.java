/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * IWXAPIEventHandler: what WeChat's requests and answers are handed to.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
