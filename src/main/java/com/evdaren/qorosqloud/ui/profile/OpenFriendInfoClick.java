/*
 * Click handler that opens the friend info screen for one user id, fixed when the handler is
 * built.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.ui.activitys.settings.ActivityFriendInfo;

class OpenFriendInfoClick implements View.OnClickListener
{
    final ProfileSettingsFragment host;
    private final int friendId;

    OpenFriendInfoClick(ProfileSettingsFragment that, int id_users)
    {
        this.host = that;
        this.friendId = id_users;
    }

    @Override
    public void onClick(View v)
    {
        // 打开朋友信息。
        Intent intent = new Intent(host.getActivity(), ActivityFriendInfo.class);
        // Extras are looked up by string key, so a change to query_user_id or mode must also be
        // made where this intent is read.
        intent.putExtra("query_user_id", friendId);
        intent.putExtra("mode", 0);
        // Started through the host's activity with startActivity, so no result comes back.
        host.getActivity().startActivity(intent);
    }
}
