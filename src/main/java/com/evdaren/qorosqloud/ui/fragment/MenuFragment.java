/*
 * Side menu list. onActivityCreated fills a MenuAdapter with the cached UserInfo as row 0, then
 * MenuItem2 rows whose ids equal their positions (1 to 5 and 7 to 10) around a plain Object at
 * position 6. A row click goes through MenuItemClickListener, which highlights the row and then,
 * only for MenuItem2 rows, calls the activity's switchSection with the item id and the highlighted
 * view. onMenuItemClick does the same but uses the position itself as the section id.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMenuBase;
import com.evdaren.qorosqloud.ui.adapter.menu.MenuAdapter;
import com.evdaren.qorosqloud.ui.adapter.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑的菜单
 */
public class MenuFragment extends ListFragment {

    /**
     * Holds the section id last passed to switchSection, not a list position; it is 0 until a
     * section is chosen.
     */
    private int selectedPosition;
    private MenuAdapter menuAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
    /**
     * This is the row view currently drawn white; highlightItem swaps it out.
     */
    private View selectedView;

    private void selectItem(int position) {
        if (getActivity() != null && getActivity() instanceof ActivityMenuBase) {
            ActivityMenuBase mainActivity = (ActivityMenuBase) getActivity();
            // The UserInfo row and the plain Object at position 6 stop here. They still get
            // highlighted by the listener, but they switch no section.
            if (!(menuAdapter.getItem(position) instanceof MenuItem2))
                return;
            int id = ((MenuItem2) menuAdapter.getItem(position)).getId();
            mainActivity.switchSection(id, getSelectedView());
            selectedPosition = id;


        }
    }

    private void setSelectedView(View view) {
        this.selectedView = view;
    }

    // 供同包的点击监听调用私有的 selectItem
    static void selectItemOf(MenuFragment menuFragment, int position) {
        menuFragment.selectItem(position);
    }

    public void onMenuItemClick(int position, View v) {
        if (getActivity() == null)
            return;

        // The highlight happens even when the host is not an ActivityMenuBase.
        highlightItem(v, position);
        if (getActivity() instanceof ActivityMenuBase) {
            ActivityMenuBase mainActivity = (ActivityMenuBase) getActivity();
            // The position is used as the section id. With the list built in onActivityCreated
            // each MenuItem2 sits at the position equal to its id, e.g. position 8 opens id 8.
            mainActivity.switchSection(position, getSelectedView());
            selectedPosition = position;
        }


    }

    public void highlightItem(View v, int position) {
        // Tapping the highlighted row again leaves the colors as they are.
        if (v == getSelectedView()) {
            return;
        }

        // Only TextView rows change color; any other view is still stored as the selected one.
        if (getSelectedView() != null
                && getSelectedView() instanceof TextView) {
            ((TextView) getSelectedView()).setTextColor(getActivity()
                    .getResources().getColor(R.color.gray));
        }
        setSelectedView(v);
        if (getSelectedView() instanceof TextView) {
            ((TextView) getSelectedView()).setTextColor(getActivity()
                    .getResources().getColor(R.color.white));
        }
    }

    public View getSelectedView() {
        return selectedView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public void refreshMenu() {
        menuAdapter.refresh();
        menuAdapter.refreshUserInfo();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Object> array = new ArrayList<>();
        // Row 0 is whatever the cache holds under this activity's toString() and the user-info
        // key.
        array.add((UserInfo) HashtableCache.get(getActivity().toString(), getActivity().getString(R.string.DATA_OBJ_USERINFO)));
        array.add(new MenuItem2(getString(R.string.dashboard),
                R.drawable.icon_dashboard, 1));
        array.add(new MenuItem2(getString(R.string.my_car),
                R.drawable.icon_mycar, 2));
        array.add(new MenuItem2(getString(R.string.navigation),
                R.drawable.icon_navigation, 3));
        array.add(new MenuItem2(getString(R.string.my_achievement),
                R.drawable.icon_achivement, 4));

        array.add(new MenuItem2(getString(R.string.profile_setting),
                R.drawable.icon_setting, 5));

        // This plain Object is not a MenuItem2, so clicking it switches nothing. It also keeps the
        // later items at positions equal to their ids.
        array.add(new Object());

        array.add(new MenuItem2(getString(R.string.live_chat),
                R.drawable.icon_chat, 7));
        array.add(new MenuItem2(getString(R.string.road_assistance),
                R.drawable.icon_assistance, 8));
        array.add(new MenuItem2(getString(R.string.about),
                R.drawable.icon_about, 9));
        array.add(new MenuItem2(getString(R.string.logout),
                R.drawable.icon_logout, 10));


        menuAdapter = new MenuAdapter(getActivity(), array, this);
        setListAdapter(menuAdapter);
        getListView().setOnItemClickListener(itemClickListener);
        // A transparent cache color hint stops the list from drawing a solid color behind its rows
        // while it scrolls.
        getListView().setCacheColorHint(0x00000000);
    }
}
