/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served. WeChat is a host
 * program that can't run here, so this IWXAPI stands in for the SDK and for WeChat at once:
 * - WeChat counts as installed when the package manager knows its package (WECHAT_PACKAGE), as a
 *   Robolectric run can arrange; otherwise every call answers as the SDK does without WeChat
 *   (not installed, nothing registered, nothing sent).
 * - Each request the app sends is kept, in order, and can be read back with sentRequests(); each
 *   answer it gives WeChat likewise with sentResponses().
 * - handleIntent reads the answer or request WeChat would start the app with from the intent's
 *   extras named below.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WXApiStandIn implements IWXAPI {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** Lowest WeChat API level that shares to the moments; what an installed WeChat reports. */
	public static final int TIMELINE_SUPPORTED_API = 0x21020001;

	/** Command number of the intent: SendMessageToWX.COMMAND (an answer), 3 or 4 (a request). */
	public static final String EXTRA_COMMAND = "wx_command";
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_ERR_STR = "wx_err_str";
	public static final String EXTRA_TRANSACTION = "wx_transaction";
	public static final String EXTRA_TITLE = "wx_title";
	public static final String EXTRA_DESCRIPTION = "wx_description";
	public static final String EXTRA_THUMB_DATA = "wx_thumb_data";
	public static final String EXTRA_EXT_INFO = "wx_ext_info";
	public static final String EXTRA_FILE_PATH = "wx_file_path";

	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

	private static final List<BaseResp> SENT_RESPONSES = new ArrayList<BaseResp>();

	private final Context context;
	private String registeredAppId;

	WXApiStandIn(Context context, String appId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Every request sent while WeChat was installed, oldest first. */
	public static List<BaseReq> sentRequests() {
		synchronized (SENT) {
			return new ArrayList<BaseReq>(SENT);
		}
	}

	@Override
	public boolean registerApp(String appId) {
		if (!isWXAppInstalled()) {
			return false;
		}
		registeredAppId = appId;
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
			return false;
		}
		switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
		case SendMessageToWX.COMMAND:
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		case GetMessageFromWX.COMMAND:
			handler.onReq(new GetMessageFromWX.Req(intent.getExtras()));
			return true;
		case ShowMessageFromWX.COMMAND:
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			object.filePath = intent.getStringExtra(EXTRA_FILE_PATH);
			WXMediaMessage message = new WXMediaMessage(object);
			message.title = intent.getStringExtra(EXTRA_TITLE);
			message.description = intent.getStringExtra(EXTRA_DESCRIPTION);
			message.thumbData = intent.getByteArrayExtra(EXTRA_THUMB_DATA);
			ShowMessageFromWX.Req showReq = new ShowMessageFromWX.Req();
			showReq.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			showReq.message = message;
			handler.onReq(showReq);
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || !isWXAppInstalled()) {
			return false;
		}
		synchronized (SENT) {
			SENT.add(req);
		}
		return true;
	}

	/** Every answer given while WeChat was installed, oldest first. */
	public static List<BaseResp> sentResponses() {
		synchronized (SENT_RESPONSES) {
			return new ArrayList<BaseResp>(SENT_RESPONSES);
		}
	}

	@Override
	public boolean sendResp(BaseResp resp) {
		if (resp == null || !isWXAppInstalled()) {
			return false;
		}
		synchronized (SENT_RESPONSES) {
			SENT_RESPONSES.add(resp);
		}
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return isWXAppInstalled();
	}

	@Override
	public int getWXAppSupportAPI() {
		return isWXAppInstalled() ? TIMELINE_SUPPORTED_API : 0;
	}
}
