/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program: see WXApiStandIn for what this stand-in does in its place.
 * BaseReq: a request to or from WeChat; getType() is its command number (2 send a message to
 * WeChat, 3 WeChat asks for a message, 4 WeChat shows a message).
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
