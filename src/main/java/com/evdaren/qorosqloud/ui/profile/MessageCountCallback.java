/*
 * When a statistics reply arrives with a zero code, writes the unread message total into the first
 * profile page's label. Any other reply is ignored.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.CountStatisticsResponse;

/**
 * 收到主页的未读消息数统计。
 *
 * */
class MessageCountCallback implements ResultCallback
{
    final ProfileSettingsFragment host;
    MessageCountCallback(ProfileSettingsFragment that)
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

        // Nothing is stored on the host, so the count exists only in the label's text.
        CountStatisticsResponse statistics = (CountStatisticsResponse) response;

        try
        {
            View contentView = this.host.pageViews.get(0);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_msgs);
            // The total fills the setting_msg format string. A missing page, label or activity is
            // caught, and the label keeps its old text.
            tv.setText(String.format(this.host.getActivity().getString(R.string.setting_msg), statistics.getTotalCount()));
        }
        catch (NullPointerException e){}
    }
}
