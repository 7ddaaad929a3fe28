/*
 * Reacts to the sliding panel over the dealer map. Each slide step records the offset, lifts the
 * main view by a third of the slide and switches the drag handle's background. Expand and collapse
 * swap the arrow icon.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelSlideListener
    implements SlidingUpPanelLayout.PanelSlideListener {

    final DealerMapFragment owner;

    PanelSlideListener(DealerMapFragment dealermapfragment)
    {
        owner = dealermapfragment;
    }

    @Override
    public final void onPanelHidden(View view)
    {
        Log.e("", "onPanelHidden");
    }

    @Override
    public final void onPanelSlide(View view, float offset)
    {
        owner.setPanelOffset(offset);
        // The height is scaled by offset and divided by 3, negated to move up: a 900 px view at
        // offset 0.5 is moved up 150 px.
        float translation = -owner.mainView.getMeasuredHeight() * offset / 3F;
        // setTranslationY exists on views only from API 11. Older devices go through the
        // AnimatorProxy wrapper instead.
        if (Build.VERSION.SDK_INT >= 11)
        {
            owner.mainView.setTranslationY(translation);
        } else
        {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(owner.mainView).setTranslationY(translation);
        }
        // Only a fully open panel (offset 1 or more) gets the white background. Any partial offset
        // is transparent.
        if (offset >= 1.0F)
        {
            owner.dragView.setBackgroundColor(owner.context.getResources().getColor(R.color.white));
        } else
        {
            owner.dragView.setBackgroundColor(owner.context.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public final void onPanelExpanded(View view)
    {
        // The down icon shows while the panel is open, and the up icon shows after it collapses.
        owner.upDownIcon.setImageResource(R.drawable.icon_down);
    }

    @Override
    public final void onPanelCollapsed(View view)
    {
        owner.upDownIcon.setImageResource(R.drawable.icon_up);
    }

    @Override
    public final void onPanelAnchored(View view)
    {
        Log.e("", "onPanelAnchored");
    }
}
