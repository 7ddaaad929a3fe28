/*
 * Handles the list result that createBadgeRequest attaches to LatestPointDailyRequest only when
 * fromUi is true. Like AchievementDataListener, it adds the third page and tab once, choosing the
 * tab fragment by hasSafeDrive. It then pushes safeData to the eco and safe circles and to the tab
 * fragments at positions 1 and 2.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.ui.views.achievement.EcoCircle;
import com.evdaren.qorosqloud.ui.views.achievement.SafeCircle;

class SafeDataCallback
    implements ResponseCallback
{

    final AchievementFragment fragment;

    SafeDataCallback(AchievementFragment fragment)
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
            // An already held safeData is kept; the response is stored only when none exists, and
            // everything below reads safeData rather than the response.
            if (fragment.safeData == null)
            {
                fragment.safeData = (DrivingScoreResponse)apiresponse;
            }

            fragment.updateLastRefreshTime(fragment.safeData.getTimestamp());

            // Two pages exist after initTabs, so this branch runs on the first pass only and grows
            // the list to three.
            if (fragment.pageViews.size() != 3)
            {
                boolean flag = fragment.safeData.hasSafeDrive();
                fragment.pageViews.add(fragment.createSafeCoverView(flag));
                if (!flag)
                {
                    fragment.tabManager.addTab(fragment.tabHost.newTabSpec("achievement3").setIndicator(fragment.createTabView(R.drawable.myachievement_safe_icon, fragment.getActivity().getString(R.string.safe_dri))), SafeCollectionFragment.class, null);
                } else
                {
                    fragment.tabManager.addTab(fragment.tabHost.newTabSpec("achievement3").setIndicator(fragment.createTabView(R.drawable.myachievement_safe_icon, fragment.getActivity().getString(R.string.safe_dri))), RecordListFragment.class, null);
                }
                fragment.contentPager.getAdapter().notifyDataSetChanged();
                fragment.titlePager.getAdapter().notifyDataSetChanged();
            }
            
            ((EcoCircle)((View)fragment.pageViews.get(1)).findViewById(R.id.arcProgressBar1)).onDetail(fragment.safeData);
            // Tab fragments not yet created, or an absent index, throw here; the exception is
            // swallowed so the safe page still updates.
            try
            {
                ((DrivingListFragment)fragment.tabManager.getFragment(1)).onDetail(fragment.safeData);
            }
            catch (NullPointerException e)
            {
            }
            catch (IndexOutOfBoundsException e)
            {
            }
            
            ((SafeCircle)((View)fragment.pageViews.get(2)).findViewById(R.id.arcProgressBar1)).onDetail(fragment.safeData);
            
            try
            {
	            ((RecordListFragment)fragment.tabManager.getFragment(2)).onDetail(fragment.safeData);
			}
			catch (NullPointerException e)
			{
			}
			catch (IndexOutOfBoundsException e)
			{
			}
        }

    }
}
