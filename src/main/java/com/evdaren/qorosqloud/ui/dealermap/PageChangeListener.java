/*
 * Keeps the dealer map's highlighted marker and arrows in step with the selected pager page.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

import com.amap.api.maps.model.Marker;

class PageChangeListener
    implements OnPageChangeListener {

    final DealerMapFragment owner;

    PageChangeListener(DealerMapFragment dealermapfragment)
    {
        owner = dealermapfragment;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        Log.e("", "*******mOnPageChangeListener***************");
        // Pages beyond the marker list get no highlight, which avoids an out-of-range get.
        if (position < owner.markers.size())
        {
            owner.highlightMarker((Marker)owner.markers.get(position));
        }
        // Arrows are updated for every page, including those without a marker.
        owner.updateArrows(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
}
