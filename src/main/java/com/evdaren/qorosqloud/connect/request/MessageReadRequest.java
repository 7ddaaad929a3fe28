/*
 * Builds and sends the set-message-read request, which marks a list of message ids for the stored
 * user. The caller adds ids with addMessageId, sets a ResultCallback and calls send. send uses an
 * ExperienceAccountTask when NetUtils.isSuccessCode(userId) holds and otherwise posts
 * toJsonString() through an AuthorizedRequestTask. MessageReadCallback parses the reply into a
 * StatusResponse4.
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
 * This class designed to operate with set-message-read request
 */
public class MessageReadRequest implements ApiRequest {

	private int userId;
	/**
	 * A raw list of boxed Integers in the order they were added, duplicates included. The list is
	 * never cleared, so sending again from the same instance repeats earlier ids.
	 */
	private ArrayList messageIds;
	private ResponseListener listener;

    Context context;

    /**
     * Creates an instance of set-message-read request.
     * @param context Application context.
     */
    public MessageReadRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(context);
        messageIds = new ArrayList();
    }

	/**
	 * Produces {dataObjectName: {userId, messageIds}}, or null when buildJson gives null.
	 */
	public String toJsonString() {
		String result = null;
		JSONObject json = buildJson();
		if(json!=null){
			JSONObject wrapper = new JSONObject();
			try {
				wrapper.put(getDataObjectName(), json);
				result = wrapper.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

    public void addMessageId(int messageId){
    	messageIds.add(messageId);
    }

    /**
     * Must be called before send, because send passes the current listener to the task.
     */
    public void setListener(ResultCallback listener){
    	this.listener = new MessageReadCallback(this, listener);
    }
	
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		// When NetUtils.isSuccessCode(userId) holds, no body is built and null comes back.
		if(!NetUtils.isSuccessCode(userId)){
        	try {
            	JSONObject json = new JSONObject();
            	json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            	// With no ids the method logs and returns null. For example, adding 3 and then 7
            	// produces the array [3,7].
            	if(!messageIds.isEmpty()){
            		JSONArray intArray = new JSONArray();
            		// Ids are copied one by one in list order into a new JSONArray, so later calls
            		// to addMessageId do not change a body that is already built.
            		for(int i=0; i<messageIds.size(); i++){
            			intArray.put(messageIds.get(i));
            		}
            		json.put(context.getString(R.string.JSO_ATT_MESSAGE_IDS), intArray);
            		data = json;
            	} else {
                    AppLog.logWithToast(context, "aa", "intArray isEmpty");
            	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SET_MESSAGE_READED);
	}

	@Override
	public ResultListener getObjectHandler() {
		// This request returns no object handler, so replies come only through the list handler.
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
	
    public void send(){
        if(NetUtils.isSuccessCode(userId)){
            ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(listener);
            task.execute();
        } else {
            AuthorizedRequestTask task = new AuthorizedRequestTask();
            task.setResponseListener(listener);
            // The body is null here when no ids were added.
            task.execute(context, "https://mobile-api.example/Account/SetMessageReaded.ashx", toJsonString());
        }
    }

}
