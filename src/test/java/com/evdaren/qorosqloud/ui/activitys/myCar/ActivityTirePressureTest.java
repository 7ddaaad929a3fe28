package com.evdaren.qorosqloud.ui.activitys.myCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarRun;

import carcloud.MyCarState;

@RunWith(RobolectricTestRunner.class)
public class ActivityTirePressureTest extends MyCarRun {

    private ActivityTirePressure openTires() {
        openMyCar();
        tapRow(monitorList(), 0);
        return follow(main, ActivityTirePressure.class);
    }

    /** The monitor's tyre row opens the four tyres with their pressures and levels. */
    @Test
    public void tyreRowOpensFourTyres() {
        ActivityTirePressure tires = openTires();
        List<String> shown = visibleTexts(tires.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("2.4", "Front left Normal",
                "Front right Normal", "2.3", "Rear left Normal", "2.2", "Rear right Normal")));
    }

    /** Over 2.6 bar is high, under 2.0 low, and a tyre without a reading is flagged low too. */
    @Test
    public void levelsOfEachTyre() {
        MyCarState.car(VIN).addProperty("fl", 2.8);
        MyCarState.car(VIN).addProperty("fr", 1.8);
        MyCarState.car(VIN).addProperty("rl", 0);
        ActivityTirePressure tires = openTires();
        assertEquals("2.8", text(tires, R.id.fl_tp_value));
        assertEquals("Front left High", text(tires, R.id.fl_tp_status));
        assertEquals("Front right Low", text(tires, R.id.fr_tp_status));
        assertEquals("0.0", text(tires, R.id.rl_tp_value));
        assertEquals("Rear left Low", text(tires, R.id.rl_tp_status));
        assertEquals("Rear right Normal", text(tires, R.id.rr_tp_status));
        // the monitor's tyre row, made small, names the tyres out of range
        clickLastPopupButton(monitorList(), 0);
        assertEquals("[TIRE PRESSURE, Front left, Front right, Rear left: tire pressure abnormal]", rowText(monitorList(), 0).toString());
    }

    /** With no reading from any tyre, every value says so and the levels are hidden. */
    @Test
    public void noReadingFromAnyTyre() {
        for (String tyre : new String[] {"fl", "fr", "rl", "rr"}) {
            MyCarState.car(VIN).addProperty(tyre, 0);
        }
        ActivityTirePressure tires = openTires();
        assertEquals("No data", text(tires, R.id.fl_tp_value));
        assertEquals("No data", text(tires, R.id.rr_tp_value));
        assertEquals(View.GONE, tires.findViewById(R.id.fl_tp_status).getVisibility());
        assertEquals(View.GONE, tires.findViewById(R.id.rr_tp_status).getVisibility());
    }

    private static String text(ActivityTirePressure a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
