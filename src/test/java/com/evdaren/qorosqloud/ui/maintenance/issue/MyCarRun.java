package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

/**
 * Base of the my-car tests: logs in, opens the main menu's "my car" entry and waits until the
 * car's status, geofence, show-location setting and maintenance data have reached the screen.
 */
public abstract class MyCarRun extends AppRun {

    /** The seeded user's car. */
    public static final String VIN = "LQC1A2B3C4D000001";

    protected ActivityMain main;
    protected MyCarFragment myCar;

    /** Logs in as the given user and opens "my car"; returns once its data has arrived. */
    protected MyCarFragment openMyCar(String user, String password) {
        main = follow(logIn(user, password), ActivityMain.class);
        openMenuEntry(main, 2);
        myCar = (MyCarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        waitFor(() -> myCar.carStatus != null && myCar.carProfile != null && myCar.carDetails != null
                && myCar.monitorData != null && myCar.maintenance != null
                && rowText(monitorList(), 1).size() > 1);
        return myCar;
    }

    protected MyCarFragment openMyCar() {
        return openMyCar("driver", "Secret123");
    }

    /** The car monitor tab's list (tab 0), laid out tall enough to hold every row. */
    protected ListView monitorList() {
        return tabList(0);
    }

    /** The maintenance tab's list (tab 1), laid out tall enough to hold every row. */
    protected ListView maintenanceList() {
        return tabList(1);
    }

    private ListView tabList(int tab) {
        ListView list = (ListView) myCar.tabManager.getFragment(tab).getView().findViewById(R.id.inserListView1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The texts a row of the list shows. */
    protected static List<String> rowText(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row == null ? new ArrayList<String>() : visibleTexts(row);
    }

    /** The digits a flip meter on the given cover page shows, as one string. */
    protected String meter(int page) {
        return String.join("", visibleTexts(myCar.pageViews.get(page).findViewById(R.id.Flipmeter)));
    }

    /** Long-presses a row and clicks the last button of the popup it opens. */
    protected static void clickLastPopupButton(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        idle();
        List<View> buttons = new ArrayList<>();
        collectButtons(ActionPopupWindow.current.getContentView(), buttons);
        buttons.get(buttons.size() - 1).performClick();
        idle();
    }

    private static void collectButtons(View v, List<View> out) {
        if (v instanceof ImageButton) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectButtons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks a row of the list as the user's tap does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }
}
