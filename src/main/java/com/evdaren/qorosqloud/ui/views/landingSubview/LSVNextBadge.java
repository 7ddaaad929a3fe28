/*
 * Shows the not-yet-earned badge closest to completion on a landing card. setBadgeData stores the
 * paged response, picks the entry with the highest progress through findHighestBadge, and only
 * then reveals the icon and percentage. It also loads the gray badge and progress images and shows
 * the name for the current locale. Until such an entry exists, the content stays hidden and the
 * name shows the no-next-badge text. openDetailList passes the whole to-get list to the badge
 * details screen through HashtableCache, keyed by this view's toString().
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.response.ProductInfo2;
import com.evdaren.qorosqloud.response.callback.ListenerMarker;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityBadgetDetails;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

public class LSVNextBadge extends LSView implements ListenerMarker {

	private AsyncImageViewReload badgeImage;
	private AsyncImageViewReload progressImage;
	private TextView percentView;
	private TextView nameView;
	private PagedListResponse badgeData;
	private View iconLayout;
	

	public LSVNextBadge(Context context) {
		super(context);
		initView();
	}

	public LSVNextBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LSVNextBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (ScreenUtils.isSmallScreen()) {
			inflate(getContext(), R.layout.landing_subview_next_badge_small_text, this);
		} else {
			inflate(getContext(), R.layout.landing_subview_next_badge, this);
		}
		
		percentView = (TextView) findViewById(R.id.tv_percentage);		
		nameView=(TextView) findViewById(R.id.tv_badgeName);
		
		badgeImage = (AsyncImageViewReload) findViewById(R.id.iv_badge);
		progressImage = (AsyncImageViewReload) findViewById(R.id.iv_progress);
		iconLayout = findViewById(R.id.icon_layout);
		setContentVisible(false);
		
		nameView.setText(getResources().getString(R.string.no_next_badge));
	}
	
	private void setContentVisible(boolean visible) {
		// Does nothing if percentView was not found; iconLayout is shown or hidden together with
		// it.
		if (percentView != null) {
			if (visible) {
				iconLayout.setVisibility(View.VISIBLE);
				percentView.setVisibility(View.VISIBLE);
			} else {
				iconLayout.setVisibility(View.GONE);
				percentView.setVisibility(View.GONE);
			}
		}
	}

	private ProductInfo2 findHighestBadge(PagedListResponse data) {
		// Returns the first entry with the largest progress; the strict < keeps the earlier one on
		// ties, e.g. progress 30, 70, 70 returns the first 70, and an empty list returns null.
		ProductInfo2 tmp = null;
		for (int i = 0; i < data.getToGetList().size(); i++) {
			if (tmp == null) {
				tmp = data.getToGetList().get(i);
			} else {
				if (tmp.getProgress() < data.getToGetList().get(i).getProgress()) {
					tmp = data.getToGetList().get(i);
				}
			}
		}
		return tmp;
	}

	@Override
	public int unchanged(int residual) {
		return residual;
	}

	@Override
	public void openDetailList(Fragment fragment) {
		if (badgeData != null) {
			Intent it = new Intent(getContext(), ActivityBadgetDetails.class);
			// The extra is the string resource id as an int, not the resolved text.
			it.putExtra("title_name", R.string.having_badget);
			it.putExtra("dtus", this.toString());
			HashtableCache.put(this.toString(), "badge_data", badgeData.getToGetList());
			fragment.startActivity(it);
		}
	}

	public void setBadgeData(PagedListResponse data) {
		if (data != null) {
			badgeData = data;
			ProductInfo2 item = findHighestBadge(data);
			// An empty to-get list gives null, which leaves the hidden state from initView,
			// although badgeData is still stored for openDetailList.
			if (item != null) {
				setContentVisible(true);
				
				// Each width is read at call time; getWidth() returns 0 if the view has not been
				// laid out yet.
				AppUtils.loadImageSized(getContext(), item.getSGrayImageId(), badgeImage,
						badgeImage.getWidth(), 0);
				AppUtils.loadImageSized(getContext(), item.getProgressImageId(), progressImage,
						progressImage.getWidth() , 0);
				// A Chinese locale shows getName; every other locale shows getNameEn.
				if (NetUtils.isChineseLocale()) {
					nameView.setText(item.getName());
				} else {
					nameView.setText(item.getNameEn());
				}
				percentView.setText(String.format(this.getContext().getString(R.string.percentage), item.getProgress()));
				
			}
		}
	}
}
