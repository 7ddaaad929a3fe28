/*
 * Click handler whose only action is to call the cover view's shareCover.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainCoverView coverView;

    RefreshClickListener(MainCoverView coverView) {
        this.coverView=coverView;
    }

    @Override
    public void onClick(View v) {
        coverView.shareCover();
    }
}
