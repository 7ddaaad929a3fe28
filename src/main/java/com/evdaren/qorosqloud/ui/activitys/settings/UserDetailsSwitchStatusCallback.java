/*
 * Loads the five interest switches from a service-flags response into the user-details screen. On
 * a non-null response with code 0, it copies the flags into a new array and passes it to
 * updateSmartInterestItems. loadNavigationPrefs runs in the finally block on every path.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ServiceFlagsResponse;

class UserDetailsSwitchStatusCallback implements ResponseCallback {

    final ActivityUserDetails userDetails;

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if(response == null) return;
            if(response.getCode() != 0) return;
            ServiceFlagsResponse serviceFlags = (ServiceFlagsResponse)response;
            // The indexes are fixed: 0 is smart, 1 restaurant, 2 hotel, 3 entertainment and 4
            // shopping.
            boolean servicesFlags[] = new boolean[5];
            servicesFlags[0] = serviceFlags.isSmartFlag();
            servicesFlags[1] = serviceFlags.isRestaurantFlag();
            servicesFlags[2] = serviceFlags.isHotelFlag();
            servicesFlags[3] = serviceFlags.isEntertainmentFlag();
            servicesFlags[4] = serviceFlags.isShoppingFlag();
            userDetails.updateSmartInterestItems(servicesFlags);
        } finally {
            userDetails.loadNavigationPrefs();
        }
    }

    UserDetailsSwitchStatusCallback(ActivityUserDetails details) {
        userDetails = details;
    }
}
