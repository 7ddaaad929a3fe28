/*
 * Click handler that opens the friend list screen in mode 1 and waits for its result.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.ui.activitys.settings.ActivityMyFriendList;

class OpenFriendListClick implements View.OnClickListener
{
    final ProfileSettingsFragment host;
    OpenFriendListClick(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onClick(View v)
    {
        // 打开朋友列表。
        Intent intent = new Intent(this.host.getActivity(), ActivityMyFriendList.class);
        intent.putExtra("mode", 1);
        // Started through the host fragment, so the result returns to the host's onActivityResult
        // under request code 4096.
        this.host.startActivityForResult(intent, 4096);
    }
}
