/*
 * Switches the appointment pager to the first service page. It carries the remark from the page
 * currently shown over to page 0, so the text survives the tab change.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.view.View;

import com.evdaren.qorosqloud.ui.maintenance.issue.DealerBaseFragment;

class FirstServiceTabClickListener implements View.OnClickListener {
    final ActivityNewAppointment activity;

    FirstServiceTabClickListener(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is read before setCurrentItem, while getCurrentItem still names the page being
        // left; reading it afterwards would copy page 0's own remark.
        DealerBaseFragment fragment = this.activity.pagerAdapter.getFragments()[this.activity.contentPager.getCurrentItem()];
        this.activity.selectedServiceName = fragment.getRemark();
        this.activity.contentPager.setCurrentItem(0);
        this.activity.showServiceType(0);
        this.activity.pagerAdapter.getFragments()[0].setRemark(this.activity.selectedServiceName);
    }
}
