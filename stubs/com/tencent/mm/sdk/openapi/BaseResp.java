/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * BaseResp: WeChat's answer to a request, with its error code.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public String errStr;

	public String transaction;

	public abstract int getType();
}
