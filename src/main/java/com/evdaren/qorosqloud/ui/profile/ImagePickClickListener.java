/*
 * Handles a tap by reading the stored user id. When NetUtils.isSuccessCode accepts it, shows the
 * trial_error toast and stops. Otherwise it opens a list dialog of the cemare_array entries, whose
 * item clicks go to ImagePickItemListener.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;

class ImagePickClickListener implements android.view.View.OnClickListener {
    ImagePickClickListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int userId = AppSettings.getUserId(fragment.getActivity());
        boolean isTrial = NetUtils.isSuccessCode(userId);
        if (isTrial) {
            Toast.makeText(fragment.getActivity(), R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            String avatarArray[] = fragment.getResources().getStringArray(R.array.cemare_array);
            // The item listener reaches the fragment through this object, and it acts on positions
            // 0 and 1 in the order of the array.
            fragment.showListDialog(avatarArray, new ImagePickItemListener(this));
        }
    }

    final ProfileSettingsFragment fragment;
}
