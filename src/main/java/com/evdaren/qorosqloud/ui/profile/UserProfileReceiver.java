/*
 * Extra callback of the full-user-info request: a zero-code result becomes
 * ProfileSettingsFragment.userProfile and is shown on the owner tab, without the cache and avatar
 * work done by UserProfileErrorReceiver.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.UserResponse;

class UserProfileReceiver implements ResponseCallback{

    final ProfileSettingsFragment profileFragment;
    UserProfileReceiver(ProfileSettingsFragment f){
        profileFragment=f;
    }
    @Override
    public void onResponse(ApiResponse result) {
        // Null or non-zero results leave userProfile unchanged.
        if(result!=null && result.getCode()==0){
            profileFragment.userProfile=(UserResponse)(result);
            try {
                // Throws while tab slot 0 is not created yet; the exception is ignored because
                // TabFragmentBinder applies userProfile when the tab is created.
                OwnerListFragment ownerFrag=(OwnerListFragment)profileFragment.tabManager.getFragment(0);
                ownerFrag.setOwnerInfo(profileFragment.userProfile);
            } catch (NullPointerException | IndexOutOfBoundsException ex) {
            }
        }

    }

}
