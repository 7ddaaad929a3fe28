/*
 * Switches the appointment pager to the second service page. It carries the remark from the page
 * being left over to page 1.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.view.View;

import com.evdaren.qorosqloud.ui.maintenance.issue.DealerBaseFragment;

class SecondServiceTabClickListener implements View.OnClickListener {
    final ActivityNewAppointment activity;

    SecondServiceTabClickListener(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is looked up before setCurrentItem, so it is the page being left. The two tab
        // listeners differ only in the target index: 1 here and 0 in the first.
        DealerBaseFragment fragment = this.activity.pagerAdapter.getFragments()[this.activity.contentPager.getCurrentItem()];
        this.activity.selectedServiceName = fragment.getRemark();
        this.activity.contentPager.setCurrentItem(1);
        this.activity.showServiceType(1);
        this.activity.pagerAdapter.getFragments()[1].setRemark(this.activity.selectedServiceName);
    }
}
