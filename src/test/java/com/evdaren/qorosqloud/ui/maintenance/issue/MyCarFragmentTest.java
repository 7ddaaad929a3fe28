package com.evdaren.qorosqloud.ui.maintenance.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.R;

import carcloud.MyCarState;

@RunWith(RobolectricTestRunner.class)
public class MyCarFragmentTest extends MyCarRun {

    /** Page 0 flips to the car's mileage, page 1 to the kilometres left to the next service. */
    @Test
    public void meterPagesShowMileageAndKilometresToService() {
        openMyCar();
        assertEquals("12840", meter(0));
        // next service at 7400 + 7500 = 14900 km: 2060 km to go, no overdue alert
        assertEquals("2060", meter(1));
        assertEquals(View.INVISIBLE, myCar.pageViews.get(1).findViewById(R.id.over_alert_text).getVisibility());
        // the maintenance tab turns the cover to its page; its history line names the service's dealer
        myCar.tabHost.setCurrentTab(1);
        idle();
        assertEquals(1, myCar.contentPager.getCurrentItem());
        assertEquals(1, myCar.titlePager.getCurrentItem());
        waitFor(() -> rowText(maintenanceList(), 1).contains("Shanghai Pudong Dealer"));
    }

    /** A car past its service mileage shows the overdue alert and no kilometres left. */
    @Test
    public void pastServiceMileageShowsOverdueAlert() throws Exception {
        MyCarState.car(VIN).addProperty("mileage", 15200);
        openMyCar();
        assertEquals("15200", meter(0));
        assertEquals("0000", meter(1));
        assertEquals(View.VISIBLE, myCar.pageViews.get(1).findViewById(R.id.over_alert_text).getVisibility());
    }

    /** A pull on the cover reloads every part from the server. */
    @Test
    public void pullToRefreshReloadsAllParts() {
        openMyCar();
        MyCarState.car(VIN).addProperty("mileage", 13000);
        MyCarState.car(VIN).getAsJsonObject("geofence").addProperty("radius", 5000);
        // the drag as the cover's scroll view reports it: pulled past the bar, released, confirmed
        int pulled = -2 * myCar.refreshListener.getPullHeight();
        myCar.refreshListener.startDrag(pulled);
        myCar.refreshListener.release(pulled);
        myCar.refreshListener.finishDrag();
        myCar.refreshListener.startRefresh();
        waitFor(() -> "13000".equals(meter(0)));
        assertEquals("1900", meter(1));
        waitFor(() -> rowText(monitorList(), 2).toString().contains("inside the 5.0 km geofence"));
    }
}
