/*
 * Draws a weekly safety-score ring inside a RelativeLayout and lets the user pick a day on it.
 * Data arrives through onDetail or appendData and is kept in pointsData. refreshWeek then chooses
 * one Monday-based week, fills the text views and builds ringChart, whose scaled values place one
 * marker per day along a blue arc. onDraw paints that ring through drawRing, using animProgress
 * from the animator, while drawToCanvas paints a larger labelled copy onto any canvas. bindViews
 * and setDayPointText must run before onSizeChanged or refreshWeek, since both write to the views
 * they assign.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.SafePointRequest;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.chart.ChartScale;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.utils.CanvasDrawable;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the DetailCallback that receives score responses and as the CanvasDrawable that can
 * render itself through drawToCanvas.
 */
public class SafeCircle extends RelativeLayout implements DetailCallback,CanvasDrawable{
	/** 总分view */
	private TextView totalPoints;
	/** 本周得分view */
	private TextView weekLabel;
	/** 本周分数view */
	private TextView weekValue;
	/** 那天分数提示文字view */
	private TextView dayPointText;
		
	/**
	 * bindViews looks up R.id.btn_right for both rightButton and weekNextButton, so the button
	 * that refreshWeek enables or disables is the same view that gets the next-week listener.
	 */
	private ImageView rightButton, prevButton,weekNextButton;
	
	/** 急加速时间，刹车时间，急转弯时间 */
	private int rapidAccHours,brakeHours,sharpTurnHours;
	
	/** 安全圆环宽度 */
	private float strokeWidth = -1;
	/** 安全圆环画笔 */
	private Paint ringPaint;
	/**
	 * Arc bounds are inset by half the stroke, so the stroked ring ends exactly at radius.
	 */
	private float arcLeft = -1, arcTop = -1, arcRight = -1, arcBottom = -1;
	private RectF circleRect;
	/**
	 * Half the smaller side minus twice mileage_text_div; set in onSizeChanged.
	 */
	private int radius = -1;
	
	/** 安全分数圆环主体数据 */
	private ChartScale ringChart;
	/** 里程选中位置的点 */
	private ArrayList<Point> pointPositions;
	/** 里程圆环上点的图片 */
	private Bitmap pointBitmap;
	/** 圆环上选中位置 */
	private int selectedIndex;
	/** 用于动画的时间比率0.0~1.0f之间 */
	float animProgress;
	/**
	 * The days shown on the ring, built by refreshWeek from real items plus entries made past the
	 * end of the data; selectedIndex and pointPositions index into it.
	 */
	private ArrayList<QueryResult> weekEntries;
	/** 时间转换成的周数偏移量 */
	int weekOffset;
	/** 安全圆环主体数据 */
	DrivingScoreResponse2 pointsData;

	/**
	 * Replaced on every startAnimation call; onDraw starts it when it is not running.
	 */
	EasedViewAnimator animator;
	
	/** 根据开始结束时间计算跨周数量 */
	int weeksBetween(Calendar c1, Calendar c2) {
		// Both calendars are changed in place, moved back to the Monday of their week at midnight.
		c1.setFirstDayOfWeek(Calendar.MONDAY);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		// DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so subtracting 2 gives 0 for Monday.
		// Sunday gives -1 and wraps to 6; Wednesday (4) gives 2, so the date moves back two days.
		int i = c1.get(Calendar.DAY_OF_WEEK) - 2;
		if (i < 0)
			i += 7;
		c1.add(Calendar.DATE, -i);

		c2.setFirstDayOfWeek(Calendar.MONDAY);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		i = c2.get(Calendar.DAY_OF_WEEK) - 2;
		c2.add(Calendar.DATE, -i);
		// The millisecond gap divided by one week (604,800,000, which fits in an int), truncated
		// toward zero; the result is positive when c1 is the later week.
		return (int) ((c1.getTimeInMillis() - c2.getTimeInMillis())
				/ (3600 * 24 * 1000 * 7));
	}
	
	/** 计算圆环上指定角度处的坐标 */
	private Point polarToPoint(float angle, int w, int h, int r, float base) {
		// The angle is in degrees, clockwise from 12 o'clock: PI/2 minus the angle turns it into a
		// math angle, and y is subtracted because screen y grows downward. For 90 degrees, cos is
		// 1, so the point lies to the right of centre at distance r - w*base/2. That distance is
		// the stroke's centre line when base matches the caller's stroke factor.
		float x = (float) ((w >> 1) + (r - w * base / 2) * Math.cos(Math.PI / 2 - angle * Math.PI / 180));
		float y = (float) ((h >> 1) - (r - h * base / 2) * Math.sin(Math.PI / 2 - angle * Math.PI / 180));
		return new Point((int) x, (int) y);
	}
	
	/** 创建指定时间段的安全分数请求 */
	SafePointRequest createWeekLoader(final long start, final long end) {
		// Turns on query flags 1, 2, 4 and 8 with date type 1 for the given span. The response
		// goes to a SafeCircleDataCallback built around this view.
		SafePointRequest mRequest;
		mRequest = new SafePointRequest(getContext());
		mRequest.setQueryFlag1(true);
		mRequest.setQueryFlag8(true);
		mRequest.setQueryFlag2(true);
		mRequest.setQueryFlag4(true);
		mRequest.setDateType(1);
		mRequest.setStartTime(start);
		mRequest.setEndTime(end);
		mRequest.setCallback(new SafeCircleDataCallback(this));
		return mRequest;
	}
	
	private void initBackground() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.clock1);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		// Alpha 0 makes the bitmap fully transparent, so it fills the background slot without
		// showing.
		drawable.setAlpha(0);
		setBackgroundDrawable(drawable);
	}
	private void drawRing(Canvas canvas) {
		// With no data, no type1 items or no ringChart, only the plain whitesmoke track is drawn.
		// Its radius is reduced by half the stroke so the stroke stays inside radius.
		if (pointsData == null) {
			ringPaint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius
					- strokeWidth / 2, ringPaint);
		} else if (pointsData.getType1Items()==null) {
			ringPaint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius
					- strokeWidth / 2, ringPaint);
		} else {
			if (ringChart != null) {
				ringPaint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
				canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius
						- strokeWidth / 2, ringPaint);
				ringPaint.setColor(getContext().getResources().getColor(R.color.blue_y));
				// The sweep starts at the top (-90) and scales with animProgress. With a ratio of
				// 0.5 and progress 0.5, the arc covers 90 degrees.
				canvas.drawArc(circleRect, -90, 360 * ringChart.getRatio()
						* animProgress, false, ringPaint);
				// Rebuilt on every frame; onTouchEvent reads this list for hit testing, so touches
				// only work after a ring with data has been drawn.
				pointPositions = new ArrayList<Point>();
				float sum = 0;
				// Each marker sits at 360 times the running total of the scaled values, at the end
				// of its day's segment. The markers ignore animProgress, so they show at their
				// final places while the arc grows.
				for (int i = 0; i < ringChart.getScaled().length; i++) {
					sum += ringChart.getScaled()[i];
					Point p = polarToPoint(360 * sum, getWidth(), getHeight(),
							radius, 0.065f);
					pointPositions.add(p);
					canvas.drawBitmap(pointBitmap, p.x - pointBitmap.getWidth()
							/ 2, p.y - pointBitmap.getHeight() / 2, null);
				}

				Paint selectedPaint = new Paint(ringPaint);
				selectedPaint.setStyle(Paint.Style.FILL);
				selectedPaint.setColor(getContext().getResources().getColor(R.color.white));
				// The white disk has a radius of stroke plus twice mileage_text_div, and the blue
				// disk inside it a radius of stroke plus one mileage_text_div. Together they leave
				// a white rim one mileage_text_div wide around the selected marker.
				int outerRadius = (int) ((getWidth() >> 1) * 0.065f
						+ (getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div) << 1));
				// selectedIndex must be below pointPositions.size(); refreshWeek sets it to the
				// last day of the week.
				if (selectedIndex != -1)
					canvas.drawCircle(pointPositions.get(selectedIndex).x,
							pointPositions.get(selectedIndex).y, outerRadius,
							selectedPaint);

				selectedPaint.setColor(getContext().getResources().getColor(R.color.blue_y));
				int innerRadius = (int) ((getWidth() >> 1) * 0.065f)
						+ getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div);
				if (selectedIndex != -1)
					canvas.drawCircle(pointPositions.get(selectedIndex).x,
							pointPositions.get(selectedIndex).y, innerRadius,
							selectedPaint);
			} else {
				ringPaint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
				canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius
						- strokeWidth / 2, ringPaint);
			}
		}
	}
	
	final void startAnimation(){
		if(animator != null)
			animator.reset();
		// The old animator is reset before being replaced. The new one starts on the next onDraw,
		// because onDraw starts any animator that is not running.
		animator = new SafeCircleAnimator(this, this, getContext().getResources().getInteger(R.integer.animation_last));
	}
	
	final int refreshWeek() {
		int weeksAgo = 0;
		// Does nothing, and returns 0, when weekOffset is negative or no data has arrived.
		if (weekOffset >= 0) {
			if(pointsData == null){
				return  weeksAgo;
			}
			int weekday = -1;
			QueryResult qresq;
			// An offset past the data is clamped to the last item, only to find which weekday the
			// week is aligned to.
			if(weekOffset >= pointsData.getType1Items().size()){
				qresq = (QueryResult) pointsData.getType1Items().get(pointsData.getType1Items().size()-1);			
			}else{
				qresq = (QueryResult) pointsData.getType1Items().get(weekOffset);
			}
			weekday = qresq.toCalendar().get(Calendar.DAY_OF_WEEK) - 2;
			if (weekday < 0)
				weekday += 7;
			ArrayList items = pointsData.getType1Items();
			weekEntries = new ArrayList();
			float weekValue = 0;
			// "Now" means yesterday. Entries made past the data stop there, and a week whose last
			// entry is yesterday cannot be stepped forward.
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.add(Calendar.DATE, -1);
			int nowYear = nowCalendar.get(Calendar.YEAR);
			int nowDays = nowCalendar.get(Calendar.DAY_OF_YEAR);
			// weekday is 0 for Monday and 6 for Sunday, so the loop covers seven indices starting
			// at the Monday of the week holding entry weekOffset. This relies on type1Items
			// holding one day per index.
			for (int i = Math.max(0, weekOffset - weekday); i < weekOffset - weekday + 7; i++) {
				// Indices past the data get a QueryResult built from the last item and offset i -
				// size + 1; entries from another year are normalized first.
				if (i >= items.size()) {
					QueryResult q = new QueryResult((QueryResult) items.get(items.size() - 1), i - items.size() + 1);
					if (q.getYear() != nowYear) {
						q.normalize();
					}
							
					if (q.getYear() == nowYear && q.getSpan() > nowDays)
						break;
					weekEntries.add(q);
				} else {
					// Only real items add to the weekly total; entries made past the data are
					// listed but add nothing.
					weekValue += ((QueryResult) items.get(i)).getValue();
					weekEntries.add((QueryResult) items.get(i));
				}
			}
			selectedIndex = weekEntries.size() - 1;

			// Measured from today, not yesterday; 0 means the week shown contains today and is
			// labelled as the current week.
			weeksAgo = weeksBetween(Calendar.getInstance(),
					((QueryResult) weekEntries.get(0)).toCalendar());
			if (weeksAgo != 0) {
				SimpleDateFormat df = new SimpleDateFormat(getContext().getString(R.string.date_string));
				String s = df.format(((QueryResult) weekEntries.get(0))
						.toCalendar().getTime());
				
				SimpleDateFormat df1 = new SimpleDateFormat(getContext().getString(R.string.date_string));
				s += "~" + df1.format(((QueryResult) weekEntries.get(weekEntries.size() - 1))
						.toCalendar().getTime());
				weekLabel.setText(s);

				// For a past week, the next button is disabled only when the week ends exactly on
				// yesterday.
				if (((QueryResult) weekEntries.get(weekEntries.size() - 1))
						.toCalendar().get(Calendar.YEAR) == nowYear
						&& ((QueryResult) weekEntries.get(weekEntries.size() - 1))
								.toCalendar().get(Calendar.DAY_OF_YEAR) == nowDays) {
					weekNextButton.setEnabled(false);
				} else {
					weekNextButton.setEnabled(true);
				}
			} else {
				weekLabel.setText(R.string.this_week_points);
				weekNextButton.setEnabled(false);
			}

			this.weekValue.setText(String.format("+ %.1f", weekValue));
			totalPoints.setText(String.format("%.0f", pointsData.getPoints()));

			// setZoom gets the week total and setScaled the daily values; drawing later reads
			// getRatio and getScaled from this chart.
			ringChart = new ChartScale();
			ringChart.setBase(10);
			
			float[] data = new float[weekEntries.size()];
			float sum = 0;
			// Becomes the last entry with a non-zero value, or the last entry if every value is
			// zero. For values [3, 0, 5, 0] it is the third entry.
			QueryResult lastDayNonZero = null;
			for (int i = 0; i < weekEntries.size(); i++) {
				sum += ((QueryResult) weekEntries.get(i)).getValue();
				data[i] = (float) ((QueryResult) weekEntries.get(i)).getValue();
				
				if (((QueryResult) weekEntries.get(i)).getValue() != 0) {
					lastDayNonZero = ((QueryResult) weekEntries.get(i));
					
				}
				
				if(i== weekEntries.size()-1 && lastDayNonZero ==null)
				{
					lastDayNonZero  = ((QueryResult) weekEntries.get(i));
				}


			}
			// A NullPointerException from any lookup, such as a missing match, sets all three
			// counts to zero.
			try{
				rapidAccHours =  (int) pointsData.findMatchInType2(lastDayNonZero).getValue();
				brakeHours =  (int) pointsData.findMatchInType4(lastDayNonZero).getValue();
				sharpTurnHours = (int) pointsData.findMatchInType8(lastDayNonZero).getValue();
								
			}catch(NullPointerException e){
				rapidAccHours = 0;
				brakeHours = 0;
				sharpTurnHours = 0;
			}
			
			SimpleDateFormat dayPointFormat = new SimpleDateFormat(getContext().getString(R.string.date_string));
			String dayPointString = "";
			// A past week, or a current week whose last non-zero day is not the last entry, uses
			// day_point. The date comes first in the Chinese locale and the value first otherwise.
			// The remaining case uses yesterday_point.
			if (weeksAgo != 0) {
				if (NetUtils.isChineseLocale()) {
					dayPointString = String.format(
							getContext().getString(R.string.day_point),
							dayPointFormat.format(lastDayNonZero.toCalendar().getTime()),
							lastDayNonZero.getValue());
				} else {
					dayPointString = String.format(
							getContext().getString(R.string.day_point),
							lastDayNonZero.getValue(),
							dayPointFormat.format(lastDayNonZero.toCalendar().getTime()));
				}

			} else if (weekEntries.get(weekEntries.size() - 1) != lastDayNonZero) {
				if (NetUtils.isChineseLocale()) {
					dayPointString = String.format(
							getContext().getString(R.string.day_point),
							dayPointFormat.format(lastDayNonZero.toCalendar().getTime()),
							lastDayNonZero.getValue());
				} else {
					dayPointString = String.format(
							getContext().getString(R.string.day_point),
							lastDayNonZero.getValue(),
							dayPointFormat.format(lastDayNonZero.toCalendar().getTime()));
				}
			} else{
				
				dayPointString = String.format(
						getContext().getString(R.string.yesterday_point),
						lastDayNonZero.getValue());
				
			}
			dayPointText.setText(dayPointString);
			ringChart.setZoom(sum);
			ringChart.setScaled(data);
		
		}
		return weeksAgo;
	}
	
	public SafeCircle(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		// Every constructor decodes the same marker bitmap and installs the transparent
		// background.
		pointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle3);
		initBackground();
	}

	public SafeCircle(Context context) {
		super(context);
		pointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle3);
		initBackground();
	}

	public SafeCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle3);
		initBackground();
	}
	
	/**
	 * Must run before onSizeChanged, which attaches listeners to prevButton and rightButton.
	 */
	public void bindViews() {
		weekLabel = (TextView)findViewById(R.id.tv_week);
		weekValue = (TextView) findViewById(R.id.tv_weekvalue);
		totalPoints = (TextView) findViewById(R.id.textView_title_point);
		weekNextButton = (ImageView) findViewById(R.id.btn_right);
		prevButton = (ImageView) findViewById(R.id.btn_left);
		rightButton = (ImageView) findViewById(R.id.btn_right);
	}
	
	@Override
	public void drawToCanvas(Canvas canvas) {
		
		// Uses the same guards as drawRing, but takes its size from the target canvas and ignores
		// animProgress.
		if (pointsData == null || pointsData.getType1Items()==null || ringChart == null){
			return ;
		} else {
			final int w = canvas.getWidth();
			final int h = canvas.getHeight();
			final int pad = getResources().getDimensionPixelSize(R.dimen.list_padding);
			// The stroke is 6.5% of half the width, half as thick as the view's own ring. For w =
			// 900 and mileage_text_div = 10, stroke is 29.25 and r is 300 - 20 = 280.
			final float stroke = (w >> 1) * 0.065f;
			final int r = w / 3
					- (getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div) << 1);

			RectF rect = new RectF(stroke / 2 + ((w >> 1) - r), stroke / 2
					+ ((h >> 1) - r), (w >> 1) + r - stroke / 2, (h >> 1) + r
					- stroke / 2);

			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeCap(Cap.ROUND);
			p.setAntiAlias(true);
			p.setStrokeWidth(stroke);

			p.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(w >> 1, h >> 1, r - stroke / 2, p);

			p.setColor(getContext().getResources().getColor(R.color.blue_y));
			canvas.drawArc(rect, -90, 360 * ringChart.getRatio(), false, p);

			float sum = 0;
			// A local list that shadows the field, so drawing here does not change the touch
			// targets.
			ArrayList<Point> pointPositions = new ArrayList<Point>();
			for (int i = 0; i < ringChart.getScaled().length; i++) {
				sum += ringChart.getScaled()[i];
				// Base 0.0325 is half the view's 0.065, which matches this thinner stroke and
				// keeps markers on its centre line.
				Point point = polarToPoint(360 * sum, w, h, r, 0.0325f);
				pointPositions.add(point);
				canvas.drawBitmap(pointBitmap,
						point.x - pointBitmap.getWidth() / 2, point.y
								- pointBitmap.getHeight() / 2, null);
			}

			Paint ppp = new Paint(p);
			ppp.setStyle(Paint.Style.FILL);
			ppp.setColor(getContext().getResources().getColor(R.color.white));
			int outerRadius = (int) ((w >> 1) * 0.065f
					+ (getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div) << 1));
			if (selectedIndex != -1)
				canvas.drawCircle(pointPositions.get(selectedIndex).x,
						pointPositions.get(selectedIndex).y, outerRadius, ppp);

			ppp.setColor(getContext().getResources().getColor(R.color.blue_y));
			int innerRadius = (int) ((w >> 1) * 0.065f)
					+ getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div);
			if (selectedIndex != -1)
				canvas.drawCircle(pointPositions.get(selectedIndex).x,
						pointPositions.get(selectedIndex).y, innerRadius, ppp);
			
			

			TextPaint textPaint = new TextPaint();
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(getResources().getColor(R.color.gray));
			textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP,
					15));
			String rapidAccString = getContext().getString(R.string.rapid_acc);
			String theBrakesString = getContext().getString(R.string.the_brakes);
			String sharpTurnsString = getContext().getString(R.string.sharp_turns);
			// The three labels are centred at 1/5, 1/2 and 4/5 of the width, one text height above
			// the bottom.
			canvas.drawText(rapidAccString, w / 5, h
					- UiUtils.getTextHeight(rapidAccString, textPaint),
					textPaint);
			canvas.drawText(theBrakesString, w >> 1, h
					- UiUtils.getTextHeight(theBrakesString, textPaint),
					textPaint);
			canvas.drawText(sharpTurnsString, w * 4 / 5, h
					- UiUtils.getTextHeight(sharpTurnsString, textPaint),
					textPaint);
			// The counts sit one text height above the labels. Each count is coloured through a
			// different level mapping for its metric.
			int tempHeight = h - (UiUtils.getTextHeight(sharpTurnsString, textPaint) << 1);
			textPaint.setColor(StatusStyles.getStatusColor(getContext(), DrivingScoreResponse2.toScoreLevel(rapidAccHours)));
			canvas.drawText(getContext().getString(R.string.num_time_hour, rapidAccHours), w / 5, tempHeight, textPaint);
			textPaint.setColor(StatusStyles.getStatusColor(getContext(), DrivingScoreResponse2.toScoreLevelAlt(brakeHours)));
			canvas.drawText(getContext().getString(R.string.num_time_hour, brakeHours), w >> 1, tempHeight, textPaint);
			textPaint.setColor(StatusStyles.getStatusColor(getContext(), DrivingScoreResponse2.toScoreLevelWide(sharpTurnHours)));
			canvas.drawText(getContext().getString(R.string.num_time_hour, sharpTurnHours), w * 4 / 5, tempHeight, textPaint);

			
			
			Paint linePaint  = new Paint();
			linePaint.setColor(getResources().getColor(R.color.gray));
			// Two dividers at 4/11 and 7/11 of the width separate the three columns.
			canvas.drawLine(w *4/11,h * 6/7 -(pad>>1) , w *4/11,h - (pad>>1) ,linePaint);
			canvas.drawLine(w *7/11,h * 6/7 -(pad>>1) , w *7/11,h - (pad>>1) ,linePaint);
			
			//中间文字部分
			double weekPoints = 0;
			// The total is taken again from weekEntries, including entries made past the data.
			for (int i = 0; i < weekEntries.size(); i++) {
				weekPoints += ((QueryResult) weekEntries.get(i)).getValue();
			}
			
			
			textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP,
					60));
			textPaint.setColor(getContext().getResources().getColor(R.color.blue_y));

			String pointDataString = String.format("%.1f",weekPoints);
			FontMetrics fontMetrics = textPaint.getFontMetrics();
			// Adding half the font box (bottom - top) minus bottom to h/2 puts the baseline where
			// the text is centred vertically.
			float ascent = (fontMetrics.bottom - fontMetrics.top) / 2
						- fontMetrics.bottom + (h >> 1);
			canvas.drawText(pointDataString, w >> 1, ascent,
					textPaint);
			
			textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP,
					12));
			textPaint.setColor(getContext().getResources().getColor(R.color.slategray));
			String dayString = getContext().getString(R.string.main_safe_points);
			fontMetrics = textPaint.getFontMetrics();
			// Each later line sits half a list_padding below the previous baseline, plus its own
			// centring offset and half its text height.
			ascent = ascent + (pad>>1)+
					((fontMetrics.bottom - fontMetrics.top) / 2
						- fontMetrics.bottom) + UiUtils.getTextHeight(dayString, textPaint) /2;
			canvas.drawText(dayString, w >> 1, ascent,
					textPaint);
			
			
			textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP,
					10));
			fontMetrics = textPaint.getFontMetrics();
			ascent = ascent + (pad >> 1) +
					((fontMetrics.bottom - fontMetrics.top) / 2
						- fontMetrics.bottom) + UiUtils.getTextHeight(dayString, textPaint) /2;
			// The first date uses date_y_m_d and the last date uses date_string, joined by "~".
			SimpleDateFormat df = new SimpleDateFormat(getContext().getString(R.string.date_y_m_d));
			String dateString = df.format(((QueryResult)weekEntries.get(0)).toCalendar().getTime());
			
			
			SimpleDateFormat df1 = new SimpleDateFormat(getContext().getString(R.string.date_string));
			dateString += "~" + df1.format(((QueryResult) weekEntries.get(weekEntries.size() - 1))
					.toCalendar().getTime());
			canvas.drawText(dateString, w >> 1, ascent,
					textPaint);
		}
	}
	
	/**
	 * Must be set before refreshWeek runs with data, because refreshWeek writes the day text here.
	 */
	public void setDayPointText(TextView tv) {
		dayPointText = tv;
		
	}

	@Override
	public void onDetail(DrivingScoreResponse mResponse) {
		if (mResponse != null) {
			// The first response is always taken; after that, cached responses are ignored so they
			// never replace fresher data.
			if(pointsData == null || !mResponse.isFromCache()){
				pointsData = new DrivingScoreResponse2(mResponse);
				// The offset starts at the last item, then moves forward in whole weeks toward
				// yesterday.
				weekOffset = pointsData.getType1Items().size()-1;
				
				long dataFirstDay = ((QueryResult) pointsData.getType1Items().get(pointsData.getType1Items().size()-1) ).toCalendar().getTimeInMillis();
				// The day gap is cut to whole weeks before multiplying by 7: 17 days gives 17 / 7
				// = 2, so 14 is added.
				Calendar nowDate = Calendar.getInstance();
				nowDate.add(Calendar.DATE, -1);
				long nowDateInMillis = nowDate.getTimeInMillis();
				// 按整周数推进到昨天所在的周
				weekOffset += (nowDateInMillis - dataFirstDay)/1000/60/60/24/7*7;
				
				refreshWeek();
				if(pointsData.isCached()){
					animProgress = 1.0f;	
				}else{
					// Before layout the width is 0. onSizeChanged starts the animation later, or
					// sets animProgress to 1 for cached data.
					if(getWidth() != 0){
						startAnimation();
					}
				}
			}
		}
	}
	
	public void appendData(DrivingScoreResponse2 data) {
		if(data != null){
			// The offset moves forward by the number of added type1 items before the week is
			// rebuilt. pointsData must already exist whenever a different object is merged.
			weekOffset += data.getType1Items().size();
			if(pointsData != data){
				pointsData.merge(data);
			}
			refreshWeek();
			startAnimation();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While an animator exists but is not running, this frame starts it instead of drawing the
		// ring.
		if(animator == null){
			drawRing(canvas);
		}else{
			if(animator.isRunning()){
				drawRing(canvas);
			}else{
				animator.start();
			}
		}
	}
	

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For w = 600, h = 500 and mileage_text_div = 10: stroke is 39, radius is 250 - 20 = 230,
		// and arcLeft is 300 - 230 + 19.5 = 89.5.
		if (w != oldw || h != oldh) {
			strokeWidth = w * 0.065f;
			radius = Math.min(w, h) >> 1;
			radius -= getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div) << 1;
			arcLeft = (w >> 1) - radius + strokeWidth / 2;
			arcTop = (h >> 1) - radius + strokeWidth / 2;
			arcRight = (w >> 1) + radius - strokeWidth / 2;
			arcBottom = (h >> 1) + radius - strokeWidth / 2;
			circleRect = new RectF(arcLeft, arcTop, arcRight, arcBottom);

			ringPaint = new Paint();
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeCap(Cap.ROUND);
			ringPaint.setAntiAlias(true);
			ringPaint.setStrokeWidth(strokeWidth);

			// The week is rebuilt here too, so data that arrived before layout is shown once the
			// size is known.
			refreshWeek();

			if (pointsData != null) {
				if(pointsData.isCached()){
					animProgress = 1.0f;	
				}else{
					startAnimation();
				}
			}
			// New listeners are attached on every size change, replacing the earlier ones.
			prevButton.setOnClickListener(new SafeCirclePrevWeekListener(this));
			rightButton.setOnClickListener(new SafeCircleNextWeekListener(this));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, against a square box of touch_range around each marker. The
		// first marker that matches wins, and the event is consumed.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			if(pointPositions == null){
				return super.onTouchEvent(event);
			}
			for (int i = 0; i < pointPositions.size(); i++) {
				if (Math.abs(event.getX() - pointPositions.get(i).x) <= getContext().getResources().getDimensionPixelSize(R.dimen.touch_range)
						&& Math.abs(event.getY() - pointPositions.get(i).y) <= getContext().getResources().getDimensionPixelSize(R.dimen.touch_range)) {
					selectedIndex = i;
					SimpleDateFormat dayPointFormat = new SimpleDateFormat(getContext().getString(R.string.date_string));
					try{
					// Uses the same lookups and zero fallback as refreshWeek, but for the touched
					// day.
					rapidAccHours =  (int) pointsData.findMatchInType2(weekEntries.get(selectedIndex)).getValue();
					brakeHours =  (int) pointsData.findMatchInType4(weekEntries.get(selectedIndex)).getValue();
					sharpTurnHours = (int) pointsData.findMatchInType8(weekEntries.get(selectedIndex)).getValue();
					}catch(NullPointerException e){
						rapidAccHours = 0;
						brakeHours = 0;
						sharpTurnHours = 0;
					}
					String dayPointString = "";
					// The label text tells a past week from the current one; in the current week,
					// only the last day uses yesterday_point.
					if (!weekLabel.getText().equals(getContext().getString(R.string.this_week_points))) {
						if (NetUtils.isChineseLocale()) {
							dayPointString = String.format(
									getContext().getString(R.string.day_point),
									dayPointFormat.format(weekEntries.get(
											selectedIndex).toCalendar()
											.getTime()),
									weekEntries.get(selectedIndex).getValue());
						} else {
							dayPointString = String.format(
									getContext().getString(R.string.day_point),
									weekEntries.get(selectedIndex).getValue(),
									dayPointFormat.format(weekEntries.get(
											selectedIndex).toCalendar()
											.getTime()));
						}

					} else if (weekEntries.size() - 1 != selectedIndex) {
						if (NetUtils.isChineseLocale()) {
							dayPointString = String.format(
									getContext().getString(R.string.day_point),
									dayPointFormat.format(weekEntries.get(
											selectedIndex).toCalendar()
											.getTime()),
									weekEntries.get(selectedIndex).getValue());
						} else {
							dayPointString = String.format(
									getContext().getString(R.string.day_point),
									weekEntries.get(selectedIndex).getValue(),
									dayPointFormat.format(weekEntries.get(
											selectedIndex).toCalendar()
											.getTime()));
						}
					} else {
						dayPointString = String.format(
								getContext().getString(R.string.yesterday_point),
								weekEntries.get(selectedIndex).getValue());
					}
					dayPointText.setText(dayPointString);
					// Redraws so the selection disk moves to the touched marker.
					invalidate();
					return true;
				}
			}

		}
		return super.onTouchEvent(event);
	}


	

}
