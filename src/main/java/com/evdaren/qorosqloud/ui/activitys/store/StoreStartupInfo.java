/*
 * Collects the store start-up fields, serialises them with Gson and turns them into the passport
 * URL through DesCipher. Callers set all four fields first. getUrl2 needs culture to be set, since
 * culture.equals throws NullPointerException when it is null.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class StoreStartupInfo {

    private int userId;

    private String vin;

    private String genTime;

    private String culture;

    private String url = "";

    public StoreStartupInfo(String passportUrl) {
        // A template without "http" leaves url empty, so getUrl2 then returns an empty string.
        if (null != passportUrl && passportUrl.contains("http")) {
            url = passportUrl;
        }
    }

    public String getUrl2() {

        String token = "";

        try {
            String json = toJson2();
            Log.e("json", ":" + json);
            // Any failure while building or encrypting is only printed, leaving the token empty.
            token = DesCipher.encryptToken(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (culture.equals("en-us")) {
            // This rewrites the url field itself, so later calls keep the English path.
            url = url.replace("/zh-cn/", "/en-us/");
        }

        return String.format(url, token);
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGenTime(String genTime) {
        this.genTime = genTime;
    }

    public String toJson2() {
        // Only fields marked with Gson's @Expose annotation are written.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    @Override
    public String toString() {
        // Calling toString runs getUrl2 again, so it repeats the serialisation, the encryption and
        // the logging.
        return "StoreStartupAccountInfo [userid=" + userId + ", vin=" + vin + ", genTime=" + genTime + ", culture=" + culture + ", getUrl()=" + getUrl2() + ", toJson()=" + toJson2() + "]";
    }

}
