/*
 * Holds a client's id, state and company info read from a JSON object, with plain getters and
 * setters. Each key is read in its own try block, so a missing key leaves just that field null
 * while the others still load.
 */
package com.garvatia.livechat.beans;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientBean {
	String clientId;
	String state;
	String companyInfo;
	
	public ClientBean(JSONObject jo){
		Log.e("ClientBean", "jo="+jo);
		try {
			clientId = jo.getString("clientid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			state = jo.getString("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The key read here is "commpanyInfo"; the JSON must use that exact spelling for this
			// field to be filled.
			companyInfo = jo.getString("commpanyInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getClientId(){
		return clientId;
	}
	
	public String getCompanyInfo(){
		return companyInfo;
	}
	
	public String getState(){
		return state;
	}
	
	public void setClientId(String clientId){
		this.clientId = clientId;
	}
	public void setCompanyInfo(String companyInfo){
		this.companyInfo = companyInfo;
	}
	
	public void setState(String state){
		this.state = state;
	}

}
