/*
 * Sends the user's smart-push preferences: a master flag, four category flags, and an optional
 * list of action/value pairs. Unlike the other settings requests, it sends only the user id and no
 * VIN. All flags default to false until their setters run. execute chooses between
 * ExperienceAccountTask and an AuthorizedRequestTask carrying toJsonString, based on
 * NetUtils.isSuccessCode(userId). SetUserSmartSettingCallback turns the reply into an
 * OperationResponse.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置智能信息推送请求
 * 
 */
public class SetUserSmartSettingRequest implements
		com.evdaren.qorosqloud.connect.request.ApiRequest {
	/**
	 * Package-private so SetUserSmartSettingCallback can read it while parsing.
	 */
	Context context;

	private int userId;
	private boolean smartFlag;
	private boolean restaurantFlag;
	private boolean hotelFlag;
	private boolean entertainmentFlag;
	private boolean shoppingFlag;
	/**
	 * Raw list whose elements buildJson casts to String[]. Index 0 is the action type and index 1
	 * is the value, so each element must have at least two entries.
	 */
	private ArrayList content;
	private ResponseListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SetUserSmartSettingRequest(Context context) {
		this.context = context;
		this.userId = AppSettings.getUserId(context);
		// Starts empty, which makes buildJson take its no-action branch unless items are added.
		content = new ArrayList();
	}

	/**
	 * 根据请求参数编码为JSON字符串,同步
	 * 
	 * @return 按照协议规定组装后的字符串
	 */
	public String toJsonString() {
		String json = null;
		JSONObject jo = buildJson();
		if (jo != null) {
			JSONObject jso = new JSONObject();
			try {
				jso.put(getDataObjectName(), jo);
				json = jso.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param cb
	 *            获取的结果处理函数
	 */
	public void setCallback(ResultCallback cb) {
		listener = new SetUserSmartSettingCallback(this, cb);
	}

	/**
	 * 设置是否接受智能推送信息
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setSmartFlag(boolean flag) {
		smartFlag = flag;
	}

	/**
	 * 内部函数，组装JSON
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject jo = null;
		// No body is built when isSuccessCode(userId) holds, mirroring the ExperienceAccountTask
		// branch in execute.
		if (!NetUtils.isSuccessCode(userId)) {
			try {
				jo = new JSONObject();
				jo.put(context.getString(R.string.JSO_ATT_USERID), userId);
				jo.put(context.getString(R.string.JSO_ATT_SMART_FLAG),
						smartFlag);
				jo.put(context.getString(R.string.JSO_ATT_RESTAURANT_FLAG),
						restaurantFlag);
				jo.put(context.getString(R.string.JSO_ATT_HOTEL_FLAG),
						hotelFlag);
				jo.put(context.getString(R.string.JSO_ATT_ENTERTAINMENT_FLAG),
						entertainmentFlag);
				jo.put(context.getString(R.string.JSO_ATT_SHOPPING_FLAG),
						shoppingFlag);
				// Each pair becomes one object in the action array. For example, {"type","1"}
				// becomes {actionType:"type", value:"1"}.
				if (!content.isEmpty()) {
					JSONArray ja = new JSONArray();
					for (int i = 0; i < content.size(); i++) {
						JSONObject joTemp = new JSONObject();
						// A non-String[] element throws ClassCastException, which the
						// JSONException catch does not handle.
						String[] a = (String[]) content.get(i);
						joTemp.put(
								context.getString(R.string.JSO_ATT_ACTION_TYPE),
								a[0]);
						joTemp.put(context.getString(R.string.JSO_ATT_VALUE),
								a[1]);
						ja.put(joTemp);
					}
					jo.put(context.getString(R.string.JSO_ATT_ACTION), ja);
				} else {
					// An empty list still returns a valid body without the action key. The toast
					// is informational only.
					AppLog.logWithToast(context, "aa", "mContent isEmpty");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				jo = null;
			}
		}
		return jo;
	}

	/**
	 * 设置是否接受美食推送信息
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setRestaurantFlag(boolean flag) {
		restaurantFlag = flag;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SET_USER_SMART_SETTING);
	}

	/**
	 * 设置是否接受酒店推送信息
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setHotelFlag(boolean flag) {
		hotelFlag = flag;
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	/**
	 * 设置是否接受娱乐推送信息
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setEntertainmentFlag(boolean flag) {
		entertainmentFlag = flag;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}

	/**
	 * 设置是否接受购物推送信息
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setShoppingFlag(boolean flag) {
		shoppingFlag = flag;
	}

	/**
	 * 内部方法，执行请求
	 */
	public void execute() {
		// Only the AuthorizedRequestTask path sends the body built above.
		if (NetUtils.isSuccessCode(userId)) {
			ExperienceAccountTask task = new ExperienceAccountTask(
					getDataObjectName());
			task.setResponseListener(listener);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(listener);
			task.execute(context,
					"https://mobile.vendor.example/Account/SetUserSmartSetting.ashx",
					toJsonString());
		}
	}
}
