package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.SafePointRequest;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.utils.UiUtils;

import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 *         安全分值详情页活动
 */
public class ActivitySafePointDetail extends ActivityBase
{
	/**
	 * Pages are positions in validIndexes, not in safeScores; validIndexes maps each page back to
	 * a day in the score lists.
	 */
	ViewPager pager;
	private SimpleDateFormat titleDateFormat;
	private SimpleDateFormat lineDateFormat1;
	private SimpleDateFormat lineDateFormat2;
	Calendar calendarCursor;
	/**
	 * safeScores, brakesList, sharpTurnList and rapidAccelerationList are read with the same index
	 * for one day, so they must stay the same length and order.
	 */
	ArrayList safeScores;
	private ArrayList brakesList;
	private ArrayList sharpTurnList;
	private ArrayList rapidAccelerationList;
	int requestCount;
	ArrayList validIndexes;
	private TextView titleView;
	private TextView fuelUsageView;
	private TextView averageView;
	private TextView idlingTimeView;
	private TextView nextDateSubView;
	private TextView nextDateView;
	private TextView prevDateView;
	private TextView prevDateSubView;
	int selectedPosition;
	boolean sharePending;
	WxShareHelper wxApi;
	File shareImageFile;
	Bitmap shareBitmap;
	private BottomListDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		wxApi = new WxShareHelper(ActivitySafePointDetail.this);
		validIndexes = new ArrayList();
		setContentView(R.layout.activity_achievement_eco_safe_detail);
		// Counts back from the newest scored day: 0 opens the newest page.
		selectedPosition = getIntent().getIntExtra("select_position", 0);
		String dtusKey = getIntent().getStringExtra("dtus");
		if (dtusKey != null)
		{
			brakesList = (ArrayList) HashtableCache.get(dtusKey, "TheBrakes");
			sharpTurnList = (ArrayList) HashtableCache.get(dtusKey, "SharpTurn");
			rapidAccelerationList = (ArrayList) HashtableCache.get(dtusKey, "RapidAcceleration");
			safeScores = (ArrayList) HashtableCache.get(dtusKey, "SafeScore");
		}
		// Uses the first, oldest entry as the starting point for moving calendarCursor further
		// back.
		QueryResult queryResult = (QueryResult) safeScores.get(0);
		calendarCursor = queryResult.toCalendar();
		titleView = (TextView) findViewById(R.id.tv_title);
		fuelUsageView = (TextView) findViewById(R.id.tv_fuel_usage);
		averageView = (TextView) findViewById(R.id.tv_average);
		idlingTimeView = (TextView) findViewById(R.id.tv_idling_time);
		nextDateView = (TextView) findViewById(R.id.tv_date_next);
		nextDateSubView = (TextView) findViewById(R.id.tv_date_next1);
		prevDateView = (TextView) findViewById(R.id.tv_date_prev);
		prevDateSubView = (TextView) findViewById(R.id.tv_date_prev1);
		((ImageView) findViewById(R.id.imageView_i1)).setImageResource(R.drawable.icon4);
		((ImageView) findViewById(R.id.imageView_i2)).setImageResource(R.drawable.icon5);
		((ImageView) findViewById(R.id.imageView_i3)).setImageResource(R.drawable.icon6);
		((TextView) findViewById(R.id.TextView_n1)).setText(R.string.rapid_acc);
		((TextView) findViewById(R.id.TextView_n2)).setText(R.string.the_brakes);
		((TextView) findViewById(R.id.TextView_n3)).setText(R.string.sharp_turns);
		// Must run before the pager is set up, because startPosition and updateDayViews both index
		// into validIndexes.
		filterScoredDays();
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SafePointPagerAdapter(this, getSupportFragmentManager()));
		// Turns the count from the newest day into a page index, e.g. 5 scored days and
		// selectedPosition 0 give page 4.
		int startPosition = (validIndexes.size() - 1) - selectedPosition;
		pager.setCurrentItem(startPosition);
		updateNextDateColors(startPosition);
		pager.setOnPageChangeListener(new SafePointPageListener(this));
		updateDayViews();
	}
	
	/**
	 * Greys out the "next day" labels when position equals the last index of safeScores; otherwise
	 * uses the normal colour.
	 */
	void updateNextDateColors(int position)
	{
		if (position == safeScores.size() - 1)
		{
			nextDateSubView.setTextColor(getResources().getColor(R.color.gray));
			nextDateView.setTextColor(getResources().getColor(R.color.gray));
		}
		else
		{
			nextDateSubView.setTextColor(getResources().getColor(R.color.lightblack));
			nextDateView.setTextColor(getResources().getColor(R.color.lightblack));
		}
	}

	/**
	 * Returns 1 if any type-1 item is non-zero and 0 otherwise, including for an empty list.
	 */
	final int hasScore(DrivingScoreResponse2 drivingScoreResponse2)
	{
		for (int i = 0; i < drivingScoreResponse2.getType1Items().size(); i++)
		{
			if (((QueryResult) drivingScoreResponse2.getType1Items().get(i)).getValue() != 0D)
			{
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Fills the header and the three metric rows for the day picked by selectedPosition.
	 */
	final void updateDayViews()
	{
		// The date formats are built once from string resources and then reused on every page
		// change.
		if (titleDateFormat == null)
		{
			titleDateFormat = new SimpleDateFormat(getString(R.string.date_string));
		}
		if (lineDateFormat1 == null)
		{
			lineDateFormat1 = new SimpleDateFormat(getString(R.string.date_lines_1));
		}
		if (lineDateFormat2 == null)
		{
			lineDateFormat2 = new SimpleDateFormat(getString(R.string.date_lines_2));
		}
		// Same newest-first mapping as in onCreate, giving an index that is valid in all four
		// score lists.
		int selected = ((Integer) validIndexes.get((validIndexes.size() - 1) - selectedPosition)).intValue();
		QueryResult queryResult = (QueryResult) safeScores.get(selected);
		Calendar calendar = queryResult.toCalendar();
		titleView.setText(titleDateFormat.format(calendar.getTime()));
		// Each metric has its own level mapping: rapid acceleration uses toScoreLevel, brakes
		// toScoreLevelAlt and sharp turns toScoreLevelWide. saveShareImage uses the same pairs.
		int scoreLevel = DrivingScoreResponse2.toScoreLevel(((QueryResult) rapidAccelerationList.get(selected)).getValue());
		StatusStyles.setStatusTextColor(this, fuelUsageView, scoreLevel);
		StatusStyles.setStatusBackground(this, (ImageView) findViewById(R.id.imageView_i1), scoreLevel);
		// fuelUsageView shows the rapid-acceleration count; the cast drops the fraction, so 2.9
		// shows as 2.
		fuelUsageView.setText(String.format(getString(R.string.num_time_hour),
				((Integer) (int) ((QueryResult) rapidAccelerationList.get(selected)).getValue())));
		scoreLevel = DrivingScoreResponse2.toScoreLevelAlt(((QueryResult) brakesList.get(selected)).getValue());
		StatusStyles.setStatusTextColor(this, averageView, scoreLevel);
		StatusStyles.setStatusBackground(this, (ImageView) findViewById(R.id.imageView_i2), scoreLevel);
		// averageView shows the brake count.
		averageView.setText(String.format(getString(R.string.num_time_hour),
				((Integer) (int) ((QueryResult) brakesList.get(selected)).getValue())));
		scoreLevel = DrivingScoreResponse2.toScoreLevelWide(((QueryResult) sharpTurnList.get(selected)).getValue());
		StatusStyles.setStatusTextColor(this, idlingTimeView, scoreLevel);
		StatusStyles.setStatusBackground(this, (ImageView) findViewById(R.id.imageView_i3), scoreLevel);
		// idlingTimeView shows the sharp-turn count.
		idlingTimeView.setText(String.format(getString(R.string.num_time_hour),
				((Integer) (int) ((QueryResult) sharpTurnList.get(selected)).getValue())));
		// calendar is a fresh copy from toCalendar, so shifting it here leaves the stored data
		// unchanged.
		calendar.add(Calendar.DATE, 1);
		nextDateView.setText(lineDateFormat1.format(calendar.getTime()));
		nextDateSubView.setText(lineDateFormat2.format(calendar.getTime()));
		// Goes back two days from the day after, which gives the day before the shown date.
		calendar.add(Calendar.DATE, -2);
		prevDateView.setText(lineDateFormat1.format(calendar.getTime()));
		prevDateSubView.setText(lineDateFormat2.format(calendar.getTime()));
	}

	/**
	 * Keeps, in ascending order, the indexes of days whose safe score is not exactly zero. Days
	 * with a zero score get no page.
	 */
	final void filterScoredDays()
	{
		validIndexes.clear();
		for (int i = 0; i < safeScores.size(); i++)
		{
			if (((QueryResult) safeScores.get(i)).getValue() != 0D)
			{
				validIndexes.add(Integer.valueOf(i));
			}
		}
	}

	/**
	 * Each call moves calendarCursor back 31 days and leaves it there, so repeated calls fetch
	 * earlier and earlier windows.
	 */
	final SafePointRequest createSafeScoreRequest()
	{
		requestCount++;
		SafePointRequest request = new SafePointRequest(this);
		request.setQueryFlag2(true);
		request.setQueryFlag1(true);
		request.setQueryFlag8(true);
		request.setQueryFlag4(true);
		request.setDateType(1);
		// With the cursor at day D, the window ends at D-1 and starts at D-31.
		calendarCursor.add(Calendar.DATE, -1);
		long endTime = calendarCursor.getTimeInMillis();
		request.setEndTime(Long.valueOf(endTime));
		calendarCursor.add(Calendar.DATE, -30);
		long startTime = calendarCursor.getTimeInMillis();
		request.setStartTime(Long.valueOf(startTime));
		request.setCallback(new SafePointDetailCallback(this));
		return request;
	}

	public void onPrevClick(View view)
	{
		// Does nothing on the first page.
		if (pager.getCurrentItem() != 0)
		{
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
	}

	public void onNextClick(View view)
	{
		if (pager.getCurrentItem() != safeScores.size() - 1)
		{
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}

	public void onShare(View view)
	{
		saveShareImage();
		// The share dialog opens only after saveShareImage has set both the file and the bitmap.
		if ((shareImageFile == null) || (shareBitmap == null))
		{
			return;
		}
		showShareDialog();
	}

	private void saveShareImage()
	{
		if (!Environment.getExternalStorageState().equals("mounted"))
		{
			Toast.makeText(this, R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
			return;
		}
		// Requires at least 20971520 bytes (20 MiB) of free external storage.
		if (StorageUtils.getAvailableExternalBytes() < 20971520L)
		{
			Toast.makeText(this, R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
			return;
		}
		shareImageFile = new File(getExternalFilesDir(null).getPath() + "/share_safe_image.png");
		// Deletes the old image so every share writes a new file.
		if (shareImageFile.exists())
		{
			shareImageFile.delete();
		}
		EventTracker.trackEvent(ActivitySafePointDetail.this, "Share Safe points at mobile");
	
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2;
		int safePoint_width_height = width;
		int textPadding = getResources().getDimensionPixelSize(R.dimen.list_padding);
		shareBitmap = UiUtils.createShareImage(this, R.drawable.logo_share_g);
		Canvas shareCanvas = new Canvas(shareBitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(UiUtils.toPixels(2, 25F));
		textPaint.setColor(getResources().getColor(R.color.dimgrey));
		SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_string));
		int scoreIndex = ((Integer) validIndexes.get((validIndexes.size() - 1) - selectedPosition)).intValue();
		Date scoreDate = ((QueryResult) safeScores.get(scoreIndex)).toCalendar().getTime();
		String dateText = dateFormat.format(scoreDate);
		int headerHeight = UiUtils.getTextHeight(dateText, textPaint) + textPadding;
		// Right-aligned text is anchored at its right edge, textPadding in from the image width.
		// headerHeight grows so the weekday line sits below the date.
		shareCanvas.drawText(dateText, width - textPadding, headerHeight, textPaint);
		// The "E" pattern gives the short weekday name in the default locale.
		dateText = new SimpleDateFormat("E").format(scoreDate);
		textPaint.setTextSize(UiUtils.toPixels(2, 17F));
		headerHeight += UiUtils.getTextHeight(dateText, textPaint) + textPadding;
		shareCanvas.drawText(dateText, width - textPadding, headerHeight, textPaint);
		Bitmap safePoint = BitmapFactory.decodeResource(getResources(), R.drawable.bg_number3);
		// Shift binds looser than minus, so this is (width - size) / 2, which centres the badge.
		// For example, width 1000 and a 400 px bitmap give 300.
		shareCanvas.drawBitmap(safePoint, width - safePoint.getWidth() >> 1, width - safePoint.getHeight() >> 1, null);
		Paint paint = new Paint();
		Bitmap safe_point_icon = BitmapFactory.decodeResource(getResources(), R.drawable.eco_w);
		String safePointsLabel = getString(R.string.main_safe_points);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(getResources().getColor(R.color.white));
		int width1 = (int) textPaint.measureText(safePointsLabel);
		width1 = safe_point_icon.getWidth() + textPadding + width1;
		// The icon and label are centred together as one block at 7/11 of the width, e.g. 700 when
		// the width is 1100.
		shareCanvas.drawBitmap(safe_point_icon, width - width1 >> 1, width * 7 / 11 - (safe_point_icon.getHeight() >> 1), null);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Half the font height minus the bottom metric, added to the target y, gives a baseline
		// that centres the text vertically on that y.
		float f = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom + width * 7 / 11;
		shareCanvas.drawText(safePointsLabel, (width - width1 >> 1) + textPadding + safe_point_icon.getWidth(), f, textPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.gray));
		textPaint.setTextSize(UiUtils.toPixels(2, 15F));
		String rapidAccText = getString(R.string.rapid_acc);
		String brakesText = getString(R.string.the_brakes);
		String sharpTurnsText = getString(R.string.sharp_turns);
		// The three metric labels sit at 1/5, 1/2 and 4/5 of the width, one text height above the
		// bottom.
		shareCanvas.drawText(rapidAccText, safePoint_width_height / 5, safePoint_width_height - UiUtils.getTextHeight(rapidAccText, textPaint), textPaint);
		shareCanvas.drawText(brakesText, safePoint_width_height >> 1, safePoint_width_height - UiUtils.getTextHeight(brakesText, textPaint), textPaint);
		shareCanvas.drawText(sharpTurnsText, safePoint_width_height * 4 / 5,
				safePoint_width_height - UiUtils.getTextHeight(sharpTurnsText, textPaint), textPaint);

		// The values go one more text height above the labels, using the same x positions and the
		// same colours as the on-screen rows.
		int valueBaseline = safePoint_width_height - (UiUtils.getTextHeight(sharpTurnsText, textPaint) << 1);
		textPaint.setColor(StatusStyles.getStatusColor(this,
				DrivingScoreResponse2.toScoreLevel(((QueryResult) rapidAccelerationList.get(scoreIndex)).getValue())));
		shareCanvas.drawText(getString(R.string.num_time_hour, new Object[]
		{ Integer.valueOf((int) ((QueryResult) rapidAccelerationList.get(scoreIndex)).getValue()) }), safePoint_width_height / 5, valueBaseline, textPaint);
		textPaint.setColor(StatusStyles.getStatusColor(this,
				DrivingScoreResponse2.toScoreLevelAlt(((QueryResult) brakesList.get(scoreIndex)).getValue())));
		shareCanvas.drawText(getString(R.string.num_time_hour, new Object[]
		{ Integer.valueOf((int) ((QueryResult) brakesList.get(scoreIndex)).getValue()) }), safePoint_width_height >> 1, valueBaseline, textPaint);
		textPaint.setColor(StatusStyles.getStatusColor(this,
				DrivingScoreResponse2.toScoreLevelWide(((QueryResult) sharpTurnList.get(scoreIndex)).getValue())));
		shareCanvas.drawText(getString(R.string.num_time_hour, new Object[]
		{ Integer.valueOf((int) ((QueryResult) sharpTurnList.get(scoreIndex)).getValue()) }), safePoint_width_height * 4 / 5, valueBaseline, textPaint);
		paint.setColor(getResources().getColor(R.color.gray));
		// The divider lines at 4/11 and 7/11 run from 6/7 of the width to the bottom, both raised
		// by half of textPadding.
		shareCanvas.drawLine(safePoint_width_height * 4 / 11, safePoint_width_height * 6 / 7 - (textPadding >> 1), safePoint_width_height * 4 / 11,
				safePoint_width_height - (textPadding >> 1), paint);
		shareCanvas.drawLine(safePoint_width_height * 7 / 11, safePoint_width_height * 6 / 7 - (textPadding >> 1), safePoint_width_height * 7 / 11,
				safePoint_width_height - (textPadding >> 1), paint);
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(UiUtils.toPixels(2, 30F));
		fontMetrics = textPaint.getFontMetrics();
		f = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom + (safePoint_width_height >> 1);
		shareCanvas.drawText("+", safePoint_width_height * 2 / 7, f, textPaint);
		// Style 1 is bold.
		textPaint.setTypeface(Typeface.defaultFromStyle(1));
		textPaint.setTextSize(UiUtils.toPixels(2, 50F));
		fontMetrics = textPaint.getFontMetrics();
		f = (safePoint_width_height >> 1) + ((fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom);
		// The score is shown with one decimal place, e.g. 86.44 becomes "86.4".
		shareCanvas.drawText(String.format("%.1f", new Object[]
		{ Double.valueOf(((QueryResult) safeScores.get(scoreIndex)).getValue()) }), safePoint_width_height >> 1, f, textPaint);
		if (shareBitmap != null)
		{
			try
			{
				shareImageFile.createNewFile();
				// PNG compression is lossless, so the quality value of 100 has no effect on the
				// output.
				shareBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(shareImageFile));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			shareImageFile = null;
		}
	}

	private void showShareDialog()
	{
		if (shareDialog == null)
		{
			// The dialog is built once and then reused; each call toggles it between shown and
			// dismissed.
			shareDialog = new BottomListDialog(ActivitySafePointDetail.this, getResources().getStringArray(R.array.share_array),
					new SafeShareItemClickListener(ActivitySafePointDetail.this));
			shareDialog.setCancelable(true);
			shareDialog.setCanceledOnTouchOutside(true);
		}
		if (shareDialog.isShowing())
		{
			shareDialog.dismiss();
		}
		else
		{
			shareDialog.show();
		}
	}

	public void onBackClick(View view)
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * New items are inserted at the front, so earlier data comes first. Existing indexes shift by
	 * the number of items added, so filterScoredDays must run again before validIndexes is used.
	 */
	public void appendScoreData(DrivingScoreResponse2 response)
	{
		if (safeScores != null)
		{
			// A null part leaves that list unchanged; if the list was null, the part from the
			// response replaces it.
			if (response.getType1Items() != null)
			{
				safeScores.addAll(0, response.getType1Items());
			}
		}
		else
		{
			safeScores = response.getType1Items();
		}
		if (sharpTurnList != null)
		{
			if (response.getType8Items() != null)
			{
				sharpTurnList.addAll(0, response.getType8Items());
			}
		}
		else
		{
			sharpTurnList = response.getType8Items();
		}
		if (brakesList != null)
		{
			if (response.getType4Items() != null)
			{
				brakesList.addAll(0, response.getType4Items());
			}
		}
		else
		{
			brakesList = response.getType4Items();
		}
		if (rapidAccelerationList != null)
		{
			if (response.getType2Items() != null)
			{
				rapidAccelerationList.addAll(0, response.getType2Items());
			}
		}
		else
		{
			rapidAccelerationList = response.getType2Items();
		}
	}

	@Override
	public void finish()
	{
		// Every exit through finish, including the back key, drops this screen's cache entry.
		String key = getIntent().getStringExtra("dtus");
		HashtableCache.remove(key);
		super.finish();
	}

	@Override
	public void onBackPressed()
	{
		onBackClick(null);
	}
}
