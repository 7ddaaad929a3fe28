/*
 * Sends a click on a side menu row to MenuFragment. The row is highlighted first and selectItem
 * runs second, so switchSection gets the newly highlighted view.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuFragment menuFragment;

    MenuItemClickListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int menuPosition,
                            long arg3) {
        menuFragment.highlightItem(arg1, menuPosition);

        MenuFragment.selectItemOf(menuFragment, menuPosition);
    }


}
