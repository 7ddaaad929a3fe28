/*
 * When the async image finishes loading, hides the ring on the first page's map overlay; any
 * exception from a missing page or view is swallowed.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.navigation.Map_OverAnimView;

class MapRefreshTask extends AsyncImageTask 
{
	final MapMainFragment fragment;

	MapRefreshTask(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onLoaded() 
	{
		try 
		{
			((Map_OverAnimView) ((View) fragment.pageViews.get(0)).findViewById(R.id.mapOverAnimView1)).hideRing();
		} 
		catch (Exception e) 
		{
		}
	}
}
