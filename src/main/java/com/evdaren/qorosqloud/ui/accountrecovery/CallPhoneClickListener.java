package com.evdaren.qorosqloud.ui.accountrecovery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final ActivationStep1Fragment fragment;

    CallPhoneClickListener(ActivationStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL opens the dialer with the number shown in the text filled in. It does not
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + fragment.callPhoneText.getText().toString().trim()));
        fragment.startActivity(intent);
    }
}
