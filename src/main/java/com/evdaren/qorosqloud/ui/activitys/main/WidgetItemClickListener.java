/*
 * Toggles the tapped widget in AddWidgetActivity's grid and skips items whose title equals the
 * unknow string. When the item reports itself available for the current widgetConfig, it shows the
 * lock-trip toast before toggling.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.view.View;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.LandingItem;

class WidgetItemClickListener implements AdapterView.OnItemClickListener {
    final AddWidgetActivity activity;

    WidgetItemClickListener(AddWidgetActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same position indexes widgetList and the adapter's toggleItem, so both must keep the
        // same order.
        LandingItem landingItem = (LandingItem) activity.widgetList.get(position);
        String title = landingItem.getTitle(activity);
        if (!title.equals(activity.getString(R.string.unknow))) {
            if (landingItem.isAvailable(activity, activity.widgetConfig)) {
                activity.showLockTripToast();
            }
            activity.widgetAdapter.toggleItem(position);
        }
    }
}
