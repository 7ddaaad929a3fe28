/*
 * Builds and sends a POI save. The caller sets a POI id and optionally a comment; buildJson emits
 * the user id, POI id, operation type and a field chosen by that type. When NetUtils.isSuccessCode
 * accepts the stored user id, execute runs an ExperienceAccountTask instead of posting, and
 * buildJson returns null for that id. Replies from both paths go to the SavePoiParser made by
 * setCallback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class SavePoiRequest implements ApiRequest {
    Context context;
    private String comment;
    /**
     * Raw bytes, sent Base64 encoded only when operationType is 2.
     */
    private byte[] image;
    private String poiId;
    private int userId;
    /**
     * Stays -1 until a setter runs: setPoiId makes it 0 and setComment makes it 1. The last of
     * these setters called wins.
     */
    private int operationType = -1;
    private ResponseListener listener;

    public SavePoiRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    private void setOperationType(int type) {
        this.operationType = type;
    }

    public String toRequestString() {
        String requestString = null;
        JSONObject object = buildJson();
        if (object != null) {
            JSONObject savePoiWrapper = new JSONObject();
            try {
                savePoiWrapper.put(getDataObjectName(), object);
                requestString = savePoiWrapper.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestString;
    }

    public void setCallback(ResultCallback callback) {
        this.listener = new SavePoiParser(this, callback);
    }

    /**
     * Resets operationType to 0, so calling it after setComment drops the comment from the body.
     */
    public void setPoiId(String poiId) {
        this.poiId = poiId;
        setOperationType(0);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject object = null;
        // For ids that NetUtils.isSuccessCode accepts, no body is built; execute sends that case
        // through the other task.
        if (NetUtils.isSuccessCode(userId)) return object;

        try {
            JSONObject savePoi = new JSONObject();
            savePoi.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(poiId)) {
                AppLog.logWithToast(context, "aa", "PoiId == null");
            } else {
                savePoi.put(context.getString(R.string.JSO_ATT_POIID_LITTLE), poiId);

                if (operationType == -1) {
                    AppLog.logWithToast(context, "aa", "OperationType == -1");
                } else {
                    savePoi.put(context.getString(R.string.JSO_ATT_OPERATION_TYPE), operationType);
                    // Type 1 needs a non-empty comment and type 2 needs an image; if either is
                    // missing, the method returns null rather than a body without it.
                    if (operationType == 1) {
                        if (TextUtils.isEmpty(comment)) {
                            AppLog.logWithToast(context, "aa", "Comment == null");
                            return object;
                        }
                        savePoi.put(context.getString(R.string.JSO_ATT_COMMENT), comment);
                    }

                    if (operationType == 2) {
                        if (image == null) {
                            AppLog.logWithToast(context, "aa", "Image == null");
                            return object;
                        }
                        // The image is encoded as Base64 text, e.g. the three bytes of "abc"
                        // become "YWJj".
                        savePoi.put(context.getString(R.string.JSO_ATT_IMAGES), Base64.encodeBase64String(image));
                    }

                    object = savePoi;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sets operationType to 1, so it must be called after setPoiId for the comment to be sent.
     */
    public void setComment(String comment) {
        this.comment = comment;
        setOperationType(1);
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_SAVE_POI);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    /**
     * Chooses the task with the same user-id test buildJson uses; either task reports to the same
     * listener, so setCallback must run first.
     */
    public void execute() {
        if (NetUtils.isSuccessCode(userId)) {
            ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(listener);
            task.execute();
        } else {
            AuthorizedRequestTask task = new AuthorizedRequestTask();
            task.setResponseListener(listener);
            task.execute(context, "https://mobile-api.example/Plan/SavePoi.ashx", toRequestString());
        }
    }
}
