/*
 * Stands in for the car-cloud server's account endpoints: sign-in with password and captcha, access
 * tokens and their refresh, the user's profile and settings, password and mobile changes, account
 * recovery, messages, service orders, the version, the content-defined splash page and uploads.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class AccountApi {

    /** Failed sign-ins in a row after which a captcha is asked for. */
    static final int FAILS_BEFORE_CAPTCHA = 3;

    private AccountApi() {
    }

    static void register(CarCloudServer s) {
        s.json("/Account/Login.ashx", DATA_OBJ_USERINFO, true, AccountApi::login);
        s.handler("/Account/RefreshToken.ashx", ex -> refreshToken(s, ex));
        s.json("/Account/LoginOut.ashx", DATA_OBJ_LOGIN_OUT, true, AccountApi::loginOut);
        s.json("/Account/SimpleUserInfo.ashx", DATA_OBJ_SIMPLE_USER_INFO, false, AccountApi::simpleUserInfo);
        s.batched(DATA_OBJ_FULL_USER_INFO, AccountApi::fullUserInfo);
        s.json("/Account/UpdateUser.ashx", DATA_OBJ_UPDATE_USER, false, AccountApi::updateUser);
        s.batched(DATA_OBJ_USER_SMART_SETTING, AccountApi::smartSetting);
        s.json("/Account/SetUserSmartSetting.ashx", DATA_OBJ_SET_USER_SMART_SETTING, false, AccountApi::setSmartSetting);
        s.json("/Account/BindingInfoUser.ashx", DATA_OBJ_BINDING_INFO_USER, false, AccountApi::bindingInfoUser);
        s.json("/Account/MessageList.ashx", DATA_OBJ_MESSAGE_LIST, false, AccountApi::messageList);
        s.json("/Account/SetMessageReaded.ashx", DATA_OBJ_SET_MESSAGE_READED, false, AccountApi::setMessageRead);
        s.json("/Account/RemoveMessages.ashx", DATA_OBJ_REMOVE_MESSAGES, false, AccountApi::removeMessages);
        s.batched(DATA_OBJ_UNREAD_MESSAGE_COUNT, AccountApi::unreadMessageCount);
        s.json("/Account/ServiceOrder.ashx", DATA_OBJ_SERVICE_ORDER, false, AccountApi::serviceOrder);
        s.json("/Account/SetGeoNotification.ashx", DATA_OBJ_SET_GEO_NOTIFICATION, false, AccountApi::setGeoNotification);
        s.batched(DATA_OBJ_GET_GEO_NOTIFICATION, AccountApi::geoNotification);
        s.batched(DATA_OBJ_GET_BUSINESS_LINKS, AccountApi::businessLinks);
        s.batched(DATA_OBJ_GET_SURVEY_LIST, AccountApi::surveyList);
        s.json("/Registration/ForgetAccount.ashx", DATA_OBJ_FORGET_ACCOUNT, true, AccountApi::forgetAccount);
        s.json("/Registration/ForgetPasswordMehtods.ashx", DATA_OBJ_FORGET_PASSWORD_MEHTODS, true, AccountApi::forgetPasswordMethods);
        s.json("/Registration/ForgetPasswordMail.ashx", DATA_OBJ_FORGET_PASSWORD_MAIL, true, AccountApi::forgetPasswordMail);
        s.json("/Registration/ForgetPasswordMobile.ashx", DATA_OBJ_FORGET_PASSWORD_MOBILE, true, AccountApi::forgetPasswordMobile);
        s.json("/Registration/ForgetPasswordVerifyMobile.ashx", DATA_OBJ_FORGET_PASSWORD_VERIFY_MOBILE, true, AccountApi::verifyMobile);
        s.json("/Registration/ResetPassword.ashx", DATA_OBJ_RESET_PASSWORD, true, AccountApi::resetPassword);
        s.json("/Account/ChangePassword.ashx", DATA_OBJ_CHANGE_PASSWORD, false, AccountApi::changePassword);
        s.json("/Account/ChangeMobile.ashx", DATA_OBJ_CHANGE_MOBILE, false, AccountApi::changeMobile);
        s.json("/Account/ConfirmChangeMobile.ashx", DATA_OBJ_CONFIRM_CHANGE_MOBILE, false, AccountApi::confirmChangeMobile);
        s.json("/Version/GetVersion.ashx", DATA_OBJ_GET_VERSION, true, AccountApi::version);
        s.json("/Utility/HasContentDefined.ashx", DATA_OBJ_HAS_CONTENT_DEFINED, true, AccountApi::contentDefined);
        s.json("/Utility/GetUploadAddress.ashx", DATA_OBJ_GET_UPLOAD_ADDRESS, false, AccountApi::uploadAddress);
        s.handler("/Upload/", ex -> upload(s, ex));
        s.handler("/Content/", ex -> content(s, ex));
    }

    // ---- signing in ----

    static JsonObject login(Call c) {
        String login = c.str(JSO_ATT_USER, "");
        String device = c.str(JSO_ATT_DEVICE_TOKEN, "");
        JsonObject account = c.state.accountByLogin(login);
        String key = login.toLowerCase(Locale.ROOT);
        int fails = c.state.failedLogins.getOrDefault(key, 0);
        if (fails >= FAILS_BEFORE_CAPTCHA) {
            String expected = c.state.captchas.remove(device);
            String given = c.str(JSO_ATT_AUTH_CODE, "");
            if (expected == null || !expected.equalsIgnoreCase(given)) {
                JsonObject out = Call.error(CODE_WRONG_CAPTCHA, "captcha does not match");
                out.addProperty(JSO_ATT_AUTH_CODE_FLAG, true);
                return out;
            }
        }
        if (account == null || !c.str(JSO_ATT_PASSWORD, "").equals(Call.str(account, JSO_ATT_PASSWORD, null))) {
            c.state.failedLogins.put(key, fails + 1);
            JsonObject out = Call.error(CODE_WRONG_PASSWORD, "user name or password is wrong");
            out.addProperty(JSO_ATT_AUTH_CODE_FLAG, fails + 1 >= FAILS_BEFORE_CAPTCHA);
            return out;
        }
        c.state.failedLogins.remove(key);
        account.addProperty(JSO_ATT_DEVICE_TOKEN, device);
        int userId = Call.integer(account, JSO_ATT_USERID, 0);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_USERID, userId);
        out.addProperty(JSO_ATT_ACCESS_TOKEN, c.state.issueToken(userId, device));
        out.addProperty(JSO_ATT_NAME, Call.str(account, JSO_ATT_NAME, ""));
        out.addProperty(JSO_ATT_NICKNAME, Call.str(account, JSO_ATT_NICKNAME, ""));
        out.addProperty(JSO_ATT_USERNAME, Call.str(account, JSO_ATT_LOGIN_NAME, ""));
        out.addProperty(JSO_ATT_MOBILE, Call.str(account, JSO_ATT_MOBILE, ""));
        out.addProperty(JSO_ATT_EMAIL, Call.str(account, JSO_ATT_EMAIL, ""));
        out.addProperty(JSO_ATT_USER_ICON_ID, Call.str(account, JSO_ATT_USER_ICON_ID, ""));
        out.addProperty(JSO_ATT_VALID, Call.bool(account, JSO_ATT_VALID, true));
        out.addProperty(JSO_ATT_LOCK, Call.bool(account, JSO_ATT_LOCK, false));
        out.addProperty(JSO_ATT_LONG_TIME, CarCloudState.now());
        out.addProperty(JSO_ATT_STATUS, accountStatus(Call.str(account, JSO_ATT_STATUS, "AvailableWithCar")));
        out.addProperty(JSO_ATT_GROUP, Call.integer(account, JSO_ATT_GROUP, 1));
        return out;
    }

    /** The status string the app compares with, for the data file's status name. */
    static String accountStatus(String name) {
        switch (name) {
        case "AvailableWithCar": return account_status_AvailableWithCar;
        case "AvailableWithNoCar": return account_status_AvailableWithNoCar;
        case "WaitingForApprovalHaveCar": return account_status_WaitingForApprovalHaveCar;
        case "WaitingForApproval": return account_status_WaitingForApproval;
        case "Denied": return account_status_Denied;
        case "Invalid": return account_status_Invalid;
        case "CheckAgreement": return account_status_CheckAgreement;
        case "RealNotification": return account_status_RealNotification;
        default: return account_status_UnKnown;
        }
    }

    /**
     * A new token for the old one (expired or not), or, when the old one is unknown, for the user id
     * and device token of a device that signed in. Answered flat: code and token at the top.
     */
    static void refreshToken(CarCloudServer s, HttpExchange ex) throws IOException {
        JsonObject body = CarCloudServer.readJson(ex);
        JsonObject out;
        synchronized (s.state) {
            String old = ex.getRequestHeaders().getFirst(CarCloudServer.TOKEN_HEADER);
            CarCloudState.Session session = s.state.session(old);
            int userId = Call.integer(body, JSO_ATT_USERID, 0);
            String device = Call.str(body, JSO_ATT_DEVICE_TOKEN, "");
            JsonObject account = s.state.account(userId);
            boolean known = session != null ? session.userId == userId
                    : account != null && device.equals(Call.str(account, JSO_ATT_DEVICE_TOKEN, null));
            if (known) {
                if (old != null) {
                    s.state.sessions.remove(old);
                }
                out = Call.ok();
                out.addProperty(JSO_ATT_ACCESS_TOKEN, s.state.issueToken(userId, device));
            } else {
                out = Call.error(CODE_NOT_SIGNED_IN, "not signed in");
            }
        }
        CarCloudServer.sendJson(ex, out);
        ex.close();
    }

    static JsonObject loginOut(Call c) {
        String token = c.exchange.getRequestHeaders().getFirst(CarCloudServer.TOKEN_HEADER);
        if (token != null) {
            c.state.sessions.remove(token);
        }
        return Call.ok();
    }

    // ---- the profile ----

    static JsonObject simpleUserInfo(Call c) {
        JsonObject who = c.state.account(c.integer(JSO_ATT_QUERY_USERID, c.userId()));
        if (who == null) {
            return Call.error(CODE_NOT_FOUND, "no such user");
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_NICKNAME, Call.str(who, JSO_ATT_NICKNAME, ""));
        out.addProperty(JSO_ATT_USER_ICON_ID, Call.str(who, JSO_ATT_USER_ICON_ID, ""));
        out.addProperty(JSO_ATT_FRIEND_COUNT, Call.array(who, "friends").size());
        out.addProperty(JSO_ATT_BADGE_COUNT, DrivingApi.badgesGot(c.state, who));
        JsonArray points = new JsonArray();
        String vin = Call.str(who, JSO_ATT_VIN, null);
        if (vin != null) {
            JsonObject p = new JsonObject();
            p.addProperty(JSO_ATT_VIN, vin);
            p.addProperty(JSO_ATT_POINT, (int) Math.round(DrivingApi.total(DrivingApi.trips(who), "eco")));
            points.add(p);
        }
        out.add(JSO_ATT_ECO_POINT, points);
        return out;
    }

    static final String[] PROFILE_STRINGS = {JSO_ATT_LOGIN_NAME, JSO_ATT_NAME, JSO_ATT_NICKNAME, JSO_ATT_MOBILE,
        JSO_ATT_EMAIL, JSO_ATT_USER_ICON_ID, JSO_ATT_RESIDENCE, JSO_ATT_EMERGENCY_CONTACT,
        JSO_ATT_EMERGENCY_CONTACT_NUMBER};
    static final String[] PROFILE_INTS = {JSO_ATT_GROUP, JSO_ATT_GENDER, JSO_ATT_INDUSTRY, JSO_ATT_MONTHLY_INCOME,
        JSO_ATT_EDUCATION, JSO_ATT_MARITAL, JSO_ATT_KIDS, JSO_ATT_PASSWORD_STRENGTH};

    static JsonObject fullUserInfo(Call c) {
        JsonObject a = c.account();
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_USERID, c.userId());
        for (String k : PROFILE_STRINGS) {
            out.addProperty(k, Call.str(a, k, ""));
        }
        for (String k : PROFILE_INTS) {
            out.addProperty(k, Call.integer(a, k, 0));
        }
        out.addProperty(JSO_ATT_VALID, Call.bool(a, JSO_ATT_VALID, true));
        out.addProperty(JSO_ATT_LOCK, Call.bool(a, JSO_ATT_LOCK, false));
        out.addProperty(JSO_ATT_STATUS, accountStatus(Call.str(a, JSO_ATT_STATUS, "AvailableWithCar")));
        out.addProperty(JSO_ATT_BIRTHDAY, Call.lng(a, JSO_ATT_BIRTHDAY, 0));
        return out;
    }

    /**
     * Each action names a profile field (UpperCamel, e.g. "UserIconId", "Birthday") and its new
     * value; fields the account holds as numbers stay numbers.
     */
    static JsonObject updateUser(Call c) {
        JsonObject a = c.account();
        if (!c.fields.has(JSO_ATT_ACTION) || !c.fields.get(JSO_ATT_ACTION).isJsonArray()) {
            return Call.error(CODE_BAD_REQUEST, "no action");
        }
        for (JsonElement e : c.fields.getAsJsonArray(JSO_ATT_ACTION)) {
            JsonObject action = e.getAsJsonObject();
            String field = Call.str(action, JSO_ATT_ACTION_TYPE, "");
            String value = Call.str(action, JSO_ATT_VALUE, "");
            setField(a, field, value);
        }
        return Call.ok();
    }

    /** Sets the field named (in any case) to value, keeping a numeric field numeric. */
    static void setField(JsonObject o, String field, String value) {
        String key = null;
        for (String k : o.keySet()) {
            if (k.equalsIgnoreCase(field)) {
                key = k;
            }
        }
        if (key == null) {
            key = field.isEmpty() ? field : Character.toLowerCase(field.charAt(0)) + field.substring(1);
        }
        JsonElement old = o.get(key);
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
            try {
                o.addProperty(key, Long.parseLong(value.trim()));
                return;
            } catch (NumberFormatException ignored) {
            }
        } else if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()) {
            o.addProperty(key, Boolean.parseBoolean(value.trim()));
            return;
        }
        o.addProperty(key, value);
    }

    static final String[] SMART_FLAGS = {JSO_ATT_SMART_FLAG, JSO_ATT_RESTAURANT_FLAG, JSO_ATT_HOTEL_FLAG,
        JSO_ATT_ENTERTAINMENT_FLAG, JSO_ATT_SHOPPING_FLAG};
    static final String[] SMART_CHOICES = {JSO_ATT_CHINESE_RESTAURANTS, JSO_ATT_FOREIGN_RESTAURANTS,
        JSO_ATT_LOCATION, JSO_ATT_SMOKING, JSO_ATT_SPEND, JSO_ATT_HOTELS, JSO_ATT_ROOM_TYPE, JSO_ATT_SERVICE,
        JSO_ATT_ENTERTAINMENT, JSO_ATT_SHOPPING};

    static JsonObject smartSetting(Call c) {
        JsonObject setting = smart(c.account());
        JsonObject out = Call.ok();
        for (String k : SMART_FLAGS) {
            out.addProperty(k, Call.bool(setting, k, false));
        }
        for (String k : SMART_CHOICES) {
            out.addProperty(k, Call.str(setting, k, ""));
        }
        return out;
    }

    static JsonObject setSmartSetting(Call c) {
        JsonObject setting = smart(c.account());
        for (String k : SMART_FLAGS) {
            if (c.has(k)) {
                setting.addProperty(k, c.bool(k, false));
            }
        }
        if (c.fields.has(JSO_ATT_ACTION) && c.fields.get(JSO_ATT_ACTION).isJsonArray()) {
            for (JsonElement e : c.fields.getAsJsonArray(JSO_ATT_ACTION)) {
                JsonObject action = e.getAsJsonObject();
                setField(setting, Call.str(action, JSO_ATT_ACTION_TYPE, ""), Call.str(action, JSO_ATT_VALUE, ""));
            }
        }
        return Call.ok();
    }

    private static JsonObject smart(JsonObject account) {
        if (!account.has("smartSetting")) {
            account.add("smartSetting", new JsonObject());
        }
        return account.getAsJsonObject("smartSetting");
    }

    /** The cars the user is bound to. */
    static JsonObject bindingInfoUser(Call c) {
        JsonObject a = c.account();
        JsonArray list = new JsonArray();
        for (JsonElement e : Call.array(a, "bindings")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_VIN, Call.str(b, JSO_ATT_VIN, ""));
            o.addProperty(JSO_ATT_CAR_NICK, Call.str(c.state.car(Call.str(b, JSO_ATT_VIN, "")), JSO_ATT_NICKNAME, ""));
            o.addProperty(JSO_ATT_BINDING_TYPE, Call.integer(b, JSO_ATT_BINDING_TYPE, 1));
            list.add(o);
        }
        JsonObject out = Call.ok();
        out.add(DATA_OBJ_BINDING_INFO_USER, list);
        return out;
    }

    // ---- messages ----

    static final String[] MESSAGE_INTS = {JSO_ATT_ID, JSO_ATT_CATEGORY, JSO_ATT_USER_MESSAGE_TYPE, JSO_ATT_SENDER_ID};
    static final String[] MESSAGE_STRINGS = {JSO_ATT_SENDER_NAME, JSO_ATT_TITLE, JSO_ATT_MESSAGE_CONTENT,
        JSO_ATT_POIID, JSO_ATT_POI_NAME, JSO_ATT_ADRESS, JSO_ATT_PHONE, JSO_ATT_COMMENT, JSO_ATT_PAYLOAD};

    /**
     * A page of the user's messages of the type asked (the message's category), newest first;
     * type 0 lists every message.
     */
    static JsonObject messageList(Call c) {
        int type = c.integer(JSO_ATT_TYPE, 0);
        // the message box counts its pages from 0 (the first page, then 1, 2... as it loads more)
        int pageIndex = Math.max(c.integer(JSO_ATT_PAGE_INDEX, 0), 0);
        int pageSize = Math.max(c.integer(JSO_ATT_PAGE_SIZE, 20), 1);
        JsonArray all = new JsonArray();
        JsonArray messages = Call.array(c.account(), "messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (type == 0 || Call.integer(m, JSO_ATT_CATEGORY, 0) == type) {
                all.add(m);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < all.size() && i < (pageIndex + 1) * pageSize; i++) {
            page.add(message(c, all.get(i).getAsJsonObject()));
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_COUNT, all.size());
        out.add(JSO_ATT_MESSAGES, page);
        return out;
    }

    private static JsonObject message(Call c, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : MESSAGE_INTS) {
            o.addProperty(k, Call.integer(m, k, 0));
        }
        o.addProperty(JSO_ATT_USERID, c.userId());
        for (String k : MESSAGE_STRINGS) {
            o.addProperty(k, Call.str(m, k, ""));
        }
        o.addProperty(JSO_ATT_SEND_TIME, Call.lng(m, JSO_ATT_SEND_TIME, 0));
        o.addProperty(JSO_ATT_CREATE_TIME, Call.lng(m, JSO_ATT_SEND_TIME, 0));
        o.addProperty(JSO_ATT_LONGITUDE, Call.coord(Call.dbl(m, "lng", 0)));
        o.addProperty(JSO_ATT_LATITUDE, Call.coord(Call.dbl(m, "lat", 0)));
        o.addProperty(JSO_ATT_READED, Call.bool(m, JSO_ATT_READED, false));
        o.addProperty(JSO_ATT_READED_TIME, Call.lng(m, JSO_ATT_READED_TIME, 0));
        return o;
    }

    /** The message ids the app sends: a JSON array, or one string of ids split by commas. */
    static java.util.List<String> ids(Call c, String key) {
        java.util.List<String> out = new java.util.ArrayList<>();
        JsonElement e = c.fields.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString().trim());
            }
        } else {
            for (String x : e.getAsString().split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    static JsonObject setMessageRead(Call c) {
        JsonArray messages = Call.array(c.account(), "messages");
        for (String id : ids(c, JSO_ATT_MESSAGE_IDS)) {
            JsonObject m = CarCloudState.find(messages, JSO_ATT_ID, id);
            if (m != null && !Call.bool(m, JSO_ATT_READED, false)) {
                m.addProperty(JSO_ATT_READED, true);
                m.addProperty(JSO_ATT_READED_TIME, CarCloudState.now());
            }
        }
        return Call.ok();
    }

    static JsonObject removeMessages(Call c) {
        JsonArray messages = Call.array(c.account(), "messages");
        for (String id : ids(c, JSO_ATT_MESSAGE_IDS)) {
            CarCloudState.remove(messages, JSO_ATT_ID, id);
        }
        return Call.ok();
    }

    /** Unread messages: their total and the count of each category. */
    static JsonObject unreadMessageCount(Call c) {
        Map<Integer, Integer> byCategory = new java.util.TreeMap<>();
        int total = 0;
        for (JsonElement e : Call.array(c.account(), "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!Call.bool(m, JSO_ATT_READED, false)) {
                total++;
                byCategory.merge(Call.integer(m, JSO_ATT_CATEGORY, 0), 1, Integer::sum);
            }
        }
        JsonArray detail = new JsonArray();
        for (Map.Entry<Integer, Integer> e : byCategory.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty(JSO_ATT_CATEGORY, e.getKey());
            d.addProperty(JSO_ATT_COUNT, e.getValue());
            detail.add(d);
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_COUNT, total);
        out.add(JSO_ATT_DETAIL, detail);
        return out;
    }

    /** Adds a message to the account's message box. */
    static JsonObject deliver(CarCloudState state, JsonObject account, JsonObject message) {
        message.addProperty(JSO_ATT_ID, state.nextId());
        message.addProperty(JSO_ATT_SEND_TIME, CarCloudState.now());
        message.addProperty(JSO_ATT_READED, false);
        Call.array(account, "messages").add(message);
        return message;
    }

    // ---- services, notifications, links, surveys ----

    static JsonObject serviceOrder(Call c) {
        JsonObject a = c.account();
        JsonArray orders = new JsonArray();
        for (JsonElement e : Call.array(a, "orders")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_PRODUCT_NAME, Call.str(p, JSO_ATT_PRODUCT_NAME, ""));
            o.addProperty(JSO_ATT_DURATION, Call.integer(p, JSO_ATT_DURATION, 0));
            o.addProperty(JSO_ATT_PRICE, Call.dbl(p, JSO_ATT_PRICE, 0));
            o.addProperty(JSO_ATT_START_DATE, Call.lng(p, JSO_ATT_START_DATE, 0));
            o.add(JSO_ATT_INCLUDE, services(Call.array(p, JSO_ATT_INCLUDE)));
            orders.add(o);
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_ORDERS, orders);
        out.add(JSO_ATT_CURRENT_AVAILABLE_SERVICE, services(Call.array(a, "services")));
        return out;
    }

    private static JsonArray services(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_SERVICE_ID, Call.integer(s, JSO_ATT_SERVICE_ID, 0));
            o.addProperty(JSO_ATT_SERVICE, Call.str(s, JSO_ATT_SERVICE, ""));
            o.addProperty(JSO_ATT_START, Call.lng(s, JSO_ATT_START, 0));
            o.addProperty(JSO_ATT_END, Call.lng(s, JSO_ATT_END, 0));
            o.addProperty(JSO_ATT_COUNT, Call.integer(s, JSO_ATT_COUNT, 0));
            out.add(o);
        }
        return out;
    }

    static JsonObject setGeoNotification(Call c) {
        if (!c.has(JSO_ATT_NOTIFICATION_TYPE)) {
            return Call.error(CODE_BAD_REQUEST, "no notification type");
        }
        c.account().addProperty(JSO_ATT_NOTIFICATION_TYPE, c.str(JSO_ATT_NOTIFICATION_TYPE, ""));
        return Call.ok();
    }

    static JsonObject geoNotification(Call c) {
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_NOTIFICATION_TYPE,
                Call.str(c.account(), JSO_ATT_NOTIFICATION_TYPE, JSO_VALUE_NOTIFICATION_TYPE_APP));
        return out;
    }

    static JsonObject businessLinks(Call c) {
        JsonObject links = c.state.object("links");
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_PICK_ME_UP_LINK, c.state.url(Call.str(links, JSO_ATT_PICK_ME_UP_LINK, "")));
        out.addProperty(JSO_ATT_FORGET_PASSWORD_MAIL_LINK, c.state.url(Call.str(links, JSO_ATT_FORGET_PASSWORD_MAIL_LINK, "")));
        return out;
    }

    /** The surveys the user has not answered yet, stamped with the time of this answer. */
    static JsonObject surveyList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.list("surveys")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_LOCATION_PK, Call.str(s, JSO_ATT_LOCATION_PK, ""));
            o.addProperty(JSO_ATT_SURVEY_URL, c.state.url(Call.str(s, JSO_ATT_SURVEY_URL, "")));
            o.addProperty(JSO_ATT_TIMES, Call.integer(s, JSO_ATT_TIMES, 1));
            o.addProperty(JSO_ATT_STATUS, Call.integer(s, JSO_ATT_STATUS, 0));
            list.add(o);
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_USERID, c.userId());
        out.addProperty(JSO_ATT_VIN, c.str(JSO_ATT_VIN, ""));
        out.addProperty(JSO_ATT_TIME_STAMP, CarCloudState.now());
        out.add(JSO_ATT_SURVEY_LIST, list);
        return out;
    }

    // ---- account recovery ----

    static JsonObject forgetAccount(Call c) {
        String contact = c.str(JSO_ATT_CONTACT_INFO, "");
        JsonObject a = c.state.accountByLogin(contact);
        if (a == null) {
            return Call.error(CODE_NOT_FOUND, "no account with this contact");
        }
        System.out.println("car-cloud stand-in: login name " + Call.str(a, JSO_ATT_LOGIN_NAME, "") + " sent to " + contact);
        return Call.ok();
    }

    /**
     * The ways the account's password can be reset: its mobile and its mail, each only when the
     * account has one (the app masks them itself and offers only the ways it is given).
     */
    static JsonObject forgetPasswordMethods(Call c) {
        JsonObject a = c.state.accountByLogin(c.str(JSO_ATT_LOGIN_NAME, ""));
        if (a == null) {
            return Call.error(CODE_NOT_FOUND, "no such account");
        }
        JsonObject out = Call.ok();
        if (!Call.str(a, JSO_ATT_MOBILE, "").isEmpty()) {
            out.addProperty(JSO_ATT_MOBILE, Call.str(a, JSO_ATT_MOBILE, ""));
        }
        if (!Call.str(a, JSO_ATT_EMAIL, "").isEmpty()) {
            out.addProperty(JSO_ATT_MAIL, Call.str(a, JSO_ATT_EMAIL, ""));
        }
        out.addProperty(JSO_ATT_SECURITY_QUESTION, Call.integer(a, JSO_ATT_SECURITY_QUESTION, 0));
        out.addProperty(JSO_ATT_ACCESS_TOKEN, "");
        return out;
    }

    static JsonObject forgetPasswordMail(Call c) {
        JsonObject a = c.state.accountByLogin(c.str(JSO_ATT_LOGIN_NAME, ""));
        if (a == null || Call.str(a, JSO_ATT_EMAIL, "").isEmpty()) {
            return Call.error(CODE_NOT_FOUND, "no mail for this account");
        }
        String token = c.state.randomDigits(12);
        c.state.resetTokens.put(token, Call.integer(a, JSO_ATT_USERID, 0));
        System.out.println("car-cloud stand-in: reset mail to " + Call.str(a, JSO_ATT_EMAIL, "") + ", token " + token);
        return Call.ok();
    }

    /** Sends a verify code to the account's mobile (the stand-in keeps it and prints it). */
    static JsonObject forgetPasswordMobile(Call c) {
        String login = c.str(JSO_ATT_LOGIN_NAME, "");
        JsonObject a = c.state.accountByLogin(login);
        if (a == null || Call.str(a, JSO_ATT_MOBILE, "").isEmpty()) {
            return Call.error(CODE_NOT_FOUND, "no mobile for this account");
        }
        String code = c.state.randomDigits(6);
        c.state.verifyCodes.put(login.toLowerCase(Locale.ROOT), code);
        System.out.println("car-cloud stand-in: verify code " + code + " sent to " + Call.str(a, JSO_ATT_MOBILE, ""));
        return Call.ok();
    }

    static JsonObject verifyMobile(Call c) {
        String login = c.str(JSO_ATT_LOGIN_NAME, "");
        JsonObject a = c.state.accountByLogin(login);
        String code = c.state.verifyCodes.get(login.toLowerCase(Locale.ROOT));
        if (a == null || code == null || !code.equals(c.str(JSO_ATT_VERIFY_CODE, ""))) {
            return Call.error(CODE_WRONG_VERIFY_CODE, "verify code does not match");
        }
        c.state.verifyCodes.remove(login.toLowerCase(Locale.ROOT));
        String token = c.state.randomDigits(12);
        c.state.resetTokens.put(token, Call.integer(a, JSO_ATT_USERID, 0));
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_SECURITY_TOKEN, token);
        return out;
    }

    static JsonObject resetPassword(Call c) {
        Integer userId = c.state.resetTokens.remove(c.str(JSO_ATT_SECURITY_TOKEN, ""));
        String password = c.str(JSO_ATT_PASSWORD, "");
        if (userId == null || password.isEmpty()) {
            return Call.error(CODE_BAD_REQUEST, "security token not valid");
        }
        c.state.account(userId).addProperty(JSO_ATT_PASSWORD, password);
        return Call.ok();
    }

    // ---- password and mobile changes ----

    static JsonObject changePassword(Call c) {
        JsonObject a = c.account();
        String password = c.str(JSO_ATT_NEW_PASSWORD, "");
        if (!c.str(JSO_ATT_ORIGINAL_PASSWORD, "").equals(Call.str(a, JSO_ATT_PASSWORD, null))) {
            return Call.error(CODE_WRONG_PASSWORD, "the present password is wrong");
        }
        if (password.isEmpty()) {
            return Call.error(CODE_BAD_REQUEST, "no new password");
        }
        a.addProperty(JSO_ATT_PASSWORD, password);
        return Call.ok();
    }

    /**
     * Checks the password and the present mobile, then sends a verify code to the new mobile (the
     * stand-in answers it too, and prints it); ConfirmChangeMobile with that code makes the change.
     */
    static JsonObject changeMobile(Call c) {
        JsonObject a = c.account();
        if (!c.str(JSO_ATT_PASSWORD, "").equals(Call.str(a, JSO_ATT_PASSWORD, null))) {
            return Call.error(CODE_WRONG_PASSWORD, "the password is wrong");
        }
        if (!c.str(JSO_ATT_ORIGINAL_MOBILE, "").equals(Call.str(a, JSO_ATT_MOBILE, ""))) {
            return Call.error(CODE_BAD_REQUEST, "the present mobile does not match");
        }
        String mobile = c.str(JSO_ATT_NEW_MOBILE, "").trim();
        JsonObject other = c.state.accountByLogin(mobile);
        if (mobile.isEmpty() || (other != null && other != a)) {
            return Call.error(CODE_BAD_REQUEST, "this mobile can't be used");
        }
        String code = c.state.randomDigits(6);
        c.state.verifyCodes.put("mobile:" + c.userId() + ":" + mobile, code);
        System.out.println("car-cloud stand-in: verify code " + code + " sent to " + mobile);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_VERIFY_CODE, code);
        return out;
    }

    static JsonObject confirmChangeMobile(Call c) {
        JsonObject a = c.account();
        String mobile = c.str(JSO_ATT_NEW_MOBILE, "").trim();
        String key = "mobile:" + c.userId() + ":" + mobile;
        String code = c.state.verifyCodes.get(key);
        if (code == null || !code.equals(c.str(JSO_ATT_VERIFY_CODE, ""))
                || !c.str(JSO_ATT_ORIGINAL_MOBILE, "").equals(Call.str(a, JSO_ATT_MOBILE, ""))) {
            return Call.error(CODE_WRONG_VERIFY_CODE, "verify code does not match");
        }
        c.state.verifyCodes.remove(key);
        a.addProperty(JSO_ATT_MOBILE, mobile);
        return Call.ok();
    }

    // ---- version, splash page, uploads ----

    /** The offered version; its download link only when it is newer than the app's ("v"). */
    static JsonObject version(Call c) {
        JsonObject v = c.state.object("version");
        String offered = Call.str(v, JSO_ATT_VERSION, "");
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_VERSION, offered);
        out.addProperty(JSO_ATT_LINK, newer(offered, c.str(JSO_ATT_V, "")) ? c.state.url(Call.str(v, JSO_ATT_LINK, "")) : "");
        return out;
    }

    /** Whether dotted version a is above b, part by part ("2.1.0" above "1.0"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The content-defined page of a place in the app (its location key), in the language asked. */
    static JsonObject contentDefined(Call c) {
        JsonObject page = CarCloudState.find(c.state.list("contentDefined"), JSO_ATT_LOCATION_PK, c.str(JSO_ATT_LOCATION_PK, ""));
        JsonObject data = new JsonObject();
        data.addProperty(JSO_ATT_HAS_CONTENT, page != null);
        String language = c.str(JSO_ATT_LANGUAGE, "en");
        data.addProperty(JSO_ATT_URL, page == null ? "" : c.state.url(Call.str(page, JSO_ATT_URL, "")) + "?" + JSO_ATT_LANGUAGE + "=" + language);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_SUCCESS, true);
        out.add(JSO_ATT_DATA, data);
        return out;
    }

    /** A new file name and the address to PUT the file to; the file is then an image by that id. */
    static JsonObject uploadAddress(Call c) {
        String name = "u" + c.userId() + "_" + c.state.nextId() + ".png";
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_URL, c.state.baseUrl + "/Upload/" + name);
        out.addProperty(JSO_ATT_FILE_NAME, name);
        return out;
    }

    /** The content pages of the data file (the splash page, ...), as HTML. */
    static void content(CarCloudServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page;
        synchronized (s.state) {
            page = Call.str(s.state.object("contentPages"), path.substring(path.lastIndexOf('/') + 1), null);
        }
        if (page == null) {
            CarCloudServer.send(ex, 404, "text/plain", new byte[0]);
        } else {
            CarCloudServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        ex.close();
    }

    static void upload(CarCloudServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!"PUT".equalsIgnoreCase(ex.getRequestMethod()) || name.isEmpty()) {
            CarCloudServer.send(ex, 405, "text/plain", new byte[0]);
            ex.close();
            return;
        }
        byte[] body = CarCloudServer.readBody(ex);
        synchronized (s.state) {
            s.state.uploads.put(name, body);
        }
        CarCloudServer.send(ex, 201, "text/plain", new byte[0]);
        ex.close();
    }
}
