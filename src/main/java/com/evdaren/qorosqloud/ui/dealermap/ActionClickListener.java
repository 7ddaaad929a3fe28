/*
 * Opens the share image for the dealer map when the attached view is clicked, using the owning
 * fragment's context.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class ActionClickListener
    implements android.view.View.OnClickListener {

    final DealerMapFragment owner;

    ActionClickListener(DealerMapFragment dealermapfragment)
    {
        owner = dealermapfragment;
    }

    @Override
    public final void onClick(View view)
    {
        owner.loadShareImage(owner.context);
    }
}
