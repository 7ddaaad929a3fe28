package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarRun;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityCarLocationTest extends MyCarRun {

    /** The monitor's location row opens the car on the map with its place, and shares its image. */
    @Test
    public void locationRowOpensCarOnMapAndShares() {
        openMyCar();
        tapRow(monitorList(), 1);
        ActivityCarLocation map = follow(main, ActivityCarLocation.class);
        waitFor(() -> "Renmin Avenue 201".equals(map.addressText.getText().toString()));
        assertEquals("Shanghai Museum", map.nameText.getText().toString());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // the share button's icon takes the tap
        map.findViewById(R.id.share_btn).findViewById(R.id.imageView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomListDialog && ShadowDialog.getLatestDialog() != before);
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Intent weibo = shadowOf(map).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertTrue(new File(weibo.getStringExtra("com.sina.share_image")).length() > 0);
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
