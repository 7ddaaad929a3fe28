/*
 * Handles a tap on one bottom list row. It reads the row index from the view tag, forwards it to
 * the dialog's item listener when one is set, and then dismisses the dialog in every case.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.view.View;

/**
 * 列表点击事件
 */
class BottomListItemListener implements View.OnClickListener {

    final BottomListAdapter adapter;
    
    BottomListItemListener(BottomListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (this.adapter.dialog.itemClickListener != null) {
            // The id argument is the tapped view's id, not the adapter's item id.
            this.adapter.dialog.itemClickListener.onItemClick(this.adapter.dialog.listView, v, index, v.getId());
        }
        this.adapter.dialog.dismiss();
    }

}
