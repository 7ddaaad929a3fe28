/*
 * Keeps app-wide settings in two stores. The access token, user id, pickup data, map toggles,
 * notify time, VIN, mileage and last login name go to the default SharedPreferences, each written
 * with a synchronous commit and read back with a fixed default. The selected car and user, account
 * name, email, coordinates, city, district, distance and duration sit only in static fields. Every
 * method is static, so all callers share one copy. logout ties the pieces together: it sends a
 * logout request, clears user and car details, three local databases and UserInfo, then wipes
 * preferences while keeping the VIN and last login name.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evdaren.qorosqloud.connect.request.LoginOutRequest;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.response.db.ImageUrlCacheDb;
import com.evdaren.qorosqloud.response.db.PlaceRecordDb;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityUserDetails;

public class AppSettings {

    /**
     * Selected car and user ids stay -1 until set and live only in memory.
     */
    private static int selectedCarId = -1;
    private static int selectedUserId = -1;
    private static String accountName;
    private static String userEmail;

    /**
     * All four coordinates start at -360, outside any valid latitude or longitude, until
     * setLocation or setCachedLocation stores real values.
     */
    private static double latitude = -360;
    private static double longitude = -360;
    private static double cachedLatitude = -360;
    private static double cachedLongitude = -360;
    /**
     * An empty city is one of the values updateCityFromAddress treats as unset; district starts as
     * "000".
     */
    private static String city = "";
    private static String district = "000";
    /**
     * Distance and duration of the car's last reported route, kept only in memory.
     */
    private static int distance;
    private static int duration;

    public static String getAccessToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("access_token", "");
    }

    public static void saveAccessToken(Context context, String val) {
        // commit writes synchronously and returns only after the preference file is updated, as do
        // the other save methods here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("access_token", val).commit();
    }

    public static void saveUserId(Context context, int val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", val).commit();
    }

    /**
     * The id, start time and expiry go through one editor and one commit, so they are stored
     * together.
     */
    public static void savePickup(Context context, String id, long start, int expired) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pickup_id", id);
        editor.putLong("pickup_start", start);
        editor.putInt("pickup_expired", expired);
        editor.commit();
    }

    /**
     * The Context is not used; both values are kept only in static fields and lost when the
     * process ends.
     */
    public static void setCityAndDistrict(Context context, String city, String district) {
        AppSettings.city = city;
        AppSettings.district = district;
    }

    public static void saveMapMode(Context context, boolean mapMode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("map_mode", mapMode);
        editor.commit();
    }

    public static void setAccountName(String accountName) {
        AppSettings.accountName = accountName;
    }

    public static String getAccountName() {
        return AppSettings.accountName;
    }

    /**
     * Returns 0 when no id is stored, which is also what logout leaves behind.
     */
    public static int getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("user_id", 0);
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static void setUserEmail(String userEmail) {
        AppSettings.userEmail = userEmail;
    }

    public static void setSelectedCarId(int selectedCarId) {
        AppSettings.selectedCarId = selectedCarId;
    }

    public static void setSelectedUserId(int selectedUserId) {
        AppSettings.selectedUserId = selectedUserId;
    }

    public static void setLocation(Context context, double latitude, double longitude) {
        AppSettings.latitude = latitude;
        AppSettings.longitude = longitude;
    }

    public static void setDistance(int distance) {
        AppSettings.distance = distance;
    }

    public static void setDuration(int duration) {
        AppSettings.duration = duration;
    }

    public static void setCachedLocation(Context context, double latitude, double longitude) {
        AppSettings.cachedLatitude = latitude;
        AppSettings.cachedLongitude = longitude;
    }

    public static void saveTotalMileage(Context context, int val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("total_mileage", val).commit();
    }

    public static void saveVin(Context context, String val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("vin", val).commit();
    }

    public static String getVin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("vin", "");
    }

    public static void saveNotifyTime(Context context, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("notify_time", value);
        editor.commit();
    }

    public static void savePickupStatus(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pickup_status", value);
        editor.commit();
    }

    /**
     * Acts only when no real city is set (null, empty or "全国"); an already chosen city is left
     * untouched. A null or empty newDistrict falls back to the current district, for example "000"
     * before any set.
     */
    public static void updateCityFromAddress(Context context, String newCity, String newDistrict) {
        String oldCity = getCity(context);
        if (oldCity == null || oldCity.equals("") || oldCity.equals("全国")) {
            if(newDistrict == null || newDistrict.equals("")) {
                newDistrict = getDistrict(context);
            }
            // Cuts at the last "市": "杭州市" gives "杭州". If newCity has no "市", it is kept
            // whole. A null newCity throws
            // NullPointerException.
            int cityEnd = newCity.lastIndexOf("市");
            String city = cityEnd < 0 ? newCity : newCity.substring(0, cityEnd);
            setCityAndDistrict(context, city, newDistrict);
        }
    }

    public static void saveMapTraffic(Context context, boolean mapTraffic) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("map_traffic", mapTraffic);
        editor.commit();
    }

    public static void saveMapPark(Context context, boolean mapPark) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("map_park", mapPark);
        editor.commit();
    }

    public static int getTotalMileage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("total_mileage", 0);
    }

    public static void saveLastLoginName(Context context, String loginName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_login_name", loginName).commit();
    }

    /**
     * The Context is ignored; the value comes from the static field and is -360 until setLocation
     * is called.
     */
    public static double getLatitude(Context context) {
        return latitude;
    }

    public static double getLongitude(Context context) {
        return longitude;
    }

    /**
     * Cached coordinates are a separate pair from the current location and change only through
     * setCachedLocation.
     */
    public static double getCachedLatitude(Context context) {
        return cachedLatitude;
    }

    public static double getCachedLongitude(Context context) {
        return cachedLongitude;
    }

    public static String getPickupId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pickup_id", "");
    }

    public static long getPickupStart(Context context) {
        // Returns 0 when no pickup has been saved; getPickupExpired likewise returns 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pickup_start", 0);
    }

    public static int getPickupExpired(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pickup_expired", 0);
    }

    public static String getPickupStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pickup_status", "");
    }

    public static String getCity(Context context) {
        return city;
    }

    public static String getDistrict(Context context) {
        return district;
    }

    public static int getNotifyTime(Context context) {
        // Defaults to 30 when no notify time has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("notify_time", 30);
    }

    public static void clearAll(Context context) {
        // Removes every key in the default preferences, including the token, user id, pickup data
        // and map toggles; logout restores VIN and last login name afterwards.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    public static String getLastLoginName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_login_name", "");
    }

    public static boolean isMapMode(Context context) {
        // Map mode defaults to true, while traffic and park layers default to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("map_mode", true);
    }

    public static boolean isMapTraffic(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("map_traffic", false);
    }

    public static boolean isMapPark(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("map_park", false);
    }

    public static void logout(final Context context) {
        // The request's result goes to NoOpResponseCallback, which does nothing, so the server's
        // answer never affects the local clean-up below.
        LoginOutRequest request = new LoginOutRequest(context);
        request.setResultListener(new NoOpResponseCallback());
        request.execute();

        // From here getUserId reads 0, the same value it returns once clearAll has removed the
        // key.
        saveUserId(context, 0);

        ActivityUserDetails.clearUserInfo(context);
        ActivityUserDetails.clearDealerPrefs(context);
        ActivityCarDetails.clearCarInfo(context);

        // clearCache table
        CacheTableDb db1 = new CacheTableDb(context);
        // Each database helper is closed right after its clear call, so none stays open after
        // logout.
        db1.clearCache();
        db1.close();
        // the landing list is stored in the cache again on the next login
        LandingManager.getInstance().resetRequestTime();

        ImageUrlCacheDb db2 = new ImageUrlCacheDb(context);
        db2.clearCache();
        db2.close();

        PlaceRecordDb db3 = new PlaceRecordDb(context);
        db3.clearRecords();
        db3.close();

        UserInfo.clear(context);

        // save what need to be save
        String vin = AppSettings.getVin(context);
        // Both values are read before clearAll wipes the preferences and written back right after
        // it; every other stored setting is lost.
        String lastLoginName = AppSettings.getLastLoginName(context);

        // Static in-memory values such as city, location, account name and email are not touched
        // by clearAll and survive logout.
        AppSettings.clearAll(context);

        AppSettings.saveLastLoginName(context, lastLoginName);
        AppSettings.saveVin(context, vin);

    }

}
