/*
 * Refreshes the list adapters of all three profile tabs (owner at index 0, vehicle at 1, friend at
 * 2) whenever any reply arrives. The reply itself is never read, so a null reply or one with an
 * error code still triggers the refresh.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * 刷新资料页的所有页面的适配器。
 *
 * */
class NotifyAllAdaptersCallback implements ResponseCallback
{
    final ProfileSettingsFragment host;
    NotifyAllAdaptersCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        // Each tab is refreshed in its own try block. A missing tab, an adapter not yet built, or
        // a tab of another type skips only that tab, and the later tabs still refresh.
        try
        {
            OwnerListFragment olf = (OwnerListFragment) this.host.tabManager.getFragment(0);
            olf.getAdapter().notifyDataSetChanged();
        }
        catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e){}

        try
        {
            VehicleListFragment vlf = (VehicleListFragment) this.host.tabManager.getFragment(1);
            vlf.getAdapter().notifyDataSetChanged();
        }
        catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e){}

        try
        {
            FriendListFragment flf = (FriendListFragment) this.host.tabManager.getFragment(2);
            flf.getAdapter().notifyDataSetChanged();
        }
        catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e){}
    }
}
