/*
 * Handles the filled-star button in the long-press popup. After the same user-id check as the
 * other popup buttons, which may show a trial error toast instead, the item at the stored position
 * is dropped at the index the adapter reports for its divider in the fragment's item list.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;

class FavoriteRemoveListener implements View.OnClickListener {
    final PoiItemLongClickListener owner;
    private final int position;

    FavoriteRemoveListener(PoiItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this.owner.owner.getActivity()))) {
            Toast.makeText(this.owner.owner.getActivity(), R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            this.owner.owner.dropListener.drop(this.position, this.owner.owner.adapter.indexOfDivider(this.owner.owner.items));
        }
    }
}
