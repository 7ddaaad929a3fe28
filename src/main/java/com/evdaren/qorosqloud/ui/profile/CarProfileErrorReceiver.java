/*
 * Keeps a successful GeofenceResponse as ProfileSettingsFragment.carInfo and passes it to the
 * vehicle tab through setUserInfo, ignoring null or failed results.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.GeofenceResponse;

class CarProfileErrorReceiver implements ResultCallback{
    final ProfileSettingsFragment profileFragment;
    CarProfileErrorReceiver(ProfileSettingsFragment f){
        profileFragment=f;
    }
    @Override
    public void onResponse(ApiResponse result){
        if(result!=null && result.getCode()==0){
            // The value is stored before the tab update, so a tab created later still receives it
            // through TabFragmentBinder.
            profileFragment.carInfo=(GeofenceResponse)result;
            try{
                VehicleListFragment carProfile=(VehicleListFragment)profileFragment.tabManager.getFragment(1);
                carProfile.setUserInfo(profileFragment.carInfo);
            }catch(NullPointerException | IndexOutOfBoundsException ex){
            }
        }
    }
}
