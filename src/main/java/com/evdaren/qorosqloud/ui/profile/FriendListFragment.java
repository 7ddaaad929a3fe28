/*
 * Friend tab of the profile screen. It holds the latest friend counts and invitation list and
 * feeds them into a SettingsListAdapter shown in an InSerListView. Data can arrive before or after
 * the adapter exists: the setters store each value and push it only when an adapter is present,
 * and onCreateView replays the stored values, so data received early still reaches the list. The
 * adapter is built in onCreate, so a fragment passed to setFragment earlier is only stored until
 * then.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.FriendListResponse;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.ui.friend.SettingsListAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

/**
 * 朋友页
 *
 * */
public class FriendListFragment extends Fragment
{
    private InSerListView listView;

    /**
     * Handed to the adapter in onCreate. It is null there if setFragment was not called first.
     */
    private Fragment fragment;
    private SettingsListAdapter adapter;
    private FriendListResponse friendInfo;
    private InvitationListResponse friendSummary;

    /**
     * Returns null until onCreate has built the adapter.
     */
    public SettingsListAdapter getAdapter()
    {
        return this.adapter;
    }
    public void setFragment(Fragment fragment)
    {
        this.fragment = fragment;
        if (this.adapter != null)
            this.adapter.setFragment(this.fragment);
    }

    // 获取到了朋友页的朋友数量。
    public void setFriendInfo(FriendListResponse friendInfo)
    {
        // A null argument is ignored, so the last non-null value stays. There is no cache check
        // here: any non-null reply replaces the stored one.
        if (friendInfo != null)
        {
            this.friendInfo = friendInfo;
            if (this.adapter != null)
                this.adapter.setFriendStats(this.friendInfo);
        }
    }

    // 获取到了朋友页的朋友列表。
    public void setFriendSummary(InvitationListResponse friendSummary)
    {
        // Same rule as the counts: null is ignored, and any other list replaces the stored one.
        if (friendSummary != null)
        {
            this.friendSummary = friendSummary;
            if (this.adapter != null)
                this.adapter.setFriendList(this.friendSummary);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A new adapter is built on every onCreate, replacing any earlier one. Stored counts and
        // lists are pushed to it in onCreateView, not here.
        adapter = new SettingsListAdapter(getActivity());
        adapter.setFragment(this.fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.tab_content_list, container, false);

        listView = (InSerListView) contentView.findViewById(R.id.inserListView1);
        listView.setAdapter(adapter);

        // The adapter also acts as the click and long-click handler for its own rows.
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);

        // 更新朋友页的朋友数量。
        if (this.friendInfo != null)
            this.adapter.setFriendStats(this.friendInfo);

        // 更新朋友页的朋友列表。
        if (this.friendSummary != null)
            this.adapter.setFriendList(this.friendSummary);

        return contentView;
    }
}
