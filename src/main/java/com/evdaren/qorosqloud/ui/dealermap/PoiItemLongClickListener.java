/*
 * Opens an action popup beside a long-pressed saved-place row. Rows that are EditText views, or
 * whose item is not a MyPoi, return false and leave the long press unhandled. Each popup button
 * gets a listener bound to the pressed position, and those listeners reach the list fragment
 * through this object's owner field.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

class PoiItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PoiTripListFragment owner;

    PoiItemLongClickListener(PoiTripListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if ((view instanceof EditText) || !(this.owner.adapter.getItemAt(position) instanceof MyPoi)) {
            return false;
        }
        MyPoi mypoi = (MyPoi) this.owner.adapter.getItemAt(position);
        ActionPopupWindow actionPopupWindow = new ActionPopupWindow(this.owner.getActivity(), -2, view.getHeight());
        actionPopupWindow.clearButtons();
        // The star button appears only when the adapter is not filtering and the poi type is 1 or
        // 2; the favourite flag decides whether its icon and listener add or remove.
        if (!this.owner.adapter.isFiltering() && (mypoi.getPoiType() == 2 || mypoi.getPoiType() == 1)) {
            if (mypoi.isFavorite()) {
                actionPopupWindow.addButton(R.drawable.icon_star_r, new FavoriteRemoveListener(this, position));
            } else {
                actionPopupWindow.addButton(R.drawable.icon_star_w, new FavoriteAddListener(this, position));
            }
        }
        actionPopupWindow.addButton(R.drawable.icon_note, new NoteClickListener(this, position));
        actionPopupWindow.addButton(R.drawable.icon_delete, new DeleteClickListener(this, position));
        // Note and delete are added for every MyPoi row, after the optional star.
        actionPopupWindow.showAtItem(this.owner.listView, view, position);
        return true;
    }
}
