/*
 * Registered on the tab manager in initTabs; when a tab fragment is reported, it copies the cached
 * responses from ProfileSettingsFragment into it by type and gives it a back-reference. This
 * complements the receivers, which only update fragments that already exist, so data that arrived
 * before a tab was created still reaches it.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.ui.adapter.FragmentSelectionCallback;

class TabFragmentBinder implements FragmentSelectionCallback{
    final ProfileSettingsFragment profileFragment;
    TabFragmentBinder(ProfileSettingsFragment f){
        profileFragment=f;
    }
    @Override
    public void onFragmentSelected(Fragment selectedFragment) {
        // Values may still be null when no response has arrived yet. The three instanceof tests
        // are independent, so a fragment of any other type receives nothing.
        if(selectedFragment instanceof OwnerListFragment){
            OwnerListFragment ownerFragment=(OwnerListFragment)selectedFragment;
            ownerFragment.setOwnerInfo(profileFragment.userProfile);
            ownerFragment.setStatsInfo(profileFragment.userSetting);
            ownerFragment.setFragment(profileFragment);
        }
        if(selectedFragment instanceof VehicleListFragment){
            VehicleListFragment vehicleFragment=(VehicleListFragment)selectedFragment;
            vehicleFragment.onData(profileFragment.carDevice);
            vehicleFragment.onItem(profileFragment.carOwner);
            vehicleFragment.setUserInfo(profileFragment.carInfo);
            vehicleFragment.setMileageInfo(profileFragment.carLocation);
            vehicleFragment.setFragment(profileFragment);
        }
        if(selectedFragment instanceof FriendListFragment){
            FriendListFragment friendFragment=(FriendListFragment)selectedFragment;
            friendFragment.setFriendInfo(profileFragment.friendInfo);
            friendFragment.setFriendSummary(profileFragment.friendSettings);
            friendFragment.setFragment(profileFragment);
        }

    }

}
