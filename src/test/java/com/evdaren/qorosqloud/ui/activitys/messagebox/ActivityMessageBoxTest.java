package com.evdaren.qorosqloud.ui.activitys.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.connect.notification.JPushReceiver;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

import cn.jpush.android.api.JPushInterface;

/** The message box screen a geofence push opens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageBoxTest extends SocialRun {

    /** A geofence push arrives, then the user opens its notification. */
    private ActivityMessageBox openFromGeofencePush(ActivityMain main) throws Exception {
        JSONObject payload = new JSONObject();
        payload.put(main.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE), main.getString(R.string.NOTI_GEOFENCING));
        payload.put(main.getString(R.string.NOTI_JSO_ATT_KEY), "k1");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_USER_ID), 10001);
        payload.put(main.getString(R.string.NOTI_JSO_ATT_MESSAGECN), "车辆离开电子围栏");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_MESSAGEEN), "Your car left the geofence");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_CENTER_LOGITITUDE), "121.47");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_CENTER_LATITUDE), "31.23");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_CAR_LOGITITUDE), "121.60");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_CAR_LATITUDE), "31.30");
        payload.put(main.getString(R.string.NOTI_JSO_ATT_VIN), "LQC1A2B3C4D000001");
        JPushReceiver receiver = new JPushReceiver();
        receiver.onReceive(main, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1").putExtra(JPushInterface.EXTRA_EXTRA, payload.toString()));
        receiver.onReceive(main, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
        return follow(main, ActivityMessageBox.class);
    }

    @Test
    public void aGeofencePushOpensTheMessageBoxWhereALongPressRemovesAMessage() throws Exception {
        ActivityMain main = logInToMain();
        ActivityMessageBox box = openFromGeofencePush(main);
        ListView list = (ListView) box.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, box.findViewById(R.id.title_layout).getVisibility());
        assertTrue(rows(list).containsAll(java.util.List.of("Service reminder", "A place for you", "Welcome")));

        // a long press offers the delete button, which asks before removing the one message
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains("A place for you")) {
                list.getChildAt(i).findViewById(R.id.item_layout).performLongClick();
            }
        }
        ((ViewGroup) ActionPopupWindow.current.getContentView()).getChildAt(0).performClick();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete 1 messages?"));
        pressDialogButton("Confirm");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(list).contains("A place for you"));
        // the payload is used once
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("m1"));
    }

    @Test
    public void removingEveryMessageEmptiesTheBox() throws Exception {
        ActivityMessageBox box = openFromGeofencePush(logInToMain());
        ListView list = (ListView) box.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        box.findViewById(R.id.mb_edit_btn).performClick();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.item_layout).performClick();
        }
        box.findViewById(R.id.delete_msg_btn).performClick();
        pressDialogButton("Confirm");
        settle();
        // the box now says it has no messages and lists none
        assertEquals(rows(list).toString(), 0, list.getAdapter().getCount());
        assertTrue(visibleTexts(box.findViewById(R.id.no_message)).contains("No data"));
    }
}
