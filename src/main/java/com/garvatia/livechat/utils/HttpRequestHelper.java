package com.garvatia.livechat.utils;

import android.util.Log;

import com.evdaren.qorosqloud.connect.NetworkClient;
import com.garvatia.livechat.LiveChatActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;

/**
 * 与客服服务器通信：用LiveChatActivity的HttpClient发送请求，失败时返回null
 */
public class HttpRequestHelper {

	LiveChatActivity activity;

	public HttpRequestHelper(LiveChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * POSTs params form-encoded in UTF-8 and returns the body of a 200 answer, or null.
	 */
	public String sendPostRequestAndReturnString(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(NetworkClient.resolveUrl(url));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(post);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs the file's bytes to url with its name as the fileName parameter; the server answers
	 * with the URL it serves the file at. Returns that answer, or null.
	 */
	public String uploadFile(String url, String path) {
		File file = new File(path);
		if (!file.exists()) {
			Log.e("uploadFile", "no file " + path);
			return null;
		}
		String contentType = path.toLowerCase().endsWith(Constants.RECORD_TYPE) ? "audio/mpeg" : "image/jpeg";
		try {
			HttpPost post = new HttpPost(NetworkClient.resolveUrl(url) + "?fileName="
					+ URLEncoder.encode(file.getName(), "UTF-8"));
			post.setEntity(new FileEntity(file, ContentType.create(contentType)));
			return execute(post);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private String execute(HttpPost post) throws IOException {
		// The activity's client keeps one connection, so the poll and the sends take turns.
		synchronized (activity.mClient) {
			HttpResponse response = activity.mClient.execute(post);
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.e("HttpRequestHelper", post.getURI() + " answered " + response.getStatusLine());
				return null;
			}
			return body;
		}
	}
}
