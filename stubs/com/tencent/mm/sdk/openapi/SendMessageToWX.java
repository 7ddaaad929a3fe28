/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * SendMessageToWX: a message the app sends to WeChat, to a chat (WXSceneSession) or to the
 * moments (WXSceneTimeline), and WeChat's answer.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static final int COMMAND = 2;

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return COMMAND;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return COMMAND;
		}
	}
}
