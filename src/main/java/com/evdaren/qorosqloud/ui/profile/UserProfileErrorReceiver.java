/*
 * Handles a successful full-user-info result by storing it as the fragment's userProfile and
 * converting it to UserInfo. When that differs from the cached copy, it saves it, updates the
 * cache and reloads the avatar from the server icon unless a local icon file is stored. In every
 * successful case it then passes the profile to the owner tab.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.response.UserResponse;

class UserProfileErrorReceiver implements ResultCallback{
    final ProfileSettingsFragment profileFragment;
    UserProfileErrorReceiver(ProfileSettingsFragment f){
        profileFragment=f;
    }

    @Override
    public void onResponse(ApiResponse result) {
        if(result!=null && result.getCode()==0){
            profileFragment.userProfile=(UserResponse)(result);
            UserInfo reqInfo = profileFragment.userProfile.toProfile();
            // The cache key is the activity's toString(), the same key saveSettings reads with;
            // storeInfo may be null when nothing is cached yet, and isSameAs receives that value
            // as it is.
            Object storeInfo = HashtableCache.get(profileFragment.getActivity().toString(), profileFragment.getString(R.string.DATA_OBJ_USERINFO));
            if(!reqInfo.isSameAs(storeInfo)){
                UserInfo.save(profileFragment.getActivity(), reqInfo);
                // Updating the cache keeps the next isSameAs check from saving the same data
                // again.
                HashtableCache.put(profileFragment.getActivity().toString(), profileFragment.getString(R.string.DATA_OBJ_USERINFO), reqInfo);
                SharedPreferences carInfo = profileFragment.getActivity().getSharedPreferences(profileFragment.getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS),
                        ContextWrapper.MODE_PRIVATE);
                String iconPath = carInfo.getString(profileFragment.getString(R.string.JSO_ATT_USER_ICON_PATH), null);
                // A stored local icon path takes priority, as in saveSettings, so the server icon
                // is loaded only when no path is stored.
                if(iconPath==null){
                    profileFragment.avatarSet.setImageUrl(profileFragment.userProfile.getUserIconId());
                    profileFragment.avatarSet.setImage((Bitmap)null);
                    profileFragment.avatarSet.initImageLoader();
                    profileFragment.avatarSet.resizeAndLoad();
                }
            }
            try {
                // Slot 0 is the OwnerListFragment; the lookup fails and is ignored until that tab
                // exists, and TabFragmentBinder passes userProfile on later.
                OwnerListFragment ownerFrag=(OwnerListFragment)profileFragment.tabManager.getFragment(0);
                ownerFrag.setOwnerInfo(profileFragment.userProfile);
            } catch (NullPointerException | IndexOutOfBoundsException ex) {
            }
        }
    }
}
