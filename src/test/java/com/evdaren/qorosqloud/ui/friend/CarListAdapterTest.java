package com.evdaren.qorosqloud.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityChooseCar;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

import java.util.List;

/** A car shared with the user (a sub binding) chosen from the profile's car tab. */
@RunWith(RobolectricTestRunner.class)
public class CarListAdapterTest extends SocialRun {

    @Test
    public void aCarSharedByAFriendCanBeChosen() {
        ActivityMain main = follow(logIn("mei", "Mei12345"), ActivityMain.class);
        ProfileSettingsFragment profile = openProfileTab(main, 1);
        // the users her own car is shared with: herself alone
        waitFor(() -> visibleTexts(profile.pageViews.get(1)).contains("Bound users (1)"));
        ListView tab = (ListView) profile.tabManager.getFragment(1).getView().findViewById(R.id.inserListView1);
        waitFor(() -> rows(tab).size() > 2);
        tab.performItemClick(tab.getAdapter().getView(0, null, tab), 0, 0);
        ActivityCarDetails details = follow(main, ActivityCarDetails.class);
        waitFor(() -> visibleTexts(details.getWindow().getDecorView()).contains("LQC1A2B3C4D000002"));

        ((View) withText(details.getWindow().getDecorView(), "Main user").getParent()).performClick();
        ActivityChooseCar choose = follow(details, ActivityChooseCar.class);
        ListView cars = (ListView) choose.findViewById(R.id.listView1);
        assertEquals(2, cars.getAdapter().getCount());
        List<String> shown = rows(cars);
        assertTrue(shown.toString(), shown.containsAll(List.of("Main user", "Other user")));
        // each car's model is fetched in turn from the server
        waitFor(() -> !rows(cars).contains("Loading..."));
        assertTrue(rows(cars).toString(), rows(cars).contains("Sedan"));

        View shared = null;
        for (int i = 0; i < cars.getChildCount(); i++) {
            if (visibleTexts(cars.getChildAt(i)).contains("Other user")) {
                shared = cars.getChildAt(i);
            }
        }
        shared.findViewById(R.id.item_layout).performClick();
        assertEquals("LQC1A2B3C4D000001", AppSettings.getVin(main));
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            View row = cars.getAdapter().getView(i, null, cars);
            assertEquals(visibleTexts(row).contains("Other user"), ((RadioButton) row.findViewById(R.id.select_car_btn)).isChecked());
        }
    }
}
