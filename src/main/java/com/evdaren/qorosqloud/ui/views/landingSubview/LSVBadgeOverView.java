/*
 * Landing tile showing how many badges the user has. It inflates a small or normal layout by
 * screen size and shows the count formatted with 0 until a TotalsResponse arrives. onResult then
 * re-renders it with the received total, and openDetailList opens the badge details screen from
 * the given fragment.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityBadgetDetails;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVBadgeOverView extends LSView implements ResultCallback {

	private TextView badgeText;
	public LSVBadgeOverView(Context context) {
		super(context);
		initView();
	}
	public LSVBadgeOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public LSVBadgeOverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		// Both layouts must contain textView_info, or the lookup below returns null.
		if(ScreenUtils.isSmallScreen())
			View.inflate(getContext(), R.layout.landing_subview_simple_text_small_text, this);
		else
			View.inflate(getContext(), R.layout.landing_subview_simple_text, this);
		
		badgeText = (TextView)findViewById(R.id.textView_info);
		// The string resource is a format with one number argument and HTML markup rendered by
		// Html.fromHtml; 0 is shown until results arrive.
		badgeText.setText(Html.fromHtml(String.format(getContext().getString(R.string.landing_badges_overview), 0)));
	};
	@Override
	public int unchanged(int countOfAdapterInner) {
    	return countOfAdapterInner;
    }

	@Override
	public void openDetailList(Fragment fragment) {
		Intent intent = new Intent(getContext(), ActivityBadgetDetails.class);
		// The extra carries a string resource id as an int, not the text itself.
		intent.putExtra("title_name", R.string.have_badget);
		fragment.startActivity(intent);
	}
	@Override
	public void onResult(TotalsResponse response) {
		// A null response is ignored and the previous count stays shown.
		if(response != null)
			badgeText.setText(Html.fromHtml(String.format(getContext().getString(R.string.landing_badges_overview), response.getTotalGet())));
	}

}
