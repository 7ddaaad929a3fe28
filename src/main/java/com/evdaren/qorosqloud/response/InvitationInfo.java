/*
 * Holds one invitation: the sender's user id, nickname, icon, message and time, read directly from
 * the given object with no unwrapping by key. The JSON constructor parses at once; the empty
 * constructor leaves numbers at 0 and strings null. With AppLog.enabled each missing field keeps
 * its default; otherwise the first missing field throws JSONException out of the constructor.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationInfo {
    private int fromUserId;
    private String nickname;
    private String icon;
    private String invitationMessage;
    /**
     * Kept as the raw long from the time field.
     */
    private long invitationTime;

    public InvitationInfo() {

    }

    public InvitationInfo(Context ctx, JSONObject json) throws JSONException {
        parseInvitation(ctx, json);
    }

    /**
     * Unlike the response classes there is no status code here; the caller passes an object that
     * is already one invitation entry.
     */
    private void parseInvitation(Context ctx, JSONObject json) throws JSONException {
        if (AppLog.enabled) {
            try {
                fromUserId = json.getInt(ctx.getString(R.string.JSO_ATT_FROM));
            } catch (JSONException ignore) {
            }
            try {
                nickname = json.getString(ctx.getString(R.string.JSO_ATT_NICKNAME));
            } catch (JSONException ignore) {
            }
            try {
                icon = json.getString(ctx.getString(R.string.JSO_ATT_ICON));
            } catch (JSONException ignore) {
            }
            try {
                invitationMessage = json.getString(ctx.getString(R.string.JSO_ATT_INVITATION_MESSAGE));
            } catch (JSONException ignore) {
            }
            try {
                invitationTime = json.getLong(ctx.getString(R.string.JSO_ATT_TIME));
            } catch (JSONException ignore) {
            }
        } else {
            fromUserId = json.getInt(ctx.getString(R.string.JSO_ATT_FROM));
            nickname = json.getString(ctx.getString(R.string.JSO_ATT_NICKNAME));
            icon = json.getString(ctx.getString(R.string.JSO_ATT_ICON));
            invitationMessage = json.getString(ctx.getString(R.string.JSO_ATT_INVITATION_MESSAGE));
            invitationTime = json.getLong(ctx.getString(R.string.JSO_ATT_TIME));
        }
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getInvitationMessage() {
        return invitationMessage;
    }
}
