/*
 * Entry point for WeChat: it registers the app with the WeChat SDK and passes the launching Intent
 * to it, which dispatches to onReq and onResp. If a wx_text_msg extra is present, it sends that
 * text to a chat session. Requests that come from WeChat are forwarded to GetFromWXActivity or
 * ShowFromWXActivity. A response to a sent request shows a toast and closes the activity.
 * onNewIntent repeats the dispatch for later Intents delivered to the running instance.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import net.sourceforge.simcpux.GetFromWXActivity;
import net.sourceforge.simcpux.ShowFromWXActivity;


public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
	
    /**
     * Must run before sendText or onNewIntent use api; onCreate calls it first.
     */
    private void registerWithWeChat() {
    	api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        registerWithWeChat();
        
    	String msg = getIntent().getStringExtra("wx_text_msg");
		sendText(msg);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls, such as the extras copy in
        // openGetMessage, see the new one.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		AppLog.logDebug("onReq");
		// Type 3 opens the get-message screen and type 4 shows the shared content. Other request
		// types are ignored and the activity stays open.
		switch (req.getType()) {
		case 3:
			AppLog.logDebug("COMMAND_GETMESSAGE_FROM_WX");
			openGetMessage();
			break;
		case 4:
			AppLog.logDebug("COMMAND_SHOWMESSAGE_FROM_WX");
			showWeChatMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		AppLog.logDebug("onResp");
		int result = 0;
		
		// Each known error code selects a string resource, and any other code falls back to the
		// unknown message, so result is never left at 0.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			AppLog.logDebug("onResp ERR_OK");
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			AppLog.logDebug("onResp ERR_USER_CANCEL");
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			AppLog.logDebug("onResp ERR_AUTH_DENIED");
			result = R.string.errcode_deny;
			break;
		default:
			AppLog.logDebug("onResp ERR_UNKNOWN");
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
		finish();
	}
	
	private void showWeChatMessage(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;		
		// The media object is cast without a check, so this path expects app-extend content and
		// throws ClassCastException on anything else.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		
		StringBuffer msg = new StringBuffer();
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
		
		Intent intent = new Intent(this, ShowFromWXActivity.class);
		intent.putExtra("showmsg_title", wxMsg.title);
		intent.putExtra("showmsg_message", msg.toString());
		intent.putExtra("showmsg_thumb_data", wxMsg.thumbData);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Builds a transaction id from the type followed by the digits of System.currentTimeMillis, or
	 * just the digits when type is null.
	 */
	private String createTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private void openGetMessage() {
		Intent intent = new Intent(this, GetFromWXActivity.class);
		// Copies every extra from the Intent that WeChat delivered, so the next screen can read
		// the request.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
	
	public void sendText(String msg) {

		// Null or empty text sends nothing and leaves the activity open.
		if (TextUtils.isEmpty(msg)) {
			return;
		}

		WXTextObject textObj = new WXTextObject();
		textObj.text = msg;

		WXMediaMessage mediaMsg = new WXMediaMessage();
		mediaMsg.mediaObject = textObj;
		mediaMsg.description = msg;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransaction("text");
		req.message = mediaMsg;
		// Sends to a chat session rather than the timeline; the reply comes back through onResp.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);

	}
}
