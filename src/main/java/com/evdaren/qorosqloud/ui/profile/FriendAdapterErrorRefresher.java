/*
 * Final callback of the friend and invitation batch: a non-zero code raises the error dialog for
 * that code, and a zero code makes the friend tab's adapter redraw from data on
 * ProfileSettingsFragment.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class FriendAdapterErrorRefresher implements ResultCallback{
    final ProfileSettingsFragment profileFragment;
    FriendAdapterErrorRefresher(ProfileSettingsFragment f){
        profileFragment=f;
    }
    @Override
    public void onResponse(ApiResponse result) {
        // A null result produces neither a dialog nor a refresh.
        if(result!=null){
            if(result.getCode()!=0){
                ErrorDialog.showIfErrorCode(profileFragment.getActivity(), result.getCode());
                return;
            }
            try{
                // Slot 2 is the FriendListFragment, the third tab added in initTabs.
                FriendListFragment fragment=(FriendListFragment)profileFragment.tabManager.getFragment(2);
                fragment.getAdapter().notifyDataSetChanged();
            }catch(NullPointerException | IndexOutOfBoundsException | ClassCastException ex){
                //no fragment, ignore
            }


        }
    }

}
