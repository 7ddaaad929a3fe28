/*
 * Shows a loading dialog, disables the send-to-car button and sends the pickup save request;
 * PickupResponseCallback later closes the dialog and enables the button again.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.ui.dialog.LoadingDialog;
import com.evdaren.qorosqloud.R;

class SendToCarClickListener implements View.OnClickListener {
    final PickMeUpFragment owner;

    SendToCarClickListener(PickMeUpFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog dialog = new LoadingDialog(this.owner.getActivity());
        dialog.setMessageResource(R.string.qoros_synchronous);
        dialog.show();
        this.owner.sendToCarButton.setEnabled(false);
        this.owner.createRequest(dialog).send();
    }
}
