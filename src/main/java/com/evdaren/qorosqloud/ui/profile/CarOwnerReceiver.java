/*
 * Stores a successful VehicleStatus as the fragment's carOwner and pushes it into the vehicle tab;
 * it is registered through setTimedCallback only when ProfileSettingsFragment asks for the extra
 * callbacks.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

class CarOwnerReceiver implements ResponseCallback{
    final ProfileSettingsFragment profileFragment;
    CarOwnerReceiver(ProfileSettingsFragment f){
        profileFragment=f;
    }
    @Override
    public void onResponse(ApiResponse result) {
        // Non-zero codes keep the previous carOwner value.
        if(result!=null && result.getCode()==0){
            profileFragment.carOwner=(VehicleStatus)result;
            try{
                // Throws while tab slot 1 has no fragment yet; the exception is swallowed because
                // TabFragmentBinder supplies carOwner when the tab appears.
                VehicleListFragment carFragment=(VehicleListFragment)profileFragment.tabManager.getFragment(1);
                carFragment.onItem(profileFragment.carOwner);
            }catch(NullPointerException | IndexOutOfBoundsException ex){

            }
        }
    }

}
