/*
 * Handles a tap on the bottom list's cancel button by closing the dialog without calling its item
 * listener.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.view.View;

/**
 * 取消点击事件
 */
class BottomListCancelListener implements View.OnClickListener {

    final BottomListDialog dialog;

    BottomListCancelListener(BottomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
