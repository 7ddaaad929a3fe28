/*
 * Handles the empty-star button in the long-press popup. When NetUtils.isSuccessCode accepts the
 * stored user id, a trial error toast is shown; otherwise the item at the stored position is moved
 * to index 0 through the list fragment's drop listener.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;

class FavoriteAddListener implements View.OnClickListener {
    final PoiItemLongClickListener owner;
    private final int position;

    FavoriteAddListener(PoiItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this.owner.owner.getActivity()))) {
            Toast.makeText(this.owner.owner.getActivity(), R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            this.owner.owner.dropListener.drop(this.position, 0);
        }
    }
}
