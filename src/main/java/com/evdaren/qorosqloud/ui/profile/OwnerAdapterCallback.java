/*
 * Redraws the owner tab's list whenever any reply arrives, without reading the reply.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * 刷新车主页的适配器。
 *
 * */
class OwnerAdapterCallback implements ResponseCallback
{
    final ProfileSettingsFragment host;
    OwnerAdapterCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        try
        {
            // Index 0 is the owner tab. A missing tab or adapter, a short tab list, or a tab of
            // another type is caught, and the refresh is skipped.
            OwnerListFragment olf = (OwnerListFragment) this.host.tabManager.getFragment(0);
            olf.getAdapter().notifyDataSetChanged();
        }
        catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e){}
    }
}
