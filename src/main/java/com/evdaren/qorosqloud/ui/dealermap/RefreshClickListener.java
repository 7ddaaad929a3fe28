/*
 * Opens the map fragment's share dialog when the attached view is clicked.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class RefreshClickListener
    implements android.view.View.OnClickListener {

    final MapMainFragment owner;

    RefreshClickListener(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public final void onClick(View view)
    {
        owner.showShareDialog();
    }
}
