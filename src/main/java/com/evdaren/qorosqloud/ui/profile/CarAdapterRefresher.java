/*
 * Callback for the car-related request batch: a non-zero result code shows the error dialog for
 * that code, while a zero code redraws the vehicle tab's list adapter so it picks up data stored
 * on the shared ProfileSettingsFragment.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class CarAdapterRefresher implements ResultCallback{
    final ProfileSettingsFragment profileFragment;
    CarAdapterRefresher(ProfileSettingsFragment f){
        profileFragment=f;
    }

    @Override
    public void onResponse(ApiResponse result) {
        // A null result is ignored, with no dialog and no refresh.
        if(result!=null){
            if(result.getCode()!=0){
                ErrorDialog.showIfErrorCode(profileFragment.getActivity(), result.getCode());
                return;
            }
            try{
                // Slot 1 is the VehicleListFragment, the second tab added in initTabs.
                VehicleListFragment fragment=(VehicleListFragment)profileFragment.tabManager.getFragment(1);
                fragment.getAdapter().notifyDataSetChanged();
            }catch(NullPointerException | IndexOutOfBoundsException | ClassCastException ex){
                //if no fragment created, this will fail.
            }


        }
    }

}
