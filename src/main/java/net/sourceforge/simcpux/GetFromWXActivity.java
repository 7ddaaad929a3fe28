package net.sourceforge.simcpux;

import android.app.Activity;
import android.os.Bundle;

import com.evdaren.qorosqloud.R;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * Answers WeChat's request for content (the extras of the intent WXEntryActivity passes on) with a
 * text message naming the app, then closes.
 */
public class GetFromWXActivity extends Activity {

	private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(getIntent().getExtras());

		WXTextObject textObject = new WXTextObject();
		textObject.text = getString(R.string.app_name);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = textObject;
		message.description = textObject.text;

		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = req.transaction;
		resp.message = message;
		api.sendResp(resp);
		finish();
	}
}
