package net.sourceforge.simcpux.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares a saved picture or a link through WeChat: to the timeline (moments) when timeline is
 * true, otherwise to a chat.
 */
public class WxShareHelper {

	private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
	private static final int THUMB_SIZE = 150;

	private final IWXAPI api;

	public WxShareHelper(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
	}

	public boolean isWechatInstalled() {
		return api.isWXAppInstalled();
	}

	public void shareImage(String title, String description, String imagePath, Bitmap thumb, boolean timeline) {
		WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = imagePath;

		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;
		message.title = title;
		message.description = description;
		message.thumbData = toThumbData(thumb);
		send("img", message, timeline);
	}

	public void shareLink(String text, String url, Bitmap thumb, boolean timeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = webpage;
		message.title = text;
		message.description = text;
		message.thumbData = toThumbData(thumb);
		send("webpage", message, timeline);
	}

	private void send(String type, WXMediaMessage message, boolean timeline) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = type + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * The bitmap scaled to THUMB_SIZE wide, as PNG bytes; null for no bitmap.
	 */
	private static byte[] toThumbData(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0) {
			return null;
		}
		int height = Math.max(1, bitmap.getHeight() * THUMB_SIZE / bitmap.getWidth());
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (thumb != bitmap) {
			thumb.recycle();
		}
		return out.toByteArray();
	}
}
