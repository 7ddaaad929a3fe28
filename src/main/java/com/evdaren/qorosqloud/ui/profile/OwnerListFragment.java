/*
 * Owner tab of the profile screen. It keeps the latest user info and dealer info and feeds them
 * into a UserSettingAdapter shown in an InSerListView. The setters may run before the adapter
 * exists: they store each value and push it only when an adapter is present. onCreate then pushes
 * whatever was stored when it builds the adapter, so values that arrived early are not lost.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.UserResponse;
import com.evdaren.qorosqloud.ui.friend.UserSettingAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

/**
 * 车主页
 *
 * */
public class OwnerListFragment extends Fragment
{
    private InSerListView listView;

    private UserSettingAdapter adapter;
    private UserResponse ownerInfo;
    private Fragment fragment;
    private DealerInfo statsInfo;

    /**
     * Returns null until onCreate has run.
     */
    public UserSettingAdapter getAdapter()
    {
        return this.adapter;
    }
    public void setFragment(Fragment fragment)
    {
        this.fragment = fragment;
        if (this.adapter != null)
            this.adapter.setFragment(this.fragment);
    }

    public void setOwnerInfo(UserResponse ownerInfo)
    {
        // A cached user reply is accepted only when nothing is held yet. It can fill an empty tab
        // but never replaces info already stored. For example, a fresh reply followed by a cached
        // one keeps the fresh one, while a non-cached reply always replaces.
        if (ownerInfo != null && (this.ownerInfo == null || !ownerInfo.isFromCache()))
        {
            this.ownerInfo = ownerInfo;
            if (this.adapter != null)
                this.adapter.setUserInfo(this.ownerInfo);
        }
    }

    public void setStatsInfo(DealerInfo statsInfo)
    {
        // Dealer info has no cache check: any non-null value replaces the stored one.
        if (statsInfo != null)
        {
            this.statsInfo = statsInfo;
            if (this.adapter != null)
                this.adapter.setDealerInfo(this.statsInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each onCreate builds a new adapter and replays the stored user info, dealer info and
        // fragment into it, skipping any that are still null.
        adapter = new UserSettingAdapter(getActivity());
        if (this.ownerInfo != null)
            adapter.setUserInfo(this.ownerInfo);
        if (this.statsInfo != null)
            adapter.setDealerInfo(this.statsInfo);
        if (this.fragment != null)
            this.adapter.setFragment(this.fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.tab_content_list, container, false);

        listView = (InSerListView) contentView.findViewById(R.id.inserListView1);
        listView.setAdapter(adapter);

        // The adapter also handles row clicks and long clicks.
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);

        return contentView;
    }
}
