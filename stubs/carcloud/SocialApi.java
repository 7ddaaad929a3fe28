/*
 * Stands in for the car-cloud server's friends endpoints: the friend list, searching for new
 * friends, invitations (send, accept, decline) and removing a friend.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

final class SocialApi {

    /** InvitationAction's actions. */
    static final int ACCEPT = 1;
    static final int DECLINE = 2;

    private SocialApi() {
    }

    static void register(CarCloudServer s) {
        s.json("/Social/GetFriendList.ashx", DATA_OBJ_GET_FRIEND_LIST, false, SocialApi::friends);
        s.json("/Social/SearchNewFriend.ashx", DATA_OBJ_SEARCH_NEW_FRIEND, false, SocialApi::search);
        s.json("/Social/InvitationList.ashx", DATA_OBJ_INVITATION_LIST, false, SocialApi::invitations);
        s.json("/Social/InviteFriend.ashx", DATA_OBJ_INVITE_FRIEND, false, SocialApi::invite);
        s.json("/Social/InvitationAction.ashx", DATA_OBJ_INVITATION_ACTION, false, SocialApi::answer);
        s.json("/Social/RemoveFriend.ashx", DATA_OBJ_REMOVE_FRIEND, false, SocialApi::remove);
    }

    static JsonObject profile(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty(JSO_ATT_USERID, Call.integer(a, JSO_ATT_USERID, 0));
        o.addProperty(JSO_ATT_NICKNAME, Call.str(a, JSO_ATT_NICKNAME, ""));
        o.addProperty(JSO_ATT_ICON, Call.str(a, JSO_ATT_USER_ICON_ID, ""));
        return o;
    }

    static boolean isFriend(JsonObject a, int userId) {
        return Call.array(a, "friends").contains(new JsonPrimitive(userId));
    }

    static JsonObject paged(Call c, JsonArray all, String key) {
        int pageIndex = Math.max(c.integer(JSO_ATT_PAGE_INDEX, 1), 1);
        int pageSize = Math.max(c.integer(JSO_ATT_PAGE_SIZE, Math.max(all.size(), 1)), 1);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            page.add(all.get(i));
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_COUNT, all.size());
        out.add(key, page);
        return out;
    }

    static JsonObject friends(Call c) {
        JsonArray all = new JsonArray();
        for (JsonElement id : Call.array(c.account(), "friends")) {
            JsonObject f = c.state.account(id.getAsInt());
            if (f != null) {
                all.add(profile(f));
            }
        }
        return paged(c, all, JSO_ATT_FRIENDS);
    }

    /** Users, not yet friends, whose nickname or login name holds the keyword. */
    static JsonObject search(Call c) {
        String keyword = c.str(JSO_ATT_KEYWORD, "").trim().toLowerCase(Locale.ROOT);
        JsonObject me = c.account();
        JsonArray all = new JsonArray();
        for (JsonElement e : c.state.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            int id = Call.integer(a, JSO_ATT_USERID, 0);
            String text = (Call.str(a, JSO_ATT_NICKNAME, "") + " " + Call.str(a, JSO_ATT_LOGIN_NAME, "")).toLowerCase(Locale.ROOT);
            if (id != c.userId() && !isFriend(me, id) && !keyword.isEmpty() && text.contains(keyword)) {
                all.add(profile(a));
            }
        }
        return paged(c, all, JSO_ATT_USERS);
    }

    static JsonObject invitations(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Call.array(c.account(), "invitations")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject from = c.state.account(Call.integer(i, JSO_ATT_FROM, 0));
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_FROM, Call.integer(i, JSO_ATT_FROM, 0));
            o.addProperty(JSO_ATT_NICKNAME, Call.str(from, JSO_ATT_NICKNAME, ""));
            o.addProperty(JSO_ATT_ICON, Call.str(from, JSO_ATT_USER_ICON_ID, ""));
            o.addProperty(JSO_ATT_INVITATION_MESSAGE, Call.str(i, JSO_ATT_INVITATION_MESSAGE, ""));
            o.addProperty(JSO_ATT_TIME, Call.lng(i, JSO_ATT_TIME, 0));
            list.add(o);
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_INVITATIONS, list);
        return out;
    }

    /** Leaves an invitation with the user asked (one per sender). */
    static JsonObject invite(Call c) {
        int target = c.integer(JSO_ATT_TARGET_USERID, -1);
        JsonObject to = c.state.account(target);
        if (to == null || target == c.userId()) {
            return Call.error(CODE_NOT_FOUND, "no such user");
        }
        if (isFriend(c.account(), target)) {
            return Call.error(CODE_BAD_REQUEST, "already friends");
        }
        JsonArray invitations = Call.array(to, "invitations");
        CarCloudState.remove(invitations, JSO_ATT_FROM, String.valueOf(c.userId()));
        JsonObject i = new JsonObject();
        i.addProperty(JSO_ATT_FROM, c.userId());
        i.addProperty(JSO_ATT_INVITATION_MESSAGE, c.str(JSO_ATT_INVITATION_MESSAGE, ""));
        i.addProperty(JSO_ATT_TIME, CarCloudState.now());
        invitations.add(i);
        return Call.ok();
    }

    /** Accepts (both become friends) or declines the invitation from the user named. */
    static JsonObject answer(Call c) {
        int from = c.integer(JSO_ATT_TARGET_USERID, -1);
        int action = c.integer(JSO_ATT_ACTION, -1);
        JsonObject me = c.account();
        JsonObject other = c.state.account(from);
        if (other == null || !CarCloudState.remove(Call.array(me, "invitations"), JSO_ATT_FROM, String.valueOf(from))) {
            return Call.error(CODE_NOT_FOUND, "no invitation from this user");
        }
        if (action == ACCEPT) {
            if (!isFriend(me, from)) {
                Call.array(me, "friends").add(from);
            }
            if (!isFriend(other, c.userId())) {
                Call.array(other, "friends").add(c.userId());
            }
        } else if (action != DECLINE) {
            return Call.error(CODE_BAD_REQUEST, "unknown action");
        }
        return Call.ok();
    }

    static JsonObject remove(Call c) {
        int friend = c.integer(JSO_ATT_FRIEND_ID, -1);
        JsonObject me = c.account();
        if (!Call.array(me, "friends").remove(new JsonPrimitive(friend))) {
            return Call.error(CODE_NOT_FOUND, "not a friend");
        }
        JsonObject other = c.state.account(friend);
        if (other != null) {
            Call.array(other, "friends").remove(new JsonPrimitive(c.userId()));
        }
        return Call.ok();
    }
}
