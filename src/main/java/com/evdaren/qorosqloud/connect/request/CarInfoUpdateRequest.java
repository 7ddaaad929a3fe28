/*
 * Builds and sends the update of a car's nickname and licence number. The constructor reads the
 * user id and VIN once from AppSettings. The setters and setCallback have to run before send. send
 * uses ExperienceAccountTask when NetUtils.isSuccessCode(userId) holds, and otherwise posts
 * toJsonString() through AuthorizedRequestTask. Either task delivers its reply to the
 * CarInfoUpdateListener built by setCallback, which parses the reply and calls the ResultCallback.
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
* Updates the nickname and licence number of the user's car.
*/
public class CarInfoUpdateRequest implements ApiRequest{

    Context context;

    private int userId;

    private String vin;

    private String nickName;

    private String licenseNo;

    private ResponseListener listener;

    public CarInfoUpdateRequest(Context context){

        this.context = context;

        // Both values are read here only, so a user id or VIN changed in AppSettings afterwards is
        // not seen by this request object.
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    @Override
    public JSONObject buildJson() {

        JSONObject data = null;

        try {
            // A body is built only when isSuccessCode(userId) is false. That is the same case in
            // which send takes the AuthorizedRequestTask branch, which is the only branch that
            // uses the body.
            if(!NetUtils.isSuccessCode(userId)){

                JSONObject json = new JSONObject();
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);

                // A missing VIN is logged and leaves data null, so no body is produced. The
                // nickname and licence number, by contrast, are optional: each is logged and left
                // out when empty, and the body is still returned.
                if(TextUtils.isEmpty(vin)){
                    AppLog.logWithToast(context, "aa", "Vin == null");
                }else{
                    json.put(context.getString(R.string.JSO_ATT_VIN), vin);

                    if(TextUtils.isEmpty(nickName)){
                        AppLog.logWithToast(context, "aa", "NickName == null");
                    }else{
                        json.put(context.getString(R.string.JSO_ATT_NICKNAME), nickName);
                    }

                    if(TextUtils.isEmpty(licenseNo)){
                        AppLog.logWithToast(context, "aa", "LicenseNo == null");
                    }else{
                        json.put(context.getString(R.string.JSO_ATT_LICENSE_NO), licenseNo);
                    }

                    // Reached only when a VIN is present, so a non-null result always holds both
                    // the user id and the VIN.
                    data = json;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Nests the body from buildJson under the data object name, giving {name: {userId, vin, ...}}
     * with the key strings taken from resources. Returns null when buildJson does or when the wrap
     * throws.
     */
    public String toJsonString() {

        String data = null;

        JSONObject obj = buildJson();

        if(obj != null){

            JSONObject json = new JSONObject();
            try {
                json.put(getDataObjectName(), obj);

                data = json.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_UPDATE_CAR_INFO);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    /**
     * Until this runs, listener is null and send passes null to the task's setResponseListener.
     */
    public void setCallback(ResultCallback callback) {
        listener = new CarInfoUpdateListener(this, callback);
    }

    public void send() {

        // In this branch no body is built; the task gets only the data object name.
        if(NetUtils.isSuccessCode(userId)){
            ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(listener);
            task.execute();

        }else{
            AuthorizedRequestTask task = new AuthorizedRequestTask();
            task.setResponseListener(listener);
            task.execute(context, "https://mobile.vendor.example/Car/UpdateCarInfo.ashx", toJsonString());
        }
    }
}
