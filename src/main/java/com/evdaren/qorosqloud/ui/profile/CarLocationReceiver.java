/*
 * Stores a successful car-location response on the shared ProfileSettingsFragment and, if the
 * vehicle tab fragment exists, passes it on as mileage info.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

class CarLocationReceiver implements ResponseCallback{
    final ProfileSettingsFragment profileFragment;
    CarLocationReceiver(ProfileSettingsFragment f){
        profileFragment=f;
    }
    @Override
    public void onResponse(ApiResponse result) {
        // Only code 0 is accepted, so a failure leaves the earlier cached location in place.
        if(result!=null && result.getCode()==0){
            profileFragment.carLocation = (ShowCarLocationResponse)result;
            try{
                // Before the tab is created this lookup throws; TabFragmentBinder hands over the
                // cached value later instead.
                VehicleListFragment carFragment=(VehicleListFragment)profileFragment.tabManager.getFragment(1);
                carFragment.setMileageInfo(profileFragment.carLocation);
            }catch(NullPointerException | IndexOutOfBoundsException ex){

            }
        }
    }

}
