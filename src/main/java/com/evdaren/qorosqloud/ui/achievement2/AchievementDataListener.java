/*
 * Receives the LatestPointDailyRequest result that AchievementFragment.createBadgeRequest always
 * attaches, stores it as the fragment's safeData and spreads it across the screen. On the first
 * successful response it adds the third page and tab, choosing the tab fragment by hasSafeDrive.
 * It then feeds the same data to the eco and safe circles and to the tab fragments at positions 1
 * and 2.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.ui.views.achievement.EcoCircle;
import com.evdaren.qorosqloud.ui.views.achievement.SafeCircle;

class AchievementDataListener
    implements ResultCallback
{

    final AchievementFragment fragment;

    AchievementDataListener(AchievementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiresponse)
    {
        // A null response or any nonzero code is ignored, leaving safeData and every view
        // unchanged.
        if (apiresponse == null || apiresponse.getCode() != 0){
            return;
        }
        fragment.safeData = (DrivingScoreResponse)apiresponse;

        fragment.updateLastRefreshTime(fragment.safeData.getTimestamp());

        // initTabs leaves two pages, so the first success grows pageViews from 2 to 3 and adds tab
        // achievement3; later responses find 3 and only refresh the data.
        if (fragment.pageViews.size() != 3){
            boolean flag = fragment.safeData.hasSafeDrive();
            fragment.pageViews.add(fragment.createSafeCoverView(flag));
            if (!flag)
            {
                fragment.tabManager.addTab(fragment.tabHost.newTabSpec("achievement3")
                		.setIndicator(fragment.createTabView(R.drawable.myachievement_safe_icon, fragment.getActivity()
                				.getString(R.string.safe_dri))), 
                		SafeCollectionFragment.class, null);
                
            } else
            {
                fragment.tabManager.addTab(fragment.tabHost.newTabSpec("achievement3")
                		.setIndicator(fragment.createTabView(R.drawable.myachievement_safe_icon, 
                		fragment.getActivity().getString(R.string.safe_dri))), RecordListFragment.class, null);
            }
            // Both adapters are told of the new page so the pagers show it.
            fragment.contentPager.getAdapter().notifyDataSetChanged();
            fragment.titlePager.getAdapter().notifyDataSetChanged();
        }

        ((EcoCircle)((View)fragment.pageViews.get(1)).findViewById(R.id.arcProgressBar1)).onDetail(fragment.safeData);
        // The tab fragment may not be created yet or the index may not exist; those exceptions are
        // swallowed so the remaining views still update.
        try
        {
            ((DrivingListFragment)fragment.tabManager.getFragment(1)).onDetail(fragment.safeData);
        }
        catch (NullPointerException npe)
        {
        }
        catch (IndexOutOfBoundsException ioe)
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
