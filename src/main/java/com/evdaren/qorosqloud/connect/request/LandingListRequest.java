/*
 * Builds the JSON body for uploading the landing list held by the LandingManager singleton. The
 * body holds the user id, the manager's change time and one JSON item for each list entry. The
 * reply goes to the LandingListListener built by setCallback. No object handler is offered.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Uploads the landing list held by the landing manager.
*/
public class LandingListRequest implements ApiRequest{

    Context context;

    private int userId;

    private ResponseListener listener;

    public LandingListRequest(Context context){

        this.context = context;

        userId = AppSettings.getUserId(context);

    }

    @Override
    public JSONObject buildJson() {

        JSONObject json = null;

        // No body is built when NetUtils.isSuccessCode(userId) holds, so in that case the result
        // is null.
        if(!NetUtils.isSuccessCode(userId)){

            try {
                json = new JSONObject();
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);
                json.put(context.getString(R.string.JSO_ATT_CHANGE_TIME), LandingManager.getInstance().getChangeTime());

                JSONArray array = new JSONArray();
                // The list is read again on each pass, and every entry has to be a LandingItem for
                // the cast. The items keep the list's order, so for a two-entry list the array
                // holds entry 0's JSON and then entry 1's.
                for(int i = 0; i < LandingManager.getInstance().getLandingList().size(); i++){
                    array.put(((LandingItem) LandingManager.getInstance().getLandingList().get(i)).toJson(context));
                }
                json.put(context.getString(R.string.JSO_ATT_LANDING_LIST), array);

            } catch (JSONException e) {
                e.printStackTrace();
                // Resetting to null keeps a half-filled object from being returned.
                json = null;
            }
        }

        return json;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_UPDATE_LANDING);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void setCallback(ResultCallback callback) {
        this.listener = new LandingListListener(this, callback);
    }
}
