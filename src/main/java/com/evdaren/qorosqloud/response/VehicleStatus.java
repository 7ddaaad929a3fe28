/*
 * Parses a vehicle status reply into location, mileage, four tire pressures and a last-update
 * time, and pushes some of it into app state. On code 0 it first writes the unwrapped reply to
 * CacheTableDb when cacheTime is still 0, then stores the location through AppSettings.setLocation
 * and, unless the object was built as a cached copy, the mileage through
 * AppSettings.saveTotalMileage. The cacheTime constructor marks an instance as rebuilt from cache,
 * which skips the mileage save and, for a nonzero time, the cache write, but not the location
 * update.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleStatus implements ApiResponse {

    /**
     * -1 keeps an unreadable code in the lenient branch on the error path.
     */
    private int code = -1;
    private String errorDescription;
    private double lng, lat;
    private int mileage;
    private float tirePressureFl;
    private float tirePressureFr;
    private float tirePressureRl;
    private float tirePressureRr;
    /**
     * Taken from the reply as a raw long with no conversion, unlike cacheTime, which parse sets
     * from System.currentTimeMillis.
     */
    private long lastUpdateTime;

    /** 标记是否在刷新时应该来自缓存 */
    private boolean fromCache;
    /** 此响应对象的时间戳。表示上次（或当前）被成功更新的时间戳 */
    private long cacheTime;

    /**
     * cacheTime is 0 and fromCache false, so the first successful parse caches the reply and saves
     * the mileage.
     */
    public VehicleStatus() {
    }

    /**
     * @param cacheTime
     *            成功向服务器请求得到的响应的时间戳；
     */
    public VehicleStatus(long cacheTime) {
        // Only the cache write depends on the value passed: a cacheTime of 0 still writes the
        // reply, while fromCache is set either way.
        this.cacheTime = cacheTime;
        fromCache = true;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject jso, String function) throws JSONException {
        // 调试时逐字段容错解析
        if (AppLog.enabled) {
            JSONObject jsonObject;
            try {
                jsonObject = jso.getJSONObject(function);
            } catch (JSONException e) {
                jsonObject = jso;
            }
            try {
                code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {

            }
            if (code != 0) {
                try {
                    errorDescription = jsonObject.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {
                // 如果此代码执行到这里，并且是第一次被赋值，则说明这是来自服务器的最新的响应对象
                // 执行下面的操作：如果 timestamp 第一次被赋值，记录 timestamp 的值，并写入到数据库中
                if (cacheTime == 0L && code == 0) {
                    // Set before the write so the stored row and this object share one time; a
                    // repeated parse on the same object writes no new row.
                    cacheTime = System.currentTimeMillis();
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(function, jsonObject.toString(), cacheTime);
                    cacheDb.close();
                }

                try {
                    lng = NetUtils.fromMicroDegrees(jsonObject.getLong(context
                            .getString(R.string.JSO_ATT_LNG)));
                } catch (JSONException e) {

                }
                try {
                    lat = NetUtils.fromMicroDegrees(jsonObject.getLong(context
                            .getString(R.string.JSO_ATT_LAT)));
                } catch (JSONException e) {

                }
                // Runs whether or not the coordinates parsed, so a reply missing one writes that
                // field's current value, 0.0 on a fresh object.
                AppSettings.setLocation(context, lat, lng);
                try {
                    mileage = jsonObject.getInt(context.getString(R.string.JSO_ATT_MILEAGE));
                } catch (JSONException e) {
                }

                // 如果不是来自缓存，则保存到程序设置中
                if (!fromCache) {
                    // In this branch a missing mileage is saved as its current value, 0 on a fresh
                    // object.
                    AppSettings.saveTotalMileage(context, mileage);
                }

                try {
                    // The double is narrowed to float, so precision beyond float is lost.
                    tirePressureFl = (float) jsonObject.getDouble(context
                            .getString(R.string.JSO_ATT_FL));
                } catch (JSONException e) {
                }
                try {
                    tirePressureFr = (float) jsonObject.getDouble(context
                            .getString(R.string.JSO_ATT_FR));
                } catch (JSONException e) {
                }
                try {
                    tirePressureRl = (float) jsonObject.getDouble(context
                            .getString(R.string.JSO_ATT_RL));
                } catch (JSONException e) {
                }
                try {
                    tirePressureRr = (float) jsonObject.getDouble(context
                            .getString(R.string.JSO_ATT_RR));
                } catch (JSONException e) {

                }
                try {
                    lastUpdateTime = jsonObject
                            .getLong(context.getString(R.string.JSO_ATT_LAST_UPDATE_TIME));
                } catch (JSONException e) {

                }
            }
        } else {
            JSONObject jsoData;
            try {
                jsoData = jso.getJSONObject(function);
            } catch (JSONException e) {
                jsoData = jso;
            }
            // 解析 code
            code = jsoData.getInt(context.getString(R.string.JSO_ATT_CODE));
            // Strict branch: the code read above throws when missing; only the description is
            // optional.
            if (code != 0) {
                // 解析错误信息描述
                try {
                    errorDescription = jsoData.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {
                // 如果此代码执行到这里，并且是第一次被赋值，则说明这是来自服务器的最新的响应对象
                // 执行下面的操作：如果 timestamp 第一次被赋值，记录 timestamp 的值，并写入到数据库中
                if (cacheTime == 0L && code == 0) {
                    cacheTime = System.currentTimeMillis();
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(function, jsoData.toString(), cacheTime);
                    cacheDb.close();
                }

                // Order matters: a missing latitude throws after the cache write and before
                // setLocation, and a missing mileage throws after the location is already stored.
                lng = NetUtils.fromMicroDegrees(jsoData
                        .getLong(context.getString(R.string.JSO_ATT_LNG)));
                lat = NetUtils.fromMicroDegrees(jsoData
                        .getLong(context.getString(R.string.JSO_ATT_LAT)));
                AppSettings.setLocation(context, lat, lng);

                mileage = jsoData.getInt(context.getString(R.string.JSO_ATT_MILEAGE));
                // 如果不是来自缓存，则保存到程序设置中
                if (!fromCache) {
                    AppSettings.saveTotalMileage(context, mileage);
                }

                // The first missing pressure or update time throws after the location and mileage
                // have already been saved.
                tirePressureFl = (float) jsoData.getDouble(context.getString(R.string.JSO_ATT_FL));
                tirePressureFr = (float) jsoData.getDouble(context.getString(R.string.JSO_ATT_FR));
                tirePressureRl = (float) jsoData.getDouble(context.getString(R.string.JSO_ATT_RL));
                tirePressureRr = (float) jsoData.getDouble(context.getString(R.string.JSO_ATT_RR));
                lastUpdateTime = jsoData.getLong(context.getString(R.string.JSO_ATT_LAST_UPDATE_TIME));
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getMileage() {
        return mileage;
    }

    public float getTirePressureFl() {
        return tirePressureFl;
    }

    public float getTirePressureFr() {
        return tirePressureFr;
    }

    public float getTirePressureRl() {
        return tirePressureRl;
    }

    public float getTirePressureRr() {
        return tirePressureRr;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * True only for instances made with the cacheTime constructor.
     */
    public boolean isFromCache() {
        return fromCache;
    }

}
