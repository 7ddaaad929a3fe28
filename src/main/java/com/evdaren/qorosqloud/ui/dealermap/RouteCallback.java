/*
 * Completes a route refresh on the map page. A null response switches the page, an error code
 * shows an error dialog, and a successful response restarts the overlay animation on every page
 * before the cover provider ends its refresh.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;
import com.evdaren.qorosqloud.ui.views.navigation.Map_OverAnimView;

class RouteCallback implements ResultCallback 
{

	final MapMainFragment fragment;

	RouteCallback(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse result) 
	{
		if (result == null) 
		{
			fragment.switchToPage();
			return;
		}
		// When showIfErrorCode returns true, a dialog has been shown and finishRefresh is not
		// called on this path.
		if (ErrorDialog.showIfErrorCode(fragment.getActivity(), result.getCode())) 
		{
			return;
		}
		fragment.flipScrollView.setListener(fragment.coverProvider);
		try 
		{
			for (int a = 0; a < fragment.pageViews.size(); a++) 
			{
				Map_OverAnimView overlay = (Map_OverAnimView) ((View) fragment.pageViews.get(a)).findViewById(R.id.mapOverAnimView1);

				overlay.initAnimation();
			}
		} 
		finally 
		{
			// finishRefresh runs even if an overlay lookup throws, though that exception still
			// propagates afterwards.
			try 
			{
				fragment.coverProvider.finishRefresh();
			} 
			catch (NullPointerException e) 
			{
			}
		}

	}

}
