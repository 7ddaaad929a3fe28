/*
 * Refreshes the owner, vehicle and friend tab adapters after a reply with a zero code. A nonzero
 * code goes to ErrorDialog instead and no tab is refreshed; a null reply does nothing.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * 刷新资料页的所有页面的适配器，如果发生错误则显示错误对话框。
 *
 * */
class NotifyAllAdaptersOrErrorCallback implements ResultCallback
{
    final ProfileSettingsFragment host;
    NotifyAllAdaptersOrErrorCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        if (response == null)
            return;

        // Returning here means no adapter is redrawn for a failed reply.
        if (response.getCode() != 0)
        {
            // Only the raw code is passed. Whether a dialog appears for that code is decided
            // inside showIfErrorCode.
            ErrorDialog.showIfErrorCode(this.host.getActivity(), response.getCode());
            return;
        }

        // As in the two blocks below, a tab that is absent, has no adapter yet, or is of another
        // type is skipped without stopping the next refresh.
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
