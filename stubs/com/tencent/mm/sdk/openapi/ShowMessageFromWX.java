/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * ShowMessageFromWX: WeChat asks the app to show a message of its own.
 */
package com.tencent.mm.sdk.openapi;

public class ShowMessageFromWX {

	public static final int COMMAND = 4;

	public static class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return COMMAND;
		}
	}
}
