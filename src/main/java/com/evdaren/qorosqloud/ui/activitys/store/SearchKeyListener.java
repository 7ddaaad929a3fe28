/*
 * Key listener for dialogs that consumes the search key and lets every other key through
 * unchanged.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog的搜索键监听.
 */
class SearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截搜索
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true marks the event handled, so the dialog takes no further action on it.
            return true;
        }
        return false;
    }
}
