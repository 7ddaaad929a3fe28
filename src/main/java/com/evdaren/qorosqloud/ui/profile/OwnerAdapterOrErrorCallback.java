/*
 * Redraws the owner tab's list after a reply with a zero code. A nonzero code goes to ErrorDialog
 * instead and the list is left as it was; a null reply is ignored.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * 刷新车主页的适配器, 或者在发生错误时显示错误对话框。
 *
 * */
class OwnerAdapterOrErrorCallback implements ResultCallback
{
    final ProfileSettingsFragment host;
    OwnerAdapterOrErrorCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        if (response == null)
            return;

        if (response.getCode() != 0)
        {
            ErrorDialog.showIfErrorCode(this.host.getActivity(), response.getCode());
            return;
        }

        try
        {
            // Any missing tab or adapter, short tab list, or tab of another type is caught here,
            // so no exception reaches the caller.
            OwnerListFragment olf = (OwnerListFragment) this.host.tabManager.getFragment(0);
            olf.getAdapter().notifyDataSetChanged();
        }
        catch (NullPointerException | IndexOutOfBoundsException | ClassCastException e){}
    }
}
