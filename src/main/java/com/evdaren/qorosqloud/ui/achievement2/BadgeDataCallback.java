/*
 * Stores a successful badge list response as the fragment's badgeData, advances the last refresh
 * time and hands the list to the ScoreListFragment in tab 0. It is the parsed listener attached to
 * MyBadgesRequest only when loading from the UI.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;

class BadgeDataCallback
    implements ResponseCallback
{

    final AchievementFragment fragment;

    BadgeDataCallback(AchievementFragment fragment)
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
            // Tab 0 may not have a fragment yet; the exception is swallowed.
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
