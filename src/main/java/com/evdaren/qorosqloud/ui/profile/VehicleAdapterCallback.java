/*
 * Redraws the vehicle tab's list whenever any reply arrives, ignoring the reply's content and
 * code.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * 刷新车辆页的适配器。
 *
 * */
class VehicleAdapterCallback implements ResponseCallback
{
    final ProfileSettingsFragment host;
    VehicleAdapterCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        try
        {
            // Index 1 is the vehicle tab. A missing tab or adapter, a short tab list, or a tab of
            // another type is caught, and the refresh is skipped.
            VehicleListFragment vlf = (VehicleListFragment) this.host.tabManager.getFragment(1);
            vlf.getAdapter().notifyDataSetChanged();
        }
        catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e){}
    }
}
