/*
 * Handles the reply to a pickup request and shares a pickup link. Failures end in a toast: no
 * response, a non-zero code with an error text, or the share helper's app check failing. On
 * success it stores the reply as carState, builds and shares the link, and saves the pickup. It
 * then pushes carState to the pickup tab and to the third map page.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.PickupResponse;
import com.evdaren.qorosqloud.ui.views.navigation.Map_PickupCoverView;

class PickupCallback
    implements ResultCallback {

    final MapMainFragment owner;

    PickupCallback(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse == null)
        {
            Toast.makeText(owner.getActivity(), R.string.conncet_error, 1).show();
        } else
        if (apiresponse.getCode() != 0)
        {
            // A failure with an empty description shows nothing at all.
            if (!TextUtils.isEmpty(apiresponse.getErrorDescription()))
            {
                Toast.makeText(owner.getActivity(), apiresponse.getErrorDescription(), 1).show();
            }
        } else
        if (!owner.shareHelper.isWechatInstalled())
        {
            Toast.makeText(owner.getActivity(), R.string.wechat_not_installed, 1).show();
        } else
        {
            // Without a navigation state the reply is not stored, so the views below are given the
            // previous carState.
            if (owner.navigationState != null)
            {
                owner.carState = (PickupResponse)apiresponse;
                // The local time is stamped on the state before saving, so the saved timestamp is
                // the device's receipt time.
                owner.carState.setTimestamp(System.currentTimeMillis());
                String message = owner.getString(R.string.pickup_msg);
                // Link shape: the pick-me-up link, then "?", then the pickup_link string filled
                // with the pickup id, user id and VIN, in that order.
                String link = (new StringBuilder()).append(owner.navigationState.getPickMeUpLink()).append("?").append(owner.getString(R.string.pickup_link, new Object[] {
                    owner.carState.getPickupId(), Integer.valueOf(AppSettings.getUserId(owner.getActivity())), AppSettings.getVin(owner.getActivity())
                })).toString();
                Bitmap bitmap = BitmapFactory.decodeResource(owner.getResources(), R.drawable.icon_pickup);
                owner.shareHelper.shareLink(message, link, bitmap, false);
                // Id, timestamp and expiry are saved only after the share call has been issued.
                AppSettings.savePickup(owner.getActivity(), owner.carState.getPickupId(), owner.carState.getTimestamp(), owner.carState.getExpired());
            }
            try
            {
                ((PickMeUpFragment)owner.tabManager.getFragment(2)).updatePickupInfo(owner.carState);
            }
            catch (NullPointerException nullpointerexception) { }
            ((Map_PickupCoverView)owner.pageViews.get(2)).setPickupOrder(owner.carState);
        }
    }
}
