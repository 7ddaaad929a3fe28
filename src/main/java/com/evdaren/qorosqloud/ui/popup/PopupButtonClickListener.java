/*
 * Wraps a button's click handler so that the owning popup is dismissed right after the handler
 * runs.
 */
package com.evdaren.qorosqloud.ui.popup;

import android.view.View;

class PopupButtonClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    final ActionPopupWindow popup;

    PopupButtonClickListener(ActionPopupWindow popup, View.OnClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The wrapped handler runs first, so it still sees the popup showing.
        listener.onClick(v);
        popup.dismiss();

    }
}
