package com.evdaren.qorosqloud.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdaren.qorosqloud.response.VersionResponse;

class UpdateClickListener implements View.OnClickListener {
    final VersionCheckCallback callback;
    private final VersionResponse response;

    UpdateClickListener(VersionCheckCallback callback, VersionResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        // Opens the new version's download link, which only a newer version has.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLink().trim()));
        callback.fragment.startActivity(intent);
    }
}
