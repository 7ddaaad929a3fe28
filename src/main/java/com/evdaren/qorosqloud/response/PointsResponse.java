/*
 * Parses a points reply into a total and QueryResult records, sorted by query type into four lists
 * for types 1, 2, 4 and 8. On a successful parse with a zero timestamp it stamps the current time
 * and writes the unwrapped reply to CacheTableDb under the function name, so a fresh reply is
 * cached once. A response can also be built from a DrivingScoreResponse, merged with a newer one
 * placed in front, and searched by year and span. The static score methods map an average speed to
 * 0, 1 or 2.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsResponse implements ApiResponse {

    /**
     * -1 sends a reply whose code cannot be read in the lenient branch down the error path.
     */
    private int code = -1;
    private String errorDescription;
    private double totalPoint;
    /**
     * Each list stays null until a record of its type arrives; records of any other type are
     * dropped.
     */
    private ArrayList type1List, type2List, type4List, type8List;

    /** 标记是否在刷新时应该来自缓存 */
    private boolean valid;
    /** 此响应对象的时间戳。表示上次（或当前）被成功更新的时间戳 */
    private long timestamp;

    /**
     * timestamp stays 0, so the first successful parse writes the reply to the cache.
     */
    public PointsResponse() {

    }

    /**
     * @param timestamp
     *            成功向服务器请求得到的响应的时间戳；
     */
    public PointsResponse(long timestamp) {
        // A nonzero timestamp makes parse skip the cache write; passing 0 behaves like the
        // no-argument constructor.
        this.timestamp = timestamp;
    }

    /**
     * Copies values from a DrivingScoreResponse; the four lists are whatever its getters return,
     * stored without copying here, and valid takes its from-cache flag. This is the only place
     * valid is set.
     */
    public PointsResponse(DrivingScoreResponse response) {
        totalPoint = response.getCurrentEcoPoint();
        valid = response.isFromCache();
        timestamp = response.getTimestamp();
        code = response.getCode();
        errorDescription = response.getErrorDescription();

        type1List = response.getEcoRecordsOfType1();
        type2List = response.getEcoRecordsOfType2();
        type4List = response.getEcoRecordsOfType4();
        type8List = response.getEcoRecordsOfType8();
    }

    /**
     * Below 30 gives 2, from 30 to below 80 gives 1, and 80 and up gives 0; for example 45 gives
     * 1. NaN fails both tests and gives 0.
     */
    public static int scoreLowSpeed(double averageSpeed) {
        if (averageSpeed < 30)
            return 2;
        else if (averageSpeed < 80)
            return 1;
        else
            return 0;
    }

    /**
     * From 80 to below 100 gives 0; otherwise 30 to below 140 gives 1; anything else gives 2. For
     * example 120 gives 1, while 20 and 150 both give 2.
     */
    public static int scoreCruise(double averageSpeed) {
        if (averageSpeed >= 80 && averageSpeed < 100)
            return 0;
        else if (averageSpeed >= 30 && averageSpeed < 140)
            return 1;
        else
            return 2;
    }

    /**
     * Below 10 gives 0, 30 and up gives 2, and 10 to below 30 gives 1; for example 25 gives 1.
     */
    public static int scoreIdle(double averageSpeed) {
        if (averageSpeed < 10)
            return 0;
        else if (averageSpeed >= 30)
            return 2;
        else
            return 1;
    }

    /**
     * Creates a list the first time its type is seen and appends in arrival order, so each list
     * keeps the order of the data array.
     */
    private void addRecord(QueryResult record) {
        if (record.getQueryType() == 1) {
            if (type1List == null) {
                type1List = new ArrayList();
            }
            type1List.add(record);
        } else if (record.getQueryType() == 2) {
            if (type2List == null) {
                type2List = new ArrayList();
            }
            type2List.add(record);
        } else if (record.getQueryType() == 4) {
            if (type4List == null) {
                type4List = new ArrayList();
            }
            type4List.add(record);
        } else if (record.getQueryType() == 8) {
            if (type8List == null) {
                type8List = new ArrayList();
            }
            type8List.add(record);
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Linear scan returning the first type-2 record with the same year and span, or null; it
     * expects type2List to be non-null, which holds once a type-2 record was added or a non-null
     * list merged in. findInType4 and findInType8 work the same way on their lists.
     */
    public QueryResult findInType2(QueryResult record) {
        for (int j = 0; j < type2List.size(); j++) {
            if (((QueryResult) type2List.get(j)).getYear() == record.getYear()
                    && ((QueryResult) type2List.get(j)).getSpan() == record.getSpan()) {
                return (QueryResult) type2List.get(j);
            }
        }
        return null;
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
                if (timestamp == 0L && code == 0) {
                    // The timestamp is set before the write so the cache row and this object carry
                    // the same time, and a second parse on the same object does not write again.
                    timestamp = System.currentTimeMillis();
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    // The stored text is the unwrapped object; if it is parsed again, the lookup
                    // by function fails and the fallback above uses it directly.
                    cacheDb.upsertEntry(function, jsonObject.toString(), timestamp);
                    cacheDb.close();
                }
                try {
                    // A missing total stays 0 in this branch.
                    totalPoint = jsonObject
                            .getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_POINT));
                } catch (JSONException e) {

                }
                try {
                    // An exception from the array or any element ends the loop; records added
                    // before it are kept.
                    JSONArray jsaData = jsonObject
                            .getJSONArray(context.getString(R.string.JSO_ATT_DATA));

                    for (int i = 0; i < jsaData.length(); i++) {
                        addRecord(new QueryResult(context, jsaData.getJSONObject(i)));
                    }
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
                if (timestamp == 0L && code == 0) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(function, jsoData.toString(), timestamp);
                    cacheDb.close();
                }

                // The cache write above has already happened, so a reply lacking the total or data
                // array is still stored even though this parse then throws.
                this.totalPoint = jsoData.getDouble(context
                        .getString(R.string.JSO_ATT_CURRENT_TOTAL_POINT));
                JSONArray jsaData = jsoData.getJSONArray(context
                        .getString(R.string.JSO_ATT_DATA));
                for (int i = 0; i < jsaData.length(); i++) {
                    addRecord(new QueryResult(context, jsaData.getJSONObject(i)));
                }
            }
        }
    }

    /**
     * 用参数 newer 中的数据补充 this；newer 的数据将插在 this 已有的数据之前。
     */
    public void merge(PointsResponse newer) {

        // When this has a list, newer records go in front: [A, B] merged with [C] gives [C, A, B].
        // When this has none, it takes newer's list object itself, so later changes through either
        // response show in both. Total, code and timestamp are left as they were.
        if (this.type1List != null) {
            if (newer.getType1List() != null) {
                this.type1List.addAll(0, newer.getType1List());
            }
        } else {
            this.type1List = newer.getType1List();
        }

        if (this.type2List != null) {
            if (newer.getType2List() != null) {
                this.type2List.addAll(0, newer.getType2List());
            }
        } else {
            this.type2List = newer.getType2List();
        }

        if (this.type8List != null) {
            if (newer.getType8List() != null) {
                this.type8List.addAll(0, newer.getType8List());
            }
        } else {
            this.type8List = newer.getType8List();
        }
        if (this.type4List != null) {
            if (newer.getType4List() != null) {
                this.type4List.addAll(0, newer.getType4List());
            }
        } else {
            this.type4List = newer.getType4List();
        }

    }

    public QueryResult findInType8(QueryResult record) {
        for (int j = 0; j < this.type8List.size(); j++) {
            if (((QueryResult) this.type8List.get(j)).getYear() == record.getYear()
                    && ((QueryResult) this.type8List.get(j)).getSpan() == record.getSpan()) {
                return (QueryResult) this.type8List.get(j);
            }
        }
        return null;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public QueryResult findInType4(QueryResult record) {
        for (int j = 0; j < type4List.size(); j++) {
            if (((QueryResult) type4List.get(j)).getYear() == record.getYear()
                    && ((QueryResult) type4List.get(j)).getSpan() == record.getSpan()) {
                return (QueryResult) type4List.get(j);
            }
        }
        return null;
    }

    public boolean isValid() {
        return valid;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    /**
     * Each list getter returns the internal list, or null when no record of that type was added.
     */
    public ArrayList<QueryResult> getType1List() {
        return type1List;
    }

    public ArrayList<QueryResult> getType2List() {
        return type2List;
    }

    public ArrayList<QueryResult> getType8List() {
        return type8List;
    }

    public ArrayList<QueryResult> getType4List() {
        return type4List;
    }

}
