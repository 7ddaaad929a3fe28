/*
 * Cancel handler for the resend confirmation dialog; it does no work, so the failed message stays
 * as it was.
 */
package com.garvatia.livechat;

import android.content.DialogInterface;

class ResendCancelListener implements DialogInterface.OnClickListener {

	final ErrorResendListener owner;

    ResendCancelListener(ErrorResendListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog just closes
    }
}
