/*
 * Handles a friend list reply. On a zero code it stores the reply on the host, lets the host draw
 * friend icons, writes the total count into the third page's label, and hands the reply to the
 * friend tab.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FriendListResponse;

/**
 * 收到朋友数量。
 *
 * */
class FriendCountCallback implements ResultCallback
{
    final ProfileSettingsFragment host;
    FriendCountCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        if (response == null || response.getCode() != 0)
        {
            return;
        }

        // Stored on the host first, so the icons, the label and the tab below all read the same
        // object.
        this.host.friendInfo = (FriendListResponse) response;

        this.host.showFriendIcons(this.host.friendInfo);

        // 更新主页朋友数量。
        try
        {
            View contentView = this.host.pageViews.get(2);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_friend_num);
            // The total count fills the qoros_friend format string. A missing page, label or
            // activity throws NullPointerException, which skips only this label.
            tv.setText(this.host.getActivity().getString(R.string.qoros_friend, this.host.friendInfo.getTotalCount()));
        }
        catch (NullPointerException e){}

        // 将朋友信息传给朋友页。
        try
        {
            // Index 2 holds the friend tab. A missing tab or a short tab list is caught, and the
            // hand-off is skipped.
            FriendListFragment flf = (FriendListFragment) this.host.tabManager.getFragment(2);
            flf.setFriendInfo(this.host.friendInfo);
        }
        catch (NullPointerException | IndexOutOfBoundsException e) {}
    }
}
