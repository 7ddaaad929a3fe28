/*
 * Feeds a list with two eco-driving rows, one for the latest trip analysis and one for the user's
 * ranking, followed by a back-to-top row. Trip and rank data arrive through onDetail and
 * setRankData. Each row's detail view is built lazily by fillItemView the first time getItem asks
 * for it, and stays cached on the row's PageItem until clearItemViews drops it. getView attaches
 * that cached view under the row header. The click handlers open the matching screen, show a
 * no-rank dialog or scroll to the top, and a long press pops up pin and resize buttons.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.response.RankResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.response.UserInfo2;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityEcoRank;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityEocPointList;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncCircleImageViewReload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as adapter, click listener, long-click listener and DetailCallback at once, so every row
 * action reads the same items, trip and rankData state.
 */
public class EcoListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DetailCallback {
	/**
	 * 每一组部件的图标ID数组
	 */
	private static final int[] iconIds = { R.drawable.icon_journal,
			R.drawable.icon_rank };
	/**
	 * 每一组部件的标题数组
	 */
	private static final int[] titleIds = { R.string.eco_driving_alanysis,
			R.string.eco_driving_ranking };

	/**
	 * 部件对象数组，对每一组部件进行具体描述
	 */
	private ArrayList items;
	/**
	 * 布局实例化器
	 */
	private LayoutInflater inflater;
	/**
	 * Used for resources, inflation, preferences and starting activities. The ranking detail casts
	 * it to Activity to read its intent, so it must be an Activity once rank data is set.
	 */
	Context context;
	/**
	 * Latest accepted trip scores. While this is null, the analysis row shows zero scores and
	 * today's date.
	 */
	private DrivingScoreResponse trip;
	/**
	 * Latest accepted ranking. While this is null, the ranking row gets no detail view and clicks
	 * on it are ignored.
	 */
	private RankResponse rankData;

	/**
	 * Builds both rows at once, so getCount is 3 from the start: two data rows plus the
	 * back-to-top row.
	 */
	public EcoListAdapter(Context ctx) {
		context = ctx;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildItems();
	}

	/**
	 * Adds the long-press buttons for the analysis row. getItem(0) also builds that row's detail
	 * view if it is missing. The landing entry keyed "A011" is looked up and, when absent, created
	 * with 0 and appended to the shared landing list, so the pin button always receives an item.
	 * Its icon shows un_pin while that entry is active.
	 */
	private void bindAnalysisActions(ActionPopupWindow pw) {
		SelectablePageItem pageItem = (SelectablePageItem) getItem(0);
		LandingItem landing = LandingManager.getInstance().findLanding("A011");
		if (landing == null) {
			landing = new LandingItem("A011", 0);
			LandingManager.getInstance().getLandingList().add(landing);
		}
		pw.addButton(landing.isActive() ? R.drawable.un_pin : R.drawable.ion_pin, new ToggleSettingClickListener(this, landing));
		// Shows minify while the row is dismissible, which is when fillItemView picks the expanded
		// layout, and magnify otherwise.
		pw.addButton(pageItem.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify, new ResetEcoFilterClickListener(this, pageItem));
	}

	private void buildItems() {
		items = new ArrayList();

		SelectablePageItem _tDA = new SelectablePageItem();
		// Label resource ids hold the icon drawables and icon resource ids hold the title strings;
		// getView reads them the same way round.
		_tDA.setLabelResId(iconIds[0]);
		_tDA.setIconResId(titleIds[0]);
		_tDA.setSelected(true);
		// The order value is used by getView as the badge drawable, so both rows show
		// R.drawable.arr as their badge.
		_tDA.setOrder(R.drawable.arr);
		items.add(_tDA);

		SelectablePageItem _rank = new SelectablePageItem();
		_rank.setLabelResId(iconIds[1]);
		_rank.setIconResId(titleIds[1]);
		_rank.setOrder(R.drawable.arr);
		_rank.setSelected(true);
		items.add(_rank);
	}
	/**
	 * Mirrors bindAnalysisActions for the ranking row at index 1, keyed "A013" and wired to the
	 * toggle-option and fuel-filter listeners.
	 */
	private void bindRankingActions(ActionPopupWindow pw) {
		SelectablePageItem pageItem = (SelectablePageItem) getItem(1);
		LandingItem landing = LandingManager.getInstance().findLanding("A013");
		if (landing == null) {
			landing = new LandingItem("A013", 0);
			LandingManager.getInstance().getLandingList().add(landing);
		}
		pw.addButton(landing.isActive() ? R.drawable.un_pin : R.drawable.ion_pin, new ToggleOptionClickListener(this, landing));
		pw.addButton(pageItem.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify, new ResetFuelFilterClickListener(this, pageItem));
	}
	/**
	 * Drops every cached detail view so the next getItem rebuilds it from the current trip,
	 * rankData and dismissible state. fillItemView otherwise returns early and keeps the old view.
	 */
	public void clearItemViews() {
		for (int i = 0; i < items.size(); i++) {
			((PageItem) items.get(i)).setView(null);
		}
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		// The extra position is the back-to-top row at the end; with two items the count is 3 and
		// position 2 has view type 1.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Any caller, the click handlers included, triggers the lazy build here. Only data-row
		// positions reach this method, because the back-to-top position has no element in items.
		try {
			fillItemView(position);
		} catch (NullPointerException ex) {
			// 数据不完整时不生成详情视图，只显示标题
		}
		// After a NullPointerException (for example a null type 2, 4 or 8 list, or no cached user
		// info) the row's view is still null, so the build is tried again on the next call.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns without work when the row already has a view or is not Dismissible. The view is
	 * stored only after every field is filled, so an exception midway discards the half-built
	 * layout.
	 */
	public void fillItemView(int position) {
		if (((PageItem) items.get(position)).getView() != null)
			return;
		
		if(!(items.get(position) instanceof Dismissible)) 
			return;
		
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[0]) {
			View subView ;
			// Both layouts show the same figures; only the expanded one also colours the status
			// icons.
			if (((Dismissible) items.get(position)).isDismissible()){// 展开的视图
				subView = inflater.inflate(R.layout.achievement_eco_alanysis,null);
				String strDate = null ;
				SimpleDateFormat _sdf = new SimpleDateFormat(context.getString(R.string.point_title_time));
				// Only the last element of each record list is shown. Type 1 is checked for null
				// and emptiness, but the type 2, 4 and 8 lists are read as if they hold an entry
				// whenever type 1 does.
				if(trip != null && trip.getEcoRecordsOfType1() != null && !trip.getEcoRecordsOfType1().isEmpty()){
					QueryResult ecoRec = trip.getEcoRecordsOfType1().get(trip.getEcoRecordsOfType1().size() - 1);
					strDate = _sdf.format(ecoRec.toCalendar().getTime());
					((TextView) subView.findViewById(R.id.textView_ecopoint)).setText(String.format("+%.1f", ecoRec.getValue()));
					
					QueryResult fuelUsage = trip.getEcoRecordsOfType2().get(trip.getEcoRecordsOfType2().size()-1);
					TextView tv_fuelUsage = (TextView) subView.findViewById(R.id.tv_fuel_usage);
					// The same fuel value picks both the text colour and the icon background
					// through PointsResponse.scoreLowSpeed.
					StatusStyles.setStatusTextColor(context, tv_fuelUsage, PointsResponse.scoreLowSpeed(fuelUsage.getValue()));
					ImageView ico_fuelUsage = (ImageView) subView.findViewById(R.id.iv_fuel_usage);
					StatusStyles.setStatusBackground(context, ico_fuelUsage, PointsResponse.scoreLowSpeed(fuelUsage.getValue()));
					// Values under 50 read as behind by the truncated value, others as ahead by
					// 100 minus it, never below 1. So 30.7 gives behind 30, 0.4 gives behind 1, 85
					// gives ahead 15 and 100 gives ahead 1.
					if((int)fuelUsage.getValue() < 50) {
						tv_fuelUsage.setText(String.format(context.getString(R.string.behind_persectage), Math.max((int)fuelUsage.getValue(), 1)));
					} else {
						tv_fuelUsage.setText(String.format(context.getString(R.string.ahead_persectage), Math.max(100 - (int)fuelUsage.getValue(), 1)));
					}
					// 平均车速
					QueryResult avgSpeed = trip.getEcoRecordsOfType4().get(trip.getEcoRecordsOfType4().size() -1);
					TextView tv_avgSpeed = (TextView) subView.findViewById(R.id.tv_average);
					StatusStyles.setStatusTextColor(context, tv_avgSpeed, PointsResponse.scoreCruise(avgSpeed.getValue()));
					ImageView ico_avgSpeed = (ImageView) subView.findViewById(R.id.iv_average);
					StatusStyles.setStatusBackground(context, ico_avgSpeed, PointsResponse.scoreCruise(avgSpeed.getValue()));
					// Speed and idling are truncated to whole numbers before formatting, so 42.9
					// km/h shows as 42.
					tv_avgSpeed.setText(String.format(context.getString(R.string.kmh), (int)avgSpeed.getValue()));
					
					// idling time
					QueryResult idling = trip.getEcoRecordsOfType8().get(trip.getEcoRecordsOfType8().size()-1);
					TextView tv_idling = (TextView) subView.findViewById(R.id.tv_idling_time);
					StatusStyles.setStatusTextColor(context, tv_idling, PointsResponse.scoreIdle(idling.getValue()));
					ImageView ico_idling = (ImageView) subView.findViewById(R.id.iv_idling_time);
					StatusStyles.setStatusBackground(context, ico_idling, PointsResponse.scoreIdle(idling.getValue()));
					tv_idling.setText(String.format(context.getString(R.string.percentage), (int) idling.getValue()));
				}
				// strDate stays null only when there were no type 1 records. This branch then
				// fills every field with zero scores and the current date instead of leaving the
				// layout defaults.
				if(strDate == null ){
					strDate = _sdf.format(Calendar.getInstance().getTime());
					((TextView) subView.findViewById(R.id.textView_ecopoint)).setText("+0.0");
					
					TextView tv_fuelUsage = (TextView) subView.findViewById(R.id.tv_fuel_usage);
					StatusStyles.setStatusTextColor(context, tv_fuelUsage, PointsResponse.scoreLowSpeed(0));
					ImageView ico_fuelUsage = (ImageView) subView.findViewById(R.id.iv_fuel_usage);
					StatusStyles.setStatusBackground(context, ico_fuelUsage, PointsResponse.scoreLowSpeed(0));
					// getString with a format argument formats the resource directly, with the
					// same effect as the String.format calls above.
					tv_fuelUsage.setText(context.getString(R.string.behind_persectage, 0));
					
					TextView tv_avgSpeed = (TextView) subView.findViewById(R.id.tv_average);
					StatusStyles.setStatusTextColor(context, tv_avgSpeed, PointsResponse.scoreCruise(0));
					ImageView ico_avgSpeed = (ImageView) subView.findViewById(R.id.iv_average);
					StatusStyles.setStatusBackground(context, ico_avgSpeed, PointsResponse.scoreCruise(0));
					tv_avgSpeed.setText(context.getString(R.string.kmh, 0));
					
					TextView tv_idling = (TextView) subView.findViewById(R.id.tv_idling_time);
					StatusStyles.setStatusTextColor(context, tv_idling, PointsResponse.scoreIdle(0));
					ImageView ico_idling = (ImageView) subView.findViewById(R.id.iv_idling_time);
					StatusStyles.setStatusBackground(context, ico_idling, PointsResponse.scoreIdle(0));
					tv_idling.setText(context.getString(R.string.percentage, 0));
				}
				((TextView) subView.findViewById(R.id.tv_date)).setText(strDate);
				((PageItem) items.get(position)).setView(subView);
			} else {//缩小的视图
				// Shrunk layout: the same data and fallbacks as the expanded one, without the
				// status icons.
				subView = inflater.inflate(R.layout.achievement_eco_alanysis_strink,null);
				String strDate = null ;
				SimpleDateFormat _sdf = new SimpleDateFormat(context.getString(R.string.point_title_time));
				if(trip != null && trip.getEcoRecordsOfType1() != null && !trip.getEcoRecordsOfType1().isEmpty()){
					QueryResult ecoRec = trip.getEcoRecordsOfType1().get(trip.getEcoRecordsOfType1().size() - 1);
					strDate = _sdf.format(ecoRec.toCalendar().getTime());
					((TextView) subView.findViewById(R.id.textView_ecopoint)).setText(String.format("+%.1f", ecoRec.getValue()));
					
					QueryResult fuelUsage = trip.getEcoRecordsOfType2().get(trip.getEcoRecordsOfType2().size()-1);
					TextView tv_fuelUsage = (TextView) subView.findViewById(R.id.tv_fuel_usage);
					StatusStyles.setStatusTextColor(context, tv_fuelUsage, PointsResponse.scoreLowSpeed(fuelUsage.getValue()));
					// This compares the raw value rather than its truncation; for every number
					// except NaN, both tests pick the same branch.
					if(fuelUsage.getValue() < 50.0) {
						tv_fuelUsage.setText(String.format(context.getString(R.string.behind_persectage), Math.max((int)fuelUsage.getValue(), 1)));
					} else {
						tv_fuelUsage.setText(String.format(context.getString(R.string.ahead_persectage), Math.max(100 - (int)fuelUsage.getValue(), 1)));
					}
					
					QueryResult avgSpeed = trip.getEcoRecordsOfType4().get(trip.getEcoRecordsOfType4().size() -1);
					TextView tv_avgSpeed = (TextView) subView.findViewById(R.id.tv_average);
					StatusStyles.setStatusTextColor(context, tv_avgSpeed, PointsResponse.scoreCruise(avgSpeed.getValue()));
					tv_avgSpeed.setText(String.format(context.getString(R.string.kmh), (int)avgSpeed.getValue()));
					
					QueryResult idling = trip.getEcoRecordsOfType8().get(trip.getEcoRecordsOfType8().size()-1);
					TextView tv_idling = (TextView) subView.findViewById(R.id.tv_idling_time);
					StatusStyles.setStatusTextColor(context, tv_idling, PointsResponse.scoreIdle(idling.getValue()));
					tv_idling.setText(String.format(context.getString(R.string.percentage), (int) idling.getValue()));
				}
				if(strDate == null ){
					strDate = _sdf.format(Calendar.getInstance().getTime());
					
					((TextView) subView.findViewById(R.id.textView_ecopoint)).setText("+0.0");
					
					TextView tv_fuelUsage = (TextView) subView.findViewById(R.id.tv_fuel_usage);
					StatusStyles.setStatusTextColor(context, tv_fuelUsage, PointsResponse.scoreLowSpeed(0));
					tv_fuelUsage.setText(context.getString(R.string.behind_persectage, 0));
					
					TextView tv_avgSpeed = (TextView) subView.findViewById(R.id.tv_average);
					StatusStyles.setStatusTextColor(context, tv_avgSpeed, PointsResponse.scoreCruise(0));
					tv_avgSpeed.setText(context.getString(R.string.kmh, 0));
					
					TextView tv_idling = (TextView) subView.findViewById(R.id.tv_idling_time);
					StatusStyles.setStatusTextColor(context, tv_idling, PointsResponse.scoreIdle(0));
					tv_idling.setText(context.getString(R.string.percentage, 0));
					
				}
				((TextView) subView.findViewById(R.id.tv_date)).setText(strDate);
				((PageItem) items.get(position)).setView(subView);
			}
		}
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[1] && rankData != null) {
			View detailView = null;
			// User info comes from HashtableCache under the hosting activity's "dtus" intent
			// extra. A missing entry leaves userInfoCache null, and the NullPointerException
			// caught in getItem drops the detail view.
			UserInfo userInfoCache = (UserInfo) HashtableCache.get(((Activity)context).getIntent().getStringExtra("dtus"),
					context.getString(R.string.DATA_OBJ_USERINFO));
			
			// The zone tests below compare myRange against running sums of the ranges. With green
			// 30, yellow 40 and red 30 (total 100), myRange 20 falls in green, 55 in yellow and 80
			// in red.
			int total = rankData.getGreenRange() + rankData.getRedRange() + rankData.getYellowRange(); 
			if (((Dismissible) items.get(position)).isDismissible())
			{
				detailView = inflater.inflate(R.layout.achievement_eco_ranking,null);
				AsyncCircleImageViewReload userView = (AsyncCircleImageViewReload) detailView.findViewById(R.id.imageBg);
				ImageView imageView_arrow = (ImageView)detailView.findViewById(R.id.iv_arrow);
				userView.setImageId(userInfoCache.getUserIconId());
				userView.setDefaultImage(R.drawable.ps_default);
				
				// A user icon saved at a local path in these preferences is decoded and handed to
				// the image view; BitmapFactory.decodeFile returns null when the file cannot be
				// decoded.
				SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS), 0);
				String path = settings.getString(context.getString(R.string.JSO_ATT_USER_ICON_PATH), null);
				if (path != null) {
					Bitmap bm = BitmapFactory.decodeFile(path);
					userView.setLocalBitmap(bm);
				}
				TextView tv_pts = (TextView) detailView.findViewById(R.id.textView_pts);
				TextView tv_ptsHint = (TextView)detailView.findViewById(R.id.textView1);
				TextView tv_rankHint = (TextView) detailView
						.findViewById(R.id.textView_rank_hint);
				// A user missing from the ranking gets the no-rank text, hidden points and the top
				// arrow and frame.
				if (!rankData.hasRank(AppSettings.getUserId(context)))
				{
					tv_pts.setVisibility(View.GONE);
					tv_ptsHint.setVisibility(View.GONE);
					tv_rankHint.setText(R.string.no_rank);
					
					imageView_arrow.setImageResource(R.drawable.top_arrow);
					userView.setImageResource(R.drawable.top_photoframe);
				} else if(rankData.getGreenRange() >= rankData.getMyRange())
				{
					UserInfo2 ui = rankData.findRank(AppSettings.getUserId(context));
					// Points come from the user's ranking entry, or 0 when findRank returns null;
					// "%.0f" rounds, so 87.6 shows as 88.
					tv_pts.setText(String.format("%.0f", ui != null ? ui.getEcoPoint() : 0.0));
					
					tv_ptsHint.setTextColor(context.getResources().getColor(R.color.darkgreen));
					tv_pts.setTextColor(context.getResources().getColor(R.color.darkgreen));
					// Both hints receive total minus myRange and pass through Html.fromHtml. With
					// total 100, myRange 20 gives the green hint 80, and myRange 0 gives the top
					// hint 100.
					if(rankData.getMyRange() == 0) {
						tv_rankHint.setText(Html.fromHtml(String.format(context.getString(R.string.hint_top), (total - rankData.getMyRange()))));
					} else {
					tv_rankHint.setText(Html.fromHtml(String.format(context.getString(R.string.hint_green), (total - rankData.getMyRange()))));
					}
					imageView_arrow.setImageResource(R.drawable.top_arrow);
					userView.setImageResource(R.drawable.top_photoframe);
				}else if(rankData.getGreenRange()+ rankData.getYellowRange() >= rankData.getMyRange())
				{
					UserInfo2 ui = rankData.findRank(AppSettings.getUserId(context));
					tv_pts.setText(String.format("%.0f", ui != null ? ui.getEcoPoint() : 0.0));
					
					tv_ptsHint.setTextColor(context.getResources().getColor(R.color.list_item_oringe));
					tv_pts.setTextColor(context.getResources().getColor(R.color.list_item_oringe));
					tv_rankHint.setText(R.string.hint_yellow);
					
					imageView_arrow.setImageResource(R.drawable.mid_arrow);
					userView.setImageResource(R.drawable.mid_photoframe);
				}else
				{
					UserInfo2 ui = rankData.findRank(AppSettings.getUserId(context));
					tv_pts.setText(String.format("%.0f", ui != null ? ui.getEcoPoint() : 0.0));
					
					tv_ptsHint.setTextColor(context.getResources().getColor(R.color.tomato));
					tv_pts.setTextColor(context.getResources().getColor(R.color.tomato));
					tv_rankHint.setText(R.string.hint_red);
					
					imageView_arrow.setImageResource(R.drawable.bottom_arrow);
					userView.setImageResource(R.drawable.bottom_photoframe);
				}	
				// Each weight is half of what the other two zones hold, so the three weights add
				// up to total. With FILL_PARENT sizes, LinearLayout shares out the negative
				// leftover space by weight. Along the parent's orientation, this leaves each bar
				// proportional to its own range: 30/40/30 gives weights 35/30/35 and bars of 30%,
				// 40% and 30%.
				float powergreen = (total - rankData.getGreenRange()) / 2.0f;
				float poweryellow = (total - rankData.getYellowRange()) / 2.0f;
				float powerred = (total - rankData.getRedRange()) / 2.0f;

				TextView tv_green = (TextView) detailView
						.findViewById(R.id.TextView_GreenRange);
				TextView tv_yellow = (TextView) detailView
						.findViewById(R.id.TextView_YellowRange);
				TextView tv_red = (TextView) detailView
						.findViewById(R.id.TextView_RedRange);
				
				LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT,
						powergreen);
				LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT,
						poweryellow);
				LinearLayout.LayoutParams parms3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT,
						powerred);
				tv_green.setLayoutParams(parms1);
				tv_yellow.setLayoutParams(parms2);
				tv_red.setLayoutParams(parms3);

				TextView tv_green_percent = (TextView) detailView
						.findViewById(R.id.TextView_green_percent);
				TextView tv_yellow_percent = (TextView) detailView
						.findViewById(R.id.TextView_yellow_percent);
				TextView tv_red_percent = (TextView) detailView
						.findViewById(R.id.TextView_red_percent);

				// Prints the raw range values with a percent sign, so 30 becomes "30%".
				tv_green_percent.setText(String.format("%d%%", rankData.getGreenRange()));
				tv_yellow_percent.setText(String.format("%d%%", rankData.getYellowRange()));
				tv_red_percent.setText(String.format("%d%%", rankData.getRedRange()));

				// The percentage labels reuse the bar weights, so each label sits under its own
				// bar.
				tv_green_percent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT,
						powergreen));
				tv_yellow_percent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT,
						poweryellow));
				tv_red_percent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT,
						powerred));
			} else {
				// Shrunk ranking view: the same zone tests as the expanded one, shown only as hint
				// text and a coloured portrait, with no points or bars.
				detailView = inflater.inflate(R.layout.achievement_eco_ranking_shrink,null);
				TextView tv_rankHint = (TextView) detailView
						.findViewById(R.id.textView_rank_hint);
				
				AsyncCircleImageViewReload userView = (AsyncCircleImageViewReload) detailView.findViewById(R.id.imageBg);
				userView.setImageId(userInfoCache.getUserIconId());
				userView.setDefaultImage(R.drawable.ps_default);
				if (!rankData.hasRank(AppSettings.getUserId(context)))
				{
					tv_rankHint.setText(R.string.no_rank);
					userView.setImageResource(R.drawable.portrait_green);
				} else if(rankData.getGreenRange() >= rankData.getMyRange())
				{
					if(rankData.getMyRange() == 0) {
						tv_rankHint.setText(Html.fromHtml(String.format(context.getString(R.string.hint_top), (total - rankData.getMyRange()))));
					} else {
						tv_rankHint.setText(Html.fromHtml(String.format(context.getString(R.string.hint_green), (total - rankData.getMyRange()))));
					}
					
					userView.setImageResource(R.drawable.portrait_green);
				}else if(rankData.getGreenRange()+ rankData.getYellowRange() >= rankData.getMyRange())
				{
					tv_rankHint.setText(R.string.hint_yellow);
					userView.setImageResource(R.drawable.portrait_yellow);
				}else
				{
					tv_rankHint.setText(R.string.hint_red);
					userView.setImageResource(R.drawable.portrait_red);
				}	
			}
			((PageItem) items.get(position)).setView(detailView);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last position is the back-to-top row (type 1); every other position is a data
		// row (type 0).
		return position == getCount() - 1 ? 1 : 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Declaring two types makes ListView pass getView a convertView of the matching type, so
		// the holder cast below only meets data-row views.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 动态生成每个准备好的view（item）供ListView呈现.
		View itemView = convertView;
		int type = this.getItemViewType(position);
		EcoItemViewHolder itemHolder = null;
		if (itemView == null) {
			switch (type) {
			case 0:
				// Data rows keep their child views in an EcoItemViewHolder stored as the view tag,
				// so recycled rows skip the findViewById lookups.
				itemHolder = new EcoItemViewHolder(this);
				itemView = inflater.inflate(R.layout.tab_content_list_item, null);
				itemHolder.icon = (ImageView) itemView.findViewById(R.id.image_title);
				itemHolder.label = (TextView) itemView.findViewById(R.id.textView_title);
				itemHolder.value = (TextView) itemView.findViewById(R.id.view_content);
				itemHolder.badge = (ImageView) itemView.findViewById(R.id.iv_info_btn);
				itemHolder.detail = (TextView) itemView.findViewById(R.id.tv_right);
				itemView.setTag(itemHolder);
				break;
			// 不同的type对应不同的item处理方式。
			case 1:
				// The back-to-top row has no holder and no data, so it is returned as inflated and
				// reused unchanged.
				itemView = inflater.inflate(R.layout.list_item_backtotop, null);
				return itemView;
			}
		} else {
			if (1 == type) {
				return itemView;
			} else {
				itemHolder = (EcoItemViewHolder) itemView.getTag();
			}
		}
		// 只保留条目布局自带的前三个子视图，移除之前加入的详情视图
		while(((ViewGroup) itemView).getChildCount() > 3){
			((ViewGroup) itemView).removeViewAt(((ViewGroup) itemView).getChildCount() - 1);
		}
		
		// getItem also builds the row's detail view if it is missing.
		PageItem p = (PageItem) getItem(position);
		
		itemHolder.icon.setImageResource(p.getLabelResId());
		// The title string is upper-cased using the device's default locale.
		itemHolder.label.setText(context.getString(p.getIconResId()).toUpperCase(Locale.getDefault()),BufferType.NORMAL);
		// An order of -1 hides the badge; any other value is shown as the badge drawable.
		if(p.getOrder() == -1){
			itemHolder.badge.setVisibility(View.GONE);
		} else {
			itemHolder.badge.setImageResource(p.getOrder());
			itemHolder.badge.setVisibility(View.VISIBLE);
		}
		// Rows that are TextHolder show on or off according to isLoading; other rows hide the
		// detail text.
		if(p instanceof TextHolder) {
			if(((TextHolder) p).isLoading()) {
				itemHolder.detail.setText(R.string.on);
			} else {
				itemHolder.detail.setText(R.string.off);
			}
		} else {
			itemHolder.detail.setVisibility(View.GONE);
		}
		
		if (p.getView() != null) {
			// A view can have only one parent, and a cached detail view may still sit in another
			// recycled row. It is detached first because addView throws IllegalStateException for
			// a view that already has a parent.
			if (p.getView().getParent() != null) {
				((ViewGroup) p.getView().getParent()).removeView(p.getView());
			}
			itemHolder.value.setVisibility(View.GONE);
			((ViewGroup) itemView).addView(p.getView());
		} else {
			// Without a detail view, the row falls back to the item's title in the value field.
			itemHolder.value.setText(p.getTitle());
			itemHolder.value.setVisibility(View.VISIBLE);
		}
		return itemView;
	}

	@Override
	public void onDetail(DrivingScoreResponse response) {
		// A fresh response always replaces the trip, while a cached one is taken only when no trip
		// is held, so cached data never overwrites a held trip. The cached detail view is not
		// rebuilt here; clearItemViews must run for the new trip to show.
		if (response != null
				&& (trip == null || !response.isFromCache())) {
			trip = response;
		}
	}

	public void setRankData(RankResponse rp) {
		// Applies the same rule as onDetail to rank data. rp must be non-null once rankData is
		// set, because isFromCache is then called on it; while rankData is still null, a null rp
		// is simply stored.
		if (this.rankData == null || !rp.isFromCache()) {
			this.rankData = rp;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		// 点击条目：打开对应页面，或回到列表顶部
		switch (getItemViewType(position)) {
		case 0:
			// The break sits inside this test, so a row that is not the analysis row falls through
			// to the ranking check.
			if (((PageItem) getItem(position)).getLabelResId() == iconIds[0]) {
				SurveyManager.onLocationVisited(context, "MAE1");
				Intent intent = new Intent(context, ActivityEocPointList.class);
				context.startActivity(intent);
				break;
			}
			if (((PageItem) getItem(position)).getLabelResId() == iconIds[1]) {
				// A click before rank data arrives does nothing. Unranked users get a dialog whose
				// OK button cancels it.
				if (rankData == null) return ;
				if(!rankData.hasRank(AppSettings.getUserId(context))) {
					ConfirmDialog dialog = new ConfirmDialog(context);
					dialog.setTitleResource(R.string.no_rank);
					dialog.setConfirmButton(R.string.ok,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									((ConfirmDialog) dialog).cancel();
								}
							});
					dialog.show();
				} else {
					SurveyManager.onLocationVisited(context,"MAE2");
					Intent intent = new Intent(context, ActivityEcoRank.class);
					// The adapter's toString is the shared key: it is sent as the "dtus" extra,
					// and the rank list is stored under it with "rank_item" before the activity
					// starts. A screen reading that extra can then fetch the list from
					// HashtableCache.
					intent.putExtra("my_range", rankData.getMyRange());
					intent.putExtra("dtus", toString());
					HashtableCache.put(toString(), "rank_item", rankData.getRankList());
					context.startActivity(intent);
				}
					
			}
			break;
		case 1:
			// Old platforms jump straight to the top with scrollTo; others animate back to
			// position 0 with no offset.
			if (AppUtils.isOldAndroid()) {
				((AbsListView) parent).scrollTo(0, 0);
			} else {
				((AbsListView) parent).smoothScrollToPositionFromTop(0, 0);
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		boolean handled = false;
		// The back-to-top row returns false, leaving the long press unconsumed.
		if (getItemViewType(position) == 1) {
			return handled;
		} else {
			// The popup is as tall as the pressed row, and its buttons are cleared before the
			// row's own are added. items.get is used here, so no detail view is built, though the
			// bind methods still call getItem.
			ActionPopupWindow coursew = new ActionPopupWindow(context,ViewGroup.LayoutParams.WRAP_CONTENT, view.getHeight());
			coursew.clearButtons();
			if (((PageItem) items.get(position)).getLabelResId() == iconIds[0]) {
				bindAnalysisActions(coursew);
			}
			if (((PageItem) items.get(position)).getLabelResId() == iconIds[1]) {
				bindRankingActions(coursew);
			}
			coursew.showAtItem(parent, view, position);
			handled = true;
		}
		return handled;
	}
}
