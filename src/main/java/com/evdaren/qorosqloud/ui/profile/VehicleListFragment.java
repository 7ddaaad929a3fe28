/*
 * Vehicle tab of the profile screen. It keeps four replies (geofence, car location, vehicle info
 * and vehicle status) and feeds them into a SettingsAdapter shown in an InSerListView. Data
 * arrives through setUserInfo, setMileageInfo and the onData and onItem callbacks. Each stores the
 * value and forwards it only if the adapter has been built, and onCreate replays the stored values
 * into a new adapter. Cached replies can fill an empty slot but never replace data already held.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.friend.SettingsAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

public class VehicleListFragment extends Fragment
        implements EventMarker, ItemCallback, ApiMarker, DataCallback
{
    private InSerListView listView;

    /**
     * Each field keeps the last accepted reply of its type, so it can be replayed into an adapter
     * built later.
     */
    private VehicleInfoResponse driveInfo;
    private ShowCarLocationResponse mileageInfo;
    private GeofenceResponse userInfo;
    private VehicleStatus vehicleInfo;

    private SettingsAdapter adapter;
    private Fragment fragment;

    /**
     * Returns null until onCreate has built the adapter.
     */
    public SettingsAdapter getAdapter()
    {
        return this.adapter;
    }

    public void setFragment(Fragment fragment)
    {
        this.fragment = fragment;
        if (this.adapter != null)
            this.adapter.setFragment(this.fragment);
    }

    public void setUserInfo(GeofenceResponse userInfo)
    {
        // Accepts the reply when nothing is held yet or when it is not from cache. For example,
        // while a fresh reply is held, a cached one is dropped; an empty slot takes even a cached
        // one.
        if (userInfo != null && (this.userInfo == null || !userInfo.isFromCache()))
        {
            this.userInfo = userInfo;
            if (this.adapter != null)
                this.adapter.setGeofenceInfo(this.userInfo);
        }
    }

    public void setMileageInfo(ShowCarLocationResponse mileageInfo)
    {
        // Same cache rule, checked with isCached on this reply type.
        if (mileageInfo != null && (this.mileageInfo == null || !mileageInfo.isCached()))
        {
            this.mileageInfo = mileageInfo;
            if (this.adapter != null)
                this.adapter.setShowLocationInfo(this.mileageInfo);
        }
    }

    @Override
    public void onData(VehicleInfoResponse driveInfo)
    {
        // Same cache rule. The car age handlers on the host reach this tab through this method.
        if (driveInfo != null && (this.driveInfo == null || !driveInfo.isCached()))
        {
            this.driveInfo = driveInfo;
            if (adapter != null)
                this.adapter.onData(this.driveInfo);
        }
    }

    @Override
    public void onItem(VehicleStatus vehicleStatus)
    {
        // Same cache rule for vehicle status, using isFromCache.
        if (vehicleStatus != null && (this.vehicleInfo == null || !vehicleStatus.isFromCache()))
        {
            this.vehicleInfo = vehicleStatus;
            if (adapter != null)
                this.adapter.onItem(this.vehicleInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These calls pass fields that may still be null, so the adapter receives null when
        // nothing has arrived. mileageInfo is not passed here, so location info reaches the
        // adapter only through setMileageInfo once the adapter exists.
        adapter = new SettingsAdapter(getActivity());
        adapter.setGeofenceInfo(userInfo);
        adapter.onItem(vehicleInfo);
        adapter.setFragment(fragment);
        adapter.onData(driveInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.tab_content_list, container, false);

        listView = (InSerListView) contentView.findViewById(R.id.inserListView1);
        listView.setAdapter(adapter);

        // The adapter also serves as the row click and long-click handler.
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);

        return contentView;
    }
}
