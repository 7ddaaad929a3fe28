package com.evdaren.qorosqloud.ui.carmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarRun;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

import carcloud.MyCarState;

@RunWith(RobolectricTestRunner.class)
public class CarMonitorAdapterTest extends MyCarRun {

    /** The monitor tab lists the car's status as the server holds it. */
    @Test
    public void rowsShowTyresLocationGeofenceAndCar() {
        openMyCar();
        ListView list = monitorList();
        assertEquals("[TIRE PRESSURE, 2.4, 2.4, 2.3, 2.2]", rowText(list, 0).toString());
        // the car's position, reverse-geocoded to its nearest place
        assertEquals("[CURRENT STATUS, Renmin Avenue 201 Shanghai Museum]", rowText(list, 1).toString());
        waitFor(() -> rowText(monitorList(), 2).contains("Renmin Avenue 201 Shanghai Museum is inside the 2.0 km geofence"));
        assertEquals("On", rowText(list, 2).get(1));
        assertTrue(rowText(list, 3).toString(), rowText(list, 3).get(1).startsWith("Sedan Luxury 1.6T 6-speed DCT"));
    }

    /** A car outside its geofence shows how far outside it stands. */
    @Test
    public void carOutsideGeofenceShowsDistance() {
        MyCarState.car(VIN).addProperty("lat", 31.26);
        openMyCar();
        waitFor(() -> rowText(monitorList(), 2).contains("1.5 km outside the geofence"));
    }

    /** A hidden car location shows the notice, and its row opens the car settings, not the map. */
    @Test
    public void hiddenLocationOpensCarSettings() {
        MyCarState.car(VIN).addProperty("showCarLocation", false);
        openMyCar();
        ListView list = monitorList();
        waitFor(() -> rowText(monitorList(), 1).contains("Car location is hidden"));
        shadowOf(main).clearNextStartedActivities();
        tapRow(list, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCarDetails.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Share on the location row's menu draws the location image and shares it where picked, once
     * the card has room for it.
     */
    @Test
    public void shareCarLocationImage() {
        openMyCar();
        clickLastPopupButton(monitorList(), 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("[Share to Weibo, Share to WeChat Moments, Share to a WeChat friend, Cancel]",
                visibleTexts(share.getWindow().getDecorView()).toString());
        ListView items = findList(share.getWindow().getDecorView());
        shadowOf(main).clearNextStartedActivities();
        // no room on the card for the image: the user is told, nothing is shared
        items.getChildAt(0).findViewById(R.id.item_layout).performClick();
        assertEquals("Not enough space on the SD card.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        clickLastPopupButton(monitorList(), 1);
        items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Intent weibo = shadowOf(main).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        File image = new File(weibo.getStringExtra("com.sina.share_image"));
        assertTrue(image.length() > 0);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
