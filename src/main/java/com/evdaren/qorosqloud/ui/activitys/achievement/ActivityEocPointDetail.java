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
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.EcoPointRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.PointsResponse;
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

public class ActivityEocPointDetail extends ActivityBase {

	private TextView tvDatePrev, tvDateNext;

	private TextView tvDatePrev1, tvDateNext1;

	private TextView tvFuelUsage, tvAverage, tvIdlingTime;

	ArrayList<Integer> selectedIndexes;

	private TextView tvTitle;

	ViewPager pager;

	private SimpleDateFormat dateFormatLine1, dateFormatLine2;

	private SimpleDateFormat dateFormat;

	private BottomListDialog shareDialog;

	private ArrayList<QueryResult> fuelLevels, idlingTimes, averageSpeeds;

	ArrayList<QueryResult> ecoScores;

	WxShareHelper wxShareHelper;

	File shareImageFile;

	Bitmap shareBitmap;

	int selectPosition;

	boolean flag;

	void updateTextColors(int pos) {
		// The next-day labels turn grey only at the last index of ecoScores. Every other position
		// gets the normal colour.
		if (pos == ecoScores.size() - 1) {
			tvDateNext1.setTextColor(getResources().getColor(R.color.gray));
			tvDateNext.setTextColor(getResources().getColor(R.color.gray));
		} else {
			tvDateNext1.setTextColor(getResources().getColor(R.color.lightblack));
			tvDateNext.setTextColor(getResources().getColor(R.color.lightblack));
		}
	}

	/**
	 * Returns 1 if any eco score in the response is non-zero. Returns 0 otherwise, including for
	 * an empty list.
	 */
	final int hasNonZeroEcoScore(PointsResponse score) {
		for (int index = 0; index < score.getType1List().size(); index++) {
			if (score.getType1List().get(index).getValue() != 0) {
				return 1;
			}
		}

		return 0;
	}

	final void updateDetail() {

		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat(getString(R.string.date_string));
		}

		if (dateFormatLine1 == null) {
			dateFormatLine1 = new SimpleDateFormat(getString(R.string.date_lines_1));
		}

		if (dateFormatLine2 == null) {
			dateFormatLine2 = new SimpleDateFormat(getString(R.string.date_lines_2));
		}

		// selectPosition counts back from the newest non-zero day. With selectedIndexes [2, 5, 9],
		// position 0 reads ecoScores[9] and position 2 reads ecoScores[2].
		int index = selectedIndexes.get(selectedIndexes.size() - 1 - selectPosition);

		Calendar calendar = ecoScores.get(index).toCalendar();

		tvTitle.setText(dateFormat.format(calendar.getTime()));

		StatusStyles.setStatusTextColor(this, tvFuelUsage, PointsResponse.scoreLowSpeed(fuelLevels.get(index).getValue()));
		StatusStyles.setStatusBackground(this, (ImageView) findViewById(R.id.imageView_i1), PointsResponse.scoreLowSpeed(fuelLevels.get(index).getValue()));

		// Below 50 the text reads "behind" by the value, otherwise "ahead" by 100 minus the value.
		// The floor of 1 never shows 0: 30 gives behind 30, 97 gives ahead 3, and 100 gives ahead
		// 1.
		if ((int) fuelLevels.get(index).getValue() < 50) {
			tvFuelUsage.setText(getString(R.string.behind_persectage, Math.max(1, (int) fuelLevels.get(index).getValue())));
		} else {
			tvFuelUsage.setText(getString(R.string.ahead_persectage, Math.max(1, 100 - (int) fuelLevels.get(index).getValue())));
		}

		StatusStyles.setStatusTextColor(this, tvAverage, PointsResponse.scoreCruise(averageSpeeds.get(index).getValue()));
		StatusStyles.setStatusBackground(this, (ImageView) findViewById(R.id.imageView_i2), PointsResponse.scoreCruise(averageSpeeds.get(index).getValue()));
		tvAverage.setText(String.format(getString(R.string.kmh), (int) averageSpeeds.get(index).getValue()));

		StatusStyles.setStatusTextColor(this, tvIdlingTime, PointsResponse.scoreIdle(idlingTimes.get(index).getValue()));
		StatusStyles.setStatusBackground(this, (ImageView) findViewById(R.id.imageView_i3), PointsResponse.scoreIdle(idlingTimes.get(index).getValue()));
		tvIdlingTime.setText(String.format("%.0f%%", idlingTimes.get(index).getValue()));

		// The adds are cumulative. +1 gives the next day, then -2 lands one day before the
		// selected date for the previous-day labels.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tvDateNext.setText(dateFormatLine1.format(calendar.getTime()));
		tvDateNext1.setText(dateFormatLine2.format(calendar.getTime()));

		calendar.add(Calendar.DAY_OF_MONTH, -2);
		tvDatePrev.setText(dateFormatLine1.format(calendar.getTime()));
		tvDatePrev1.setText(dateFormatLine2.format(calendar.getTime()));
	}

	/**
	 * Only days with a non-zero eco score get a page. The stored positions index ecoScores and the
	 * three lists that run parallel to it.
	 */
	final void buildSelectedIndexes() {
		selectedIndexes.clear();

		for (int index = 0; index < ecoScores.size(); index++) {
			if (ecoScores.get(index).getValue() != 0) {
				selectedIndexes.add(index);
			}
		}
	}

	int requestCount;

	final EcoPointRequest createRequest() {
		requestCount++;
		EcoPointRequest request = new EcoPointRequest(this);
		request.setQueryFlagThree(true);
		request.setQueryFlagOne(true);
		request.setQueryFlagTwo(true);
		request.setQueryFlagFour(true);
		request.setDateType(1);

		// Each call moves startCalendar back, so successive windows are contiguous. From S, the
		// first window runs from S-31 to S-1 and the next from S-62 to S-32.
		startCalendar.add(Calendar.DATE, -1);
		request.setEndTime(startCalendar.getTimeInMillis());
		startCalendar.add(Calendar.DATE, -30);
		request.setStartTime(startCalendar.getTimeInMillis());
		request.setResultCallback(new EocPointDetailCallback(this));
		return request;
	}

	Calendar startCalendar;

	@Override
	public void finish() {
		// The cached lists are keyed by dtus and released here, so they live only as long as this
		// screen.
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, requestCode, intent);
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		onBackClick(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxShareHelper = new WxShareHelper(this);
		selectedIndexes = new ArrayList<Integer>();
		setContentView(R.layout.activity_achievement_eco_safe_detail);

		selectPosition = getIntent().getIntExtra("select_position", 0);

		String dtus = getIntent().getStringExtra("dtus");

		// The lists are loaded only when dtus is given. The ecoScores.get(0) below needs them and
		// a non-empty ecoScores.
		if (dtus != null) {
			averageSpeeds = (ArrayList<QueryResult>) HashtableCache.get(dtus, "AverageSpeed");
			idlingTimes = (ArrayList<QueryResult>) HashtableCache.get(dtus, "IdlingTime");
			// These keys must match the ones the lists were cached under.
			fuelLevels = (ArrayList<QueryResult>) HashtableCache.get(dtus, "FeulLevel");
			ecoScores = (ArrayList<QueryResult>) HashtableCache.get(dtus, "EcoScore");
		}

		// Paging for older data starts from the date of the first eco score.
		startCalendar = ecoScores.get(0).toCalendar();

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvFuelUsage = (TextView) findViewById(R.id.tv_fuel_usage);
		tvAverage = (TextView) findViewById(R.id.tv_average);
		tvIdlingTime = (TextView) findViewById(R.id.tv_idling_time);

		tvDateNext = (TextView) findViewById(R.id.tv_date_next);
		tvDateNext1 = (TextView) findViewById(R.id.tv_date_next1);
		tvDatePrev = (TextView) findViewById(R.id.tv_date_prev);
		tvDatePrev1 = (TextView) findViewById(R.id.tv_date_prev1);

		buildSelectedIndexes();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new EocPointPagerAdapter(this, getSupportFragmentManager()));

		// This uses the same reverse mapping as updateDetail, so the page shown and the detail
		// text agree.
		int indexUpdate = selectedIndexes.size() - 1 - selectPosition;

		pager.setCurrentItem(indexUpdate);

		updateTextColors(indexUpdate);
		pager.setOnPageChangeListener(new EocPointPageListener(this));

		updateDetail();
	}

	public void onNextClick(View v) {
		if (pager.getCurrentItem() != ecoScores.size() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}

	public void onPrevClick(View v) {
		if (pager.getCurrentItem() != 0) {
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
	}

	// Renders the selected day's eco summary into a square PNG on external storage for sharing.
	private void shareImage() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
			return;
		} else if (StorageUtils.getAvailableExternalBytes() < 5 * 4 * 1024 * 1024) {
			Toast.makeText(this, R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
			return;
		}

		// The file name is fixed, so each share replaces the previous image.
		shareImageFile = new File(getExternalFilesDir(null).getPath() + "/share_eco_image.png");
		if (shareImageFile.exists()) {
			shareImageFile.delete();
		}

		EventTracker.trackEvent(this, "Share ECO points at mobile");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Screen width minus padding on both sides. It serves as the side of the square layout,
		// for example 1080 - 2 * 32 = 1016.
		int bounder = displayMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2; // to square

		int margin = getResources().getDimensionPixelSize(R.dimen.list_padding);
		shareBitmap = UiUtils.createShareImage(this, R.drawable.logo_share_g);

		Canvas canvas = new Canvas(shareBitmap);

		TextPaint textPaint = new TextPaint();

		textPaint.setTextAlign(Paint.Align.RIGHT);

		textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 25));
		textPaint.setColor(getResources().getColor(R.color.dimgrey));

		SimpleDateFormat yearFormat = new SimpleDateFormat(getString(R.string.date_string));

		int index = selectedIndexes.get(selectedIndexes.size() - 1 - selectPosition);

		Date date = ecoScores.get(index).toCalendar().getTime();
		String dateString = yearFormat.format(date);
		int textHeight = UiUtils.getTextHeight(dateString, textPaint);

		int textPaintHeight = margin + textHeight;

		// The date is right-aligned one margin in from the edge. The weekday goes one margin plus
		// its own height below this baseline.
		canvas.drawText(dateString, bounder - margin, textPaintHeight, textPaint);

		yearFormat = new SimpleDateFormat("E");
		dateString = yearFormat.format(date);
		textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 17));
		canvas.drawText(dateString, bounder - margin, margin + UiUtils.getTextHeight(dateString, textPaint) + textPaintHeight, textPaint);

		Bitmap bitmapTarget = BitmapFactory.decodeResource(getResources(), R.drawable.n_bg);

		// Centres the background, since >> 1 halves the leftover space.
		canvas.drawBitmap(bitmapTarget, (bounder - bitmapTarget.getWidth()) >> 1, (bounder - bitmapTarget.getHeight()) >> 1, null);

		Paint paint = new Paint();

		bitmapTarget = BitmapFactory.decodeResource(getResources(), R.drawable.eco_w);

		String mainEcoPoint = getString(R.string.main_eco_points);

		textPaint.setTextAlign(Paint.Align.LEFT);

		textPaint.setColor(getResources().getColor(R.color.white));

		// The icon, the gap and the label are centred as one group at 7/11 of the height.
		int width = margin + (int) textPaint.measureText(mainEcoPoint) + bitmapTarget.getWidth();

		canvas.drawBitmap(bitmapTarget, ((bounder - width) >> 1), (bounder * 7 / 11) - (bitmapTarget.getHeight() >> 1), null);

		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// This baseline puts the text's vertical centre on bounder * 7 / 11, using the offset
		// (bottom - top) / 2 - bottom.
		float textHeight2 = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + bounder * 7 / 11;
		canvas.drawText(mainEcoPoint, ((bounder - width) >> 1) + margin + bitmapTarget.getWidth(), textHeight2, textPaint);

		textPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setColor(getResources().getColor(R.color.gray));
		textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 15));

		String fuelUsage = getString(R.string.fuel_usage);
		String average = getString(R.string.average_speed);
		String idlingTime = getString(R.string.idling_time_strink);

		// There are three columns at 1/5, 1/2 and 4/5 of the width. Labels sit one text height
		// above the bottom and values two heights above.
		canvas.drawText(fuelUsage, (bounder) / 5, bounder - UiUtils.getTextHeight(fuelUsage, textPaint), textPaint);
		canvas.drawText(average, bounder >> 1, bounder - UiUtils.getTextHeight(average, textPaint), textPaint);
		canvas.drawText(idlingTime, bounder * 4 / 5, bounder - UiUtils.getTextHeight(idlingTime, textPaint), textPaint);

		int textHeight3 = bounder - (UiUtils.getTextHeight(idlingTime, textPaint) << 1);

		textPaint.setColor(StatusStyles.getStatusColor(this, PointsResponse.scoreLowSpeed(fuelLevels.get(index).getValue())));

		if ((int) fuelLevels.get(index).getValue() < 50) {
			canvas.drawText(getString(R.string.behind_persectage, Math.max(1, (int) fuelLevels.get(index).getValue())), (bounder) / 5, textHeight3, textPaint);
		} else {
			canvas.drawText(getString(R.string.ahead_persectage, Math.max(1, 100 - (int) fuelLevels.get(index).getValue())), (bounder) / 5, textHeight3, textPaint);
		}

		textPaint.setColor(StatusStyles.getStatusColor(this, PointsResponse.scoreCruise(averageSpeeds.get(index).getValue())));
		canvas.drawText(getString(R.string.kmh, (int) averageSpeeds.get(index).getValue()), bounder >> 1, textHeight3, textPaint);

		textPaint.setColor(StatusStyles.getStatusColor(this, PointsResponse.scoreIdle(idlingTimes.get(index).getValue())));
		canvas.drawText(String.format("%.0f%%", idlingTimes.get(index).getValue()), bounder * 4 / 5, textHeight3, textPaint);

		paint.setColor(getResources().getColor(R.color.gray));
		// The separators sit at 4/11 and 7/11 of the width. They run from 6/7 of the height to the
		// bottom, raised by half a margin.
		canvas.drawLine((bounder) * 4 / 11, bounder * 6 / 7 - (margin >> 1), (bounder) * 4 / 11, bounder - (margin >> 1), paint);
		canvas.drawLine((bounder) * 7 / 11, bounder * 6 / 7 - (margin >> 1), (bounder) * 7 / 11, bounder - (margin >> 1), paint);

		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 30));
		fontMetrics = textPaint.getFontMetrics();
		textHeight2 = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + (bounder >> 1);

		canvas.drawText("+", bounder * 2 / 7, textHeight2, textPaint);

		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 50));

		fontMetrics = textPaint.getFontMetrics();
		textHeight2 = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + (bounder >> 1);

		// The score is shown to one decimal, centred horizontally with its vertical centre at half
		// height.
		canvas.drawText(String.format("%.1f", ecoScores.get(index).getValue()), (bounder) >> 1, textHeight2, textPaint);

		if (shareBitmap != null) {
			try {
				shareImageFile.createNewFile();
				shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(shareImageFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// With no bitmap, shareImageFile is cleared so onShare stops before the dialog.
			shareImageFile = null;
		}
	}

	/**
	 * The dialog is built once and reused. Each call toggles it between shown and dismissed.
	 */
	private void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new BottomListDialog(this, getResources().getStringArray(R.array.share_array), new EocShareItemClickListener(this));
			shareDialog.setCancelable(true);
			shareDialog.setCanceledOnTouchOutside(true);
		}

		if (shareDialog.isShowing()) {
			shareDialog.dismiss();
		} else {
			shareDialog.show();
		}
	}

	/**
	 * The image is rendered fresh on every share.
	 */
	public void onShare(View view) {
		shareImage();

		if (shareImageFile == null || shareBitmap == null) {
			return;
		}

		showShareDialog();
	}

	/**
	 * Each response list is put ahead of the existing entries. The four lists are read by the same
	 * index, so a response must supply all four or none.
	 */
	public void appendData(PointsResponse response) {

		// Prepending shifts every existing index, so a selectedIndexes built earlier no longer
		// matches until it is rebuilt.
		if (ecoScores != null) {
			if (response.getType1List() != null) {
				ecoScores.addAll(0, response.getType1List());
			}
		} else {
			ecoScores = response.getType1List();
		}

		if (fuelLevels != null) {
			if (response.getType2List() != null) {
				fuelLevels.addAll(0, response.getType2List());
			}
		} else {
			fuelLevels = response.getType2List();
		}

		if (idlingTimes != null) {
			if (response.getType8List() != null) {
				idlingTimes.addAll(0, response.getType8List());
			}
		} else {
			idlingTimes = response.getType8List();
		}

		if (averageSpeeds != null) {
			if (response.getType4List() != null) {
				averageSpeeds.addAll(0, response.getType4List());
			}
		} else {
			averageSpeeds = response.getType4List();
		}
	}

}
