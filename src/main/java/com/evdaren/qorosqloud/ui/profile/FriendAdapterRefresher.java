/*
 * Redraws the friend tab's list adapter whenever the batch listener fires, without looking at the
 * result, so null and failing results also trigger a refresh.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class FriendAdapterRefresher implements ResponseCallback{
    final ProfileSettingsFragment profileFragment;
    FriendAdapterRefresher(ProfileSettingsFragment f){
        profileFragment=f;
    }

    @Override
    public void onResponse(ApiResponse result) {
        try{
            // Slot 2 is the third tab, added as FriendListFragment in initTabs.
            FriendListFragment fragment=(FriendListFragment)profileFragment.tabManager.getFragment(2);
            fragment.getAdapter().notifyDataSetChanged();
        }catch(NullPointerException | IndexOutOfBoundsException | ClassCastException ex){
            //if no fragment created, this will fail.
        }

    }

}
