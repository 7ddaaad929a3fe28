/*
 * Caches the views of one search-history row and fills them. Rows alternate between a white and a
 * gray layout by position, and type 3 shows the clear row instead. bindItem returns the slot it
 * used, and setSlotClickListener then wires the click handler for that slot. The owning adapter
 * supplies the clear row's listener and enabled state.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

class HistoryViewHolder
{
    TextView buttonText;
    ViewGroup clearHistory;
    /**
     * The slot numbers are fixed in the constructor: 0 for white, 1 for gray and 2 for clear.
     * bindItem returns them and setSlotClickListener compares against them.
     */
    public final int clearSlot;
    TextView grayAddress;
    ViewGroup grayItem;
    TextView grayInfo;
    TextView whiteAddress;
    public final int graySlot;
    ImageView grayIcon;
    ImageView whiteIcon;
    TextView whiteInfo;
    ViewGroup whiteItem;
    ViewGroup starItem;
    public final int whiteSlot;
    final SearchHistoryAdapter owner;

    HistoryViewHolder(SearchHistoryAdapter searchhistoryadapter)
    {
        owner = searchhistoryadapter;
        whiteSlot = 0;
        graySlot = 1;
        clearSlot = 2;
    }

    /**
     * Example: position 3 with type 1 gives the gray layout with the time icon and returns 1. Type
     * 0 gets the star icon, and any other type except 3 gets the time icon.
     */
    public int bindItem(int position, int type, String info, String address) {
        int slot = 0;
        // The star row is hidden first because a recycled row may still show it from an earlier
        // type-2 binding.
        starItem.setVisibility(View.GONE);
        if (type == 3) {
            clearHistory.setVisibility(View.VISIBLE);
            whiteItem.setVisibility(View.GONE);
            grayItem.setVisibility(View.GONE);
            slot = clearSlot;
        } else if (position % 2 == 0) {
            whiteItem.setVisibility(View.VISIBLE);
            grayItem.setVisibility(View.GONE);
            clearHistory.setVisibility(View.GONE);
            if (type == 0) {
                whiteIcon.setImageResource(R.drawable.icon_star4);
            } else {
                whiteIcon.setImageResource(R.drawable.icon_time_search);
            }
            whiteInfo.setText(info);
            whiteAddress.setText(address);

            slot = whiteSlot;
        } else {
            whiteItem.setVisibility(View.GONE);
            grayItem.setVisibility(View.VISIBLE);
            clearHistory.setVisibility(View.GONE);
            if (type == 0) {
                grayIcon.setImageResource(R.drawable.icon_star4);
            } else {
                grayIcon.setImageResource(R.drawable.icon_time_search);
            }
            grayInfo.setText(info);
            grayAddress.setText(address);
            slot = graySlot;
        }
        return slot;
    }

    /**
     * Shows only the star item.
     */
    public void showStarItem() {
        whiteItem.setVisibility(View.GONE);
        grayItem.setVisibility(View.GONE);
        starItem.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the click listener for the given slot; the clear slot is also
     * enabled or disabled according to the adapter's clear state.
     */
    public void setSlotClickListener(int slot, View.OnClickListener clickListener) {
        if (slot == whiteSlot) {
            whiteItem.setOnClickListener(clickListener);
        } else if (slot == clearSlot) {
            // The clear slot ignores the clickListener argument and uses the adapter's shared
            // listener. Because its enabled state follows clearItemShown, the button turns
            // inactive after a clear.
            clearHistory.setOnClickListener(owner.clickListener);
            buttonText.setEnabled(owner.clearItemShown);
            clearHistory.setEnabled(owner.clearItemShown);
        } else {
            grayItem.setOnClickListener(clickListener);
        }
    }
}
