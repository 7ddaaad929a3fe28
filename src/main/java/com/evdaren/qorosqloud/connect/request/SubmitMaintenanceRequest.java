/*
 * Builds and sends a maintenance booking for the current user and vehicle. The booking names a
 * dealer, a reserve time, the service type, six symptom flags with detail texts, and an optional
 * comment. The constructor reads user id and VIN from AppSettings and seeds defaults. Callers then
 * use the setters and setCallback before execute. buildJson refuses to produce a body unless the
 * VIN, dealer code and reserve time are all present. execute then either runs an
 * ExperienceAccountTask or posts toJsonString through an AuthorizedRequestTask, chosen by
 * NetUtils.isSuccessCode(userId). SubmitMaintenanceCallback delivers a MaintenanceResponse.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交维修请求请求
 * 
 */
public class SubmitMaintenanceRequest implements
		com.evdaren.qorosqloud.connect.request.ApiRequest {
	/**
	 * Package-private so SubmitMaintenanceCallback can read it.
	 */
	Context context;

	private int userId;
	private String vin;
	private boolean regularService;
	private boolean repair;
	private String dealerNo;
	/**
	 * -1 means not yet set, and buildJson rejects the request while it holds that value. Any other
	 * long, including 0, is accepted and sent unchanged.
	 */
	private long reserveTime;
	private boolean warning;
	private boolean odour;
	private boolean body;
	private boolean leak;
	private boolean noise;
	private boolean vibration;
	private String warningDetail;
	private String odourDetail;
	private String bodyDetail;
	private String leakDetail;
	private String noiseDetail;
	private String vibrationDetail;
	private String comment;
	private ResponseListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SubmitMaintenanceRequest(Context context) {
		this.context = context;
		this.userId = AppSettings.getUserId(context);
		this.vin = AppSettings.getVin(context);
		// Sets the sentinel that forces callers to call setReserveTime before a body can be built.
		this.reserveTime = -1;
		// Starting the detail texts at "" keeps their keys present, with empty strings, in every
		// body. Only comment starts as null.
		this.warningDetail = "";
		this.noiseDetail = "";
		this.vibrationDetail = "";
		this.odourDetail = "";
		this.leakDetail = "";
		this.bodyDetail = "";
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
	 * 设置预约时间
	 * 
	 * @param unixTime
	 *            预约时间，long 型
	 */
	public void setReserveTime(long unixTime) {
		reserveTime = unixTime;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param cb
	 *            获取的结果处理函数
	 */
	public void setCallback(ResultCallback cb) {
		listener = new SubmitMaintenanceCallback(this, cb);
	}

	/**
	 * 设置预约经销商代码
	 * 
	 * @param code
	 *            经销商代码
	 */
	public void setDealerNo(String code) {
		dealerNo = code;
	}

	/**
	 * 设置是否紧急维修
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setRepair(boolean flag) {
		repair = flag;
	}

	/**
	 * 内部函数，组装JSON
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject jo = null;
		// When isSuccessCode(userId) holds, buildJson returns null and execute uses the
		// ExperienceAccountTask path instead.
		if (!NetUtils.isSuccessCode(userId)) {
			try {
				jo = new JSONObject();
				jo.put(context.getString(R.string.JSO_ATT_USERID), userId);
				if (TextUtils.isEmpty(vin)) {
					AppLog.logWithToast(context, "aa", "Vin == null");
					// Early returns drop the partly filled object, so toJsonString yields null.
					return null;
				}
				jo.put(context.getString(R.string.JSO_ATT_VIN), vin);
				jo.put(context.getString(R.string.JSO_ATT_REGULAR_SERVICE),
						regularService);
				jo.put(context.getString(R.string.JSO_ATT_REPAIR), repair);
				// The dealer code is required. null or "" stops the body just like a missing VIN.
				if (TextUtils.isEmpty(dealerNo)) {
					AppLog.logWithToast(context, "aa", "mDealerNo == null");
					return null;
				}
				jo.put(context.getString(R.string.JSO_ATT_DEALER_NO), dealerNo);
				// Checked after the dealer code, so with both missing only the dealer toast
				// appears.
				if (reserveTime == -1) {
					AppLog.logWithToast(context, "aa", "ReserveTime == -1");
					return null;
				}
				jo.put(context.getString(R.string.JSO_ATT_RESERVE_TIME),
						reserveTime);
				// The six symptom flags default to false and are always sent.
				jo.put(context.getString(R.string.JSO_ATT_WARNING), warning);
				jo.put(context.getString(R.string.JSO_ATT_ODOUR), odour);
				jo.put(context.getString(R.string.JSO_ATT_BODY), body);
				jo.put(context.getString(R.string.JSO_ATT_LEAK), leak);
				jo.put(context.getString(R.string.JSO_ATT_NOISE), noise);
				jo.put(context.getString(R.string.JSO_ATT_VIBRATION), vibration);
				jo.put(context.getString(R.string.JSO_ATT_WARNING_DETAIL),
						warningDetail);
				jo.put(context.getString(R.string.JSO_ATT_ODOUR_DETAIL),
						odourDetail);
				jo.put(context.getString(R.string.JSO_ATT_BODY_DETAIL),
						bodyDetail);
				jo.put(context.getString(R.string.JSO_ATT_LEAK_DETAIL),
						leakDetail);
				jo.put(context.getString(R.string.JSO_ATT_NOISE_DETAIL),
						noiseDetail);
				jo.put(context.getString(R.string.JSO_ATT_VIBRATION_DETAIL),
						vibrationDetail);
				// 备注为可选项，为空时仍然提交
				if (TextUtils.isEmpty(comment)) {
					AppLog.logWithToast(context, "aa", "Comment == null");
				} else {
					jo.put(context.getString(R.string.JSO_ATT_COMMENT), comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				jo = null;
			}
		}
		return jo;
	}

	/**
	 * 设置备注
	 * 
	 * @param notice
	 *            备注内容
	 */
	public void setComment(String notice) {
		comment = notice;
	}

	/**
	 * 设置是否常规维護
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setRegularService(boolean flag) {
		regularService = flag;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SUBMIT_MAINTENANCE);
	}

	/**
	 * 设置是否有警告灯亮起
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setWarning(boolean flag) {
		warning = flag;
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	/**
	 * 设置是否有异响出现
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setNoise(boolean flag) {
		noise = flag;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}

	/**
	 * 设置是否有抖动出现
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setVibration(boolean flag) {
		vibration = flag;
	}

	/**
	 * 内部方法，执行请求
	 */
	public void execute() {
		// Only the else branch sends the body. The order of setter calls does not matter, as long
		// as they all happen before this point.
		if (NetUtils.isSuccessCode(userId)) {
			ExperienceAccountTask task = new ExperienceAccountTask(
					getDataObjectName());
			task.setResponseListener(listener);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(listener);
			task.execute(context,
					"https://mobile.vendor.example/Mainten/SubmitMaintenance.ashx",
					toJsonString());
		}
	}

	/**
	 * 设置是否有异味
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setOdour(boolean flag) {
		odour = flag;
	}

	/**
	 * 设置机身是否有损坏
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setBody(boolean flag) {
		body = flag;
	}

	/**
	 * 设置是否有漏液
	 * 
	 * @param flag
	 *            是或否
	 */
	public void setLeak(boolean flag) {
		leak = flag;
	}

	/**
	 * 获取是否是常规维修
	 * 
	 * @return 是或否
	 */
	public boolean isRegularService() {
		// Read-only view of the flag sent under the regular-service key.
		return regularService;
	}
}
