/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * GetMessageFromWX: WeChat asks the app for a message (Req, read from the extras WeChat started
 * the app with) and the app answers with one (Resp, given to IWXAPI.sendResp).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {

	public static final int COMMAND = 3;

	public static class Req extends BaseReq {

		public Req(Bundle bundle) {
			if (bundle != null) {
				transaction = bundle.getString(WXApiStandIn.EXTRA_TRANSACTION);
			}
		}

		@Override
		public int getType() {
			return COMMAND;
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return COMMAND;
		}
	}
}
