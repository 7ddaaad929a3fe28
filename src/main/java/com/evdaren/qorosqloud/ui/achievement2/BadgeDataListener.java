/*
 * Stores a successful badge list response as the fragment's badgeData, advances the last refresh
 * time and hands the list to the ScoreListFragment in tab 0. MyBadgesRequest gets this listener
 * whatever the fromUi flag.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.connect.request.ResultCallback;

class BadgeDataListener
    implements ResultCallback
{

    final AchievementFragment fragment;

    BadgeDataListener(AchievementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse == null || apiresponse.getCode() != 0){
        	return;
        	} else
        {
            fragment.badgeData = (PagedListResponse)apiresponse;
            fragment.updateLastRefreshTime(fragment.badgeData.getTimestamp());
            // A missing tab fragment or index is ignored.
            try
            {
                ((ScoreListFragment)fragment.tabManager.getFragment(0)).setScore(fragment.badgeData);
            }
            catch (NullPointerException npe)
            {
            }
            catch (IndexOutOfBoundsException ioe)
            {
            }
            return;
        }
    }
}
