/*
 * Replaces one dealer pager page with fetched store details and then ends the loading state.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.StoreDetailResponse;

class ItemSelectCallback
    implements ResultCallback {

    final DealerMapFragment owner;
    /**
     * Pager index that the details replace, fixed when the request is made.
     */
    private final int position;

    ItemSelectCallback(DealerMapFragment dealermapfragment, int itemPosition)
    {
        owner = dealermapfragment;
        position = itemPosition;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            StoreDetailResponse detail = (StoreDetailResponse)apiresponse;
            // With no adapter the details are dropped, but loading is still turned off.
            if (owner.pagerAdapter != null)
            {
                owner.pagerAdapter.replaceItemAt(detail, position);
            }
            // Reached only on success, so a null or failed response leaves the fragment in its
            // loading state.
            owner.setLoadingState(false);
        }
    }
}
