/*
 * Handles the delete button of the long-press popup for the saved place at a fixed list position.
 * When NetUtils.isSuccessCode accepts the stored user id, a trial error toast is shown instead;
 * otherwise the position is passed to the list fragment's remove listener.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;

class DeleteClickListener implements View.OnClickListener {
    final PoiItemLongClickListener owner;
    private final int position;

    DeleteClickListener(PoiItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this.owner.owner.getActivity()))) {
            Toast.makeText(this.owner.owner.getActivity(), R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            this.owner.owner.removeListener.remove(this.position);
        }
    }
}
