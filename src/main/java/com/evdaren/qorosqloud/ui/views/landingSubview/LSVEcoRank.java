/*
 * Shows the signed-in user's eco-driving rank on a landing card. It inflates a layout chosen by
 * screen size, then fills a hint text, a portrait image and three green, yellow and red bars from
 * a RankResponse, and it can load the user's own photo. setRankData takes the data and stores it,
 * and openDetailList later opens the ranking screen, but only if the response contains the current
 * user's rank. Before any data arrives, the hint shows the green text formatted with
 * defaultPercent. The rank list is handed to the next screen through HashtableCache, keyed by this
 * view's toString().
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.RankResponse;
import com.evdaren.qorosqloud.response.callback.ItemMarker;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityEcoRank;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncCircleImageViewReload;

public class LSVEcoRank extends LSView implements ItemMarker {

	private TextView descriptionView;

	private TextView greenRangeView;
	private TextView yellowRangeView;
	private TextView redRangeView;

	private TextView greenPercentView;
	private TextView yellowPercentView;
	private TextView redPercentView;
	
	private AsyncCircleImageViewReload backgroundImage;
	
	private RankResponse rankData;

	/**
	 * Percentage put into the green hint by initViews, before setRankData supplies a computed
	 * value.
	 */
	private int defaultPercent = 99;

	public LSVEcoRank(Context context) {
		super(context);
		initViews();
	}

	public LSVEcoRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LSVEcoRank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Both layout variants must define every id looked up below, because each findViewById
		// result is cast and used without a null check.
		if (ScreenUtils.isSmallScreen()) {
			inflate(getContext(), R.layout.landing_subview_eco_rank_small_text, this);
		} else {
			inflate(getContext(), R.layout.landing_subview_eco_rank, this);
		}

		descriptionView = (TextView) findViewById(R.id.textView_description);

		backgroundImage = (AsyncCircleImageViewReload) findViewById(R.id.imageBg);
		
		greenRangeView = (TextView) findViewById(R.id.TextView_GreenRange);
		yellowRangeView = (TextView) findViewById(R.id.TextView_YellowRange);
		redRangeView = (TextView) findViewById(R.id.TextView_RedRange);

		greenPercentView = (TextView) findViewById(R.id.TextView_green_percent);
		yellowPercentView = (TextView) findViewById(R.id.TextView_yellow_percent);
		redPercentView = (TextView) findViewById(R.id.TextView_red_percent);
		
		String descript=this.getContext().getString(R.string.hint_green);
		// hint_green is a format string with one integer slot; it gets 99 here and the computed
		// percent in setRankData, and Html.fromHtml parses any markup the resource carries.
		descriptionView.setText(Html.fromHtml(String.format(descript, defaultPercent))); ;
	}

	@Override
	public int unchanged(int residual) {
		return residual;
	}

	@Override
	public void openDetailList(Fragment fragment) {
		// Nothing opens before data has arrived or when the list lacks the current user id, so a
		// tap on the card in those states is ignored.
		if (rankData != null&&rankData.hasRank(AppSettings.getUserId(getContext()))) {
			Intent it = new Intent(getContext(), ActivityEcoRank.class);
			// The string sent as "dtus" is the same toString() value used as the cache key on the
			// next lines.
			it.putExtra("my_range", rankData.getMyRange());
			it.putExtra("dtus", toString());
			HashtableCache.put(toString(), "rank_item", rankData.getRankList());
			fragment.startActivity(it);
		}
	}
	public void setRankData(RankResponse data){
		rankData=data;
		// data is dereferenced without a check, so callers must pass a non-null response; total is
		// the sum of the three bands, e.g. 50 + 30 + 20 = 100.
		int total=rankData.getGreenRange()+rankData.getRedRange()+rankData.getYellowRange();
		if(rankData.hasRank(AppSettings.getUserId(getContext()))){
			// myRange is tested against cumulative band limits: with green 50, yellow 30 and red
			// 20, a myRange of 40 is green, 60 is yellow (60 ≤ 80) and 90 is red.
			if(rankData.getGreenRange()>=rankData.getMyRange()){
				String descript=this.getContext().getString(R.string.hint_green);
				// Only the green tier shows a number: total minus myRange, e.g. 100 − 40 = 60.
				int percent= total-rankData.getMyRange();
				descriptionView.setText(Html.fromHtml(String.format(descript, percent)));
				backgroundImage.setImageResource(R.drawable.portrait1);
			}else if(rankData.getGreenRange()+rankData.getYellowRange()>=rankData.getMyRange()){
				descriptionView.setText(R.string.hint_yellow);
				backgroundImage.setImageResource(R.drawable.portrait2);
			}else{
				descriptionView.setText(R.string.hint_red);
				backgroundImage.setImageResource(R.drawable.portrait3);
			}
		}
		else{
			// A user missing from the ranking gets the no_rank text and the first portrait.
			descriptionView.setText(R.string.no_rank);
			backgroundImage.setImageResource(R.drawable.portrait1);
		}
		// Each weight is half of the other two bands together: with 50/30/20 and total 100 the
		// weights are 25, 35 and 40, and the bar rows and percent rows below reuse them so their
		// columns line up.
		float greenW=(total-rankData.getGreenRange())/2F;
		float yellowW=(total-rankData.getYellowRange())/2F;
		float redW=(total-rankData.getRedRange())/2F;
	

		greenRangeView.setLayoutParams(
	            new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    greenW));
		yellowRangeView.setLayoutParams(
	            new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    yellowW));
		redRangeView.setLayoutParams(
	            new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    redW));


		// The green label is formatted by the ahead_persectage resource, while yellow and red
		// print a plain percent, e.g. 30 gives "30%".
		greenPercentView.setText(this.getResources().getString(R.string.ahead_persectage, rankData.getGreenRange()));
		yellowPercentView.setText(String.format("%d%%", rankData.getYellowRange()));
		redPercentView.setText(String.format("%d%%", rankData.getRedRange()));

		greenPercentView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        greenW));

		yellowPercentView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        yellowW));

		redPercentView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        redW));

		// Runs last, so an empty rank list replaces whichever hint was set above while the
		// portrait chosen earlier stays.
		if(rankData.getRankList().isEmpty()){
			descriptionView.setText(R.string.no_rank);
		}
	}
	public void loadUserIcon(String imgId){
		backgroundImage.setImageId(imgId);
		backgroundImage.setDefaultImage(R.drawable.ps_default);
		
		// The preferences file name and key both come from string resources; if no path is stored,
		// the view keeps only the image id and the default image set above.
		SharedPreferences sp = getContext().getSharedPreferences(getContext().getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS), Context.MODE_PRIVATE);
		String path = sp.getString(getContext().getString(R.string.JSO_ATT_USER_ICON_PATH), null);
		if (path != null) {
			Bitmap bm = BitmapFactory.decodeFile(path);
			backgroundImage.setLocalBitmap(bm);
		}
	}
	
}
