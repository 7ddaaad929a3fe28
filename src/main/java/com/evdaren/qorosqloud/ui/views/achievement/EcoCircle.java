/*
 * Draws one week of daily eco points as a ring inside a RelativeLayout. Each day's value adds a
 * segment to a green arc that starts at 12 o'clock, a marker sits at each day's running end angle,
 * and one highlighted marker has its day's details shown in an outside TextView. Data enters
 * through onDetail, which wraps the response in a PointsResponse, picks the record index to show
 * and calls updateWeekView; appendData merges more records the same way. updateWeekView fills
 * weekRecords, the ChartScale and the detail fields, which drawRing, drawToCanvas and onTouchEvent
 * then read. onSizeChanged must run first, because it builds the paint and ring geometry, looks up
 * the child views and attaches the prev and next button listeners.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.chart.ChartScale;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.EcoPointRequest;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.utils.CanvasDrawable;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EcoCircle extends RelativeLayout implements DetailCallback,CanvasDrawable {

	/**
	 * These geometry fields stay at -1 until onSizeChanged computes them from the view size;
	 * radius is where the outer edge of the ring's stroke lies.
	 */
	private float strokeWidth = -1;
	private float arcLeft = -1;
	private float arcTop = -1;
	private float arcRight = -1;
	private float arcBottom = -1;
	private int radius = -1;
	private RectF arcRect;
	private Paint paint;
	/**
	 * This is decoded in the field initializer, which runs after the superclass constructor, so
	 * getResources() already works; it is drawn centred on every day marker.
	 */
	private Bitmap pointBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.circle3);
	/**
	 * Indexes both weekRecords and pointPositions, which hold one entry per day of the shown week;
	 * drawing skips the highlight when it is -1.
	 */
	private int selectedPoint;//从0开始
	private TextView detailText;
	/**
	 * Screen positions of the day markers. They are rebuilt on each drawRing pass with data and
	 * hit-tested in onTouchEvent, and are null until such a pass has run.
	 */
	private ArrayList<Point> pointPositions;
	private TextView pointsText;
	private TextView weekValue;
	private TextView weekLabel;
	/**
	 * Rebuilt by updateWeekView. drawRing uses getZoom() as the fraction of the circle the arc
	 * covers, and getScaled() as per-day fractions whose running sum places each marker.
	 */
	private ChartScale ringChart;
	//week data;
	private ArrayList<QueryResult> weekRecords;
	//for animation
	float animProgress;
	/**
	 * Created unstarted by restartAnimation and started from onDraw; while it runs, drawRing
	 * scales the arc sweep by animProgress, which onDetail sets to 1 for valid data.
	 */
	EasedViewAnimator animation;
	//sync和分页后的原始数据
	PointsResponse ecoData;
	private ImageView prevButton;
	private ImageView nextButton;
	private ImageView weekNextButton;
	/**
	 * Index into ecoData's type 1 list of the record whose week is shown; it can point past the
	 * end of the list, and updateWeekView then fills the missing days with generated records.
	 */
	int selectedIndex;
	//油耗等级
	private int fuelRankPercent;
	/**
	 * drawToCanvas prints these two as km/h and as a percentage; all three detail values are set
	 * to zero when a lookup fails.
	 */
	private int averageSpeed;
	private int idlingPercent;

	/**
	 * Counts whole weeks between day's week and today's week. It moves both calendars, which are
	 * changed in place, to midnight on a Monday and divides the difference by a week in
	 * milliseconds. For today, a Sunday (DAY_OF_WEEK 1) steps back 1 - 2 + 7 = 6 days. Example:
	 * today a Wednesday and day the Monday of the week before give Mondays 7 days apart, so the
	 * result is 1.
	 */
	int weeksBetween(Calendar today , Calendar day){
		today.setFirstDayOfWeek(Calendar.MONDAY);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		int day_of_week = today.get(Calendar.DAY_OF_WEEK);
		today.add(Calendar.DAY_OF_MONTH, -((day_of_week-2 < 0)?(day_of_week-2+7):(day_of_week-2)));
		
		day.setFirstDayOfWeek(Calendar.MONDAY);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day_of_week = day.get(Calendar.DAY_OF_WEEK);
		day.add(Calendar.DATE, - (day_of_week - 2));
		// 7*24*3600*1000 is 604800000, which fits in an int, so the divisor itself does not
		// overflow.
		int weeks = (int) ((today.getTimeInMillis() - day.getTimeInMillis()) / (7*24*3600*1000));
		return weeks;
	}

	public EcoCircle(Context context) {
		super(context);
		initBackground();
	}

	public EcoCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}

	public EcoCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}

    
    /**
     * Gives the layout a fully transparent bitmap background. A ViewGroup without a background
     * skips its own onDraw, so this lets the ring drawing run while the image stays invisible; the
     * suppression covers the deprecated setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
	private void initBackground(){
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clock1);
		final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);    
		drawable.setAlpha(0);
		setBackgroundDrawable(drawable);
	}

	/**
	 * Converts an angle in degrees, measured clockwise from 12 o'clock, to a point whose distance
	 * from the view centre is r minus half of w*rate (h*rate for y). Example: angle 90 gives cos 0
	 * = 1 and sin 0 = 0, a point right of centre at 3 o'clock; angle 180 puts it straight below.
	 */
	private Point angleToPoint(float angle, int w, int h, int r, float rate){
		Point point = new Point();

		int cX = w>>1;
		int cY = h>>1;
		float x,y;
		x = (float) (cX + (r-w*rate/2) * Math.cos(Math.PI/2 - angle * Math.PI / 180));
		y = (float) (cY - (r-h*rate/2) * Math.sin(Math.PI/2 - angle * Math.PI / 180));
		point.x = (int) x;
		point.y = (int) y;
		return point;
	}

	/**
	 * Builds an eco points request from start to end with date type 1 and all four query flags
	 * set; results come back to this view through EcoCircleDataCallback. The request is returned
	 * without being sent.
	 */
	EcoPointRequest createEcoTask(long start, long end){
		EcoPointRequest task = new EcoPointRequest(getContext());
		task.setDateType(1);
		task.setQueryFlagOne(true);
		task.setQueryFlagTwo(true);
		task.setQueryFlagFour(true);
		task.setQueryFlagThree(true);
		task.setStartTime(start);
		task.setEndTime(end);

		task.setResultCallback(new EcoCircleDataCallback(this));
		return task;
	}

	/**
	 * Rebuilds weekRecords as the Monday-to-Sunday week around selectedIndex, then fills the
	 * labels, ring scale and detail fields from it. It uses the child views found in
	 * onSizeChanged.
	 */
	final void updateWeekView(){
		if(selectedIndex < 0 || ecoData == null){
			return;
		}
		QueryResult indexResult;
		// When selectedIndex lies past the data, the last record stands in, but only to work out
		// the weekday.
		if (selectedIndex < ecoData.getType1List().size())
			indexResult = ecoData.getType1List().get(selectedIndex);
		else
            indexResult = ecoData.getType1List().get(ecoData.getType1List().size() - 1);
        // Turns Calendar's DAY_OF_WEEK into a Monday-based offset: Monday (2) gives 7 % 7 = 0,
        // Wednesday (4) gives 2 and Sunday (1) gives 6.
        int i_day = (indexResult.toCalendar().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        List<QueryResult> _records = ecoData.getType1List();

        weekRecords = new ArrayList();

        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, -1);
        int thisYear = today.get(Calendar.YEAR);
        int thisDayOfYear = today.get(Calendar.DAY_OF_YEAR);

        float weekPoint = 0.0f;
        // Walks the seven indices from that week's Monday, clamped at the start of the list, so a
        // week cut off by the first record is shorter. Example: selectedIndex 10 on a Wednesday
        // (i_day 2) visits 8 to 14.
        for(int i=Math.max(0, selectedIndex - i_day); i<selectedIndex - i_day + 7; i++){
            QueryResult result;
            if (i >= _records.size()){
                // Past the end of the list, a record is built from the last one and the offset i -
                // size + 1, which is 1 for the first missing index. Such records add nothing to
                // weekPoint, and the loop stops at the first one that falls in the current year
                // after yesterday.
                result = new QueryResult(_records.get(_records.size() - 1), i - _records.size() + 1);
                if(result.getYear() != thisYear)
                    result.normalize();
                if(result.getYear() == thisYear && result.getSpan() > thisDayOfYear)
                    break;
                weekRecords.add(result);
            } else {
                result = _records.get(i);
                weekPoint += result.getValue();
                weekRecords.add(_records.get(i));
            }
        }
        // The last day of the built week starts highlighted.
        selectedPoint = weekRecords.size() - 1;
        // A result of 0 means the week's first day is in the current week, so the label reads as
        // this week and next is disabled. Older weeks show a first~last date range and keep next
        // enabled unless the range ends yesterday.
        int weeks = weeksBetween(Calendar.getInstance(), weekRecords.get(0).toCalendar());
        if (weeks != 0) {
            String begin = new SimpleDateFormat(getContext().getString(R.string.date_string)).format(weekRecords.get(0).toCalendar().getTime());
            SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.date_string));
            Calendar last = weekRecords.get(weekRecords.size() - 1).toCalendar();
            String last_str = begin + "~" + format.format(last.getTime());
            weekLabel.setText(last_str);
            if(last.get(Calendar.YEAR) == thisYear && last.get(Calendar.DAY_OF_YEAR) == thisDayOfYear)
                weekNextButton.setEnabled(false);
            else
                weekNextButton.setEnabled(true);
        } else {
            weekLabel.setText(R.string.this_week_points);
            weekNextButton.setEnabled(false);
        }
        // weekPoint sums only real records, while pointsText shows ecoData's overall total.
        weekValue.setText(String.format("+ %.1f", weekPoint));
        pointsText.setText(String.format("%.0f", ecoData.getTotalPoint()));
        //init ring scale
        ringChart = new ChartScale();
        // zoom becomes the week's sum and scale holds each day's value; drawRing turns them into
        // the arc length and the marker angles.
        ringChart.setBase(10F);
        float scale[] = new float[weekRecords.size()];
        QueryResult curr_result = null;
        float zoom = 0.0f;
        for (int i=0; i <weekRecords.size(); i++) {
            zoom += weekRecords.get(i).getValue();
            scale[i] = (float) weekRecords.get(i).getValue();
            // curr_result ends as the latest day with a nonzero value, or the last day when all
            // are zero; it supplies the detail fields and the detail text.
            if (weekRecords.get(i).getValue() != 0)
                curr_result = weekRecords.get(i);
            if (i == weekRecords.size() - 1 && curr_result == null) {
                curr_result = weekRecords.get(i);
            }
        }
        // If any of the type 2, 4 or 8 lookups yields null, calling getValue throws here, and all
        // three values fall back to 0.
        try {
            fuelRankPercent = (int) ecoData.findInType2(curr_result).getValue();
            averageSpeed = (int) ecoData.findInType4(curr_result).getValue();
            idlingPercent = (int) ecoData.findInType8(curr_result).getValue();
        } catch (NullPointerException e) {
            fuelRankPercent = 0;
            averageSpeed = 0;
            idlingPercent = 0;
        }

        SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.date_string));
        String date = null;
        // Past weeks always use the day_point text. In the current week it is used unless
        // curr_result is the last entry, which gets yesterday_point. NetUtils.isDateFirst() swaps
        // the order of the date and value arguments.
        if (weeks != 0)
            date = String.format(getContext().getString(R.string.day_point),
                NetUtils.isDateFirst() ? format.format(curr_result.toCalendar().getTime()) : curr_result.getValue(),
                NetUtils.isDateFirst() ? curr_result.getValue() : format.format(curr_result.toCalendar().getTime()));
        else if(weekRecords.get(weekRecords.size() - 1) != curr_result)
            date = String.format(getContext().getString(R.string.day_point),
                NetUtils.isDateFirst() ? format.format(curr_result.toCalendar().getTime()) : curr_result.getValue(),
                NetUtils.isDateFirst() ? curr_result.getValue() : format.format(curr_result.toCalendar().getTime()));
        else
            date = String.format(getContext().getString(R.string.yesterday_point), curr_result.getValue());

        detailText.setText(date);
        ringChart.setZoom(zoom);
        ringChart.setScaled(scale);
    }

	public void setDetailText(TextView text){
		detailText = text;
	}

	/**
	 * Resets and drops any previous animator and creates a new one without starting it; onDraw
	 * starts it on the next pass when it is not running.
	 */
	final void restartAnimation(){
		if (animation != null)
			animation.reset();
		animation = new EcoCircleAnimator(this, this, getContext().getResources().getInteger(R.integer.animation_last));
	}

	@Override
	public void onDetail(DrivingScoreResponse res) {
		if(res != null){
			// Once data exists, a cached response changes nothing; only the first response or a
			// fresh one rebuilds ecoData.
			if (ecoData == null || !res.isFromCache()) {
				ecoData = new PointsResponse(res);
				selectedIndex = ecoData.getType1List().size() - 1;
				long lastQuery = ecoData.getType1List().get(ecoData.getType1List().size() - 1).toCalendar().getTimeInMillis();
				Calendar today = Calendar.getInstance();
				today.add(Calendar.DATE, -1);
				long today_long = today.getTimeInMillis();
				// Moves the index forward by the whole weeks from the last record's day to
				// yesterday, in steps of 7 so the weekday is kept. Example: a last record 10 days
				// before yesterday gives 10 / 7 = 1, so the index grows by 7 and points past the
				// end of the list.
				selectedIndex += (today_long - lastQuery) / 1000 / 60 / 60 / 24 / 7 * 7;
				updateWeekView();

				// Valid data shows the full ring at once; otherwise the animation restarts, but
				// only once the view has a width.
				if (ecoData.isValid())
					animProgress = 1.0f;
				else if (getWidth() != 0)
					restartAnimation();
			}
		}
	}

	public void appendData(PointsResponse newData){
		if(newData != null){
			// selectedIndex grows by the number of new records, which keeps it on the same day
			// when merge puts them ahead of the existing ones; merging a response into itself is
			// skipped.
			selectedIndex += newData.getType1List().size();
			if(ecoData != newData)
				ecoData.merge(newData);
			updateWeekView();
			this.restartAnimation();
		}

	}

	/**
	 * Uses paint, arcRect, radius and strokeWidth from onSizeChanged. With no data, no type 1 list
	 * or no ChartScale, it draws only the whitesmoke circle.
	 */
	private void drawRing(Canvas canvas){
		if(this.ecoData == null){
			this.paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(getWidth()>>1, getHeight()>>1, radius-strokeWidth/2, paint);
			return;
		}else{
			if(ecoData.getType1List() == null){
				this.paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
				canvas.drawCircle(getWidth()>>1, getHeight()>>1, radius-strokeWidth/2, paint);
				return;
			}
		}
		if(ringChart == null){
			this.paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(getWidth()>>1, getHeight()>>1, radius-strokeWidth/2, paint);
		}else{
			//画背景轮廓白色
			this.paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(getWidth()>>1, getHeight()>>1, radius-strokeWidth/2, paint);
			
			float zoom = ringChart.getZoom();
			//split
			float[] scaleRate = ringChart.getScaled();

			//draw ring
			this.paint.setColor(getContext().getResources().getColor(R.color.green_y));
			// Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12
			// o'clock. The sweep is 360 * zoom scaled by animProgress: zoom 0.5 at progress 0.5
			// gives 90 degrees.
			canvas.drawArc(arcRect, -90, 360*zoom*animProgress, false, paint);
			//获取分点坐标
			float angle = 0;
			pointPositions = new ArrayList();
			for(int i=0;i<scaleRate.length;i++){
				angle += scaleRate[i];			
				// Markers go to the full running angles whatever animProgress is; rate 0.065
				// matches strokeWidth = w * 0.065, which puts them on the stroke's centre line.
				Point pos = angleToPoint(360*angle, getWidth(), getHeight(), radius, 0.065f);
				//画点
				pointPositions.add(pos);
				canvas.drawBitmap(pointBitmap, pos.x-pointBitmap.getWidth()/2, pos.y-pointBitmap.getHeight()/2, null);
			}
			//画当前选中点
			Paint selectedPointPaint = new Paint(paint);
			selectedPointPaint.setStyle(Paint.Style.FILL);
			selectedPointPaint.setColor(getContext().getResources().getColor(R.color.white));
			// The white circle is one mileage_text_div larger than the green one drawn over it,
			// which leaves a white rim around the highlighted marker.
			int radiusWhite = (int) (((getWidth()>>1) * 0.065f)+(getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div)<<1));
			if(selectedPoint != -1)
				canvas.drawCircle((pointPositions.get(selectedPoint)).x, (pointPositions.get(selectedPoint)).y, radiusWhite, selectedPointPaint);// 外圆

			selectedPointPaint.setColor(getContext().getResources().getColor(R.color.green_y));
			int radiusGreen = (int) ((getWidth()>>1) * 0.065f)+(getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div));
			if(selectedPoint != -1)
				canvas.drawCircle((pointPositions.get(selectedPoint)).x, (pointPositions.get(selectedPoint)).y, radiusGreen, selectedPointPaint);// 内圆
		}
    }

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While the animator runs, drawRing paints its frames; otherwise the animator is started.
		if (animation == null)
			drawRing(canvas);
		else if (animation.isRunning())
			drawRing(canvas);
		else
			animation.start();
	}

	@Override
	public void drawToCanvas(Canvas canvas) {
		// Paints a self-contained picture sized to the given canvas rather than the view: the
		// ring, three bottom columns with labels and values, and the week's total, a points label
		// and a date range in the centre. Nothing is drawn until updateWeekView has built
		// ringChart.
		if (ecoData != null && ecoData.getType1List() != null && ringChart != null) {
			int width = canvas.getWidth(), height = canvas.getHeight();

			int listPadding = getResources().getDimensionPixelSize(R.dimen.list_padding);

			float stroke = (width >> 1) * 0.065f;
			// Example: width 600 and a 4 px mileage_text_div give arcRadius 600 / 3 - 8 = 192 and
			// a stroke of 300 * 0.065 = 19.5.
			int arcRadius = width / 3 - (getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div) << 1);
			RectF rect = new RectF(stroke / 2 + ((width>>1) - arcRadius), stroke / 2 + ((height>>1) - arcRadius),
                    (width>>1) + arcRadius - stroke / 2, (height>>1) + arcRadius - stroke / 2);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(stroke);
			paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
			canvas.drawCircle(width>>1, height>>1, arcRadius - stroke / 2, paint);
			//温馨提示:起点方向水平向右，向下为增大方向0度<= x < 360度
			float zoom = ringChart.getZoom();
			//split
			float[] scaleRate = ringChart.getScaled();

			//draw ring
			paint.setColor(getContext().getResources().getColor(R.color.green_y));
			// This draws the full sweep with no animProgress; the markers below use rate 0.0325
			// with this radius.
			canvas.drawArc(rect, -90, 360 * zoom, false, paint);
			//获取分点坐标
			float angle = 0;
			ArrayList<Point> pointPositions = new ArrayList<>();
			for (int i = 0; i < scaleRate.length; i++) {
				angle += scaleRate[i];
				Point pos = angleToPoint(360 * angle, width, height, arcRadius, 0.0325f);
				//画点
				pointPositions.add(pos);
				canvas.drawBitmap(pointBitmap, pos.x - pointBitmap.getWidth() / 2, pos.y - pointBitmap.getHeight() / 2, null);
			}
			//画当前选中点
			Paint selectedPointPaint = new Paint(paint);
			selectedPointPaint.setStyle(Paint.Style.FILL);
			selectedPointPaint.setColor(getContext().getResources().getColor(R.color.white));
			// Same white-rim sizing as in drawRing: the white circle is one mileage_text_div wider
			// than the green one.
			int radius_inner = (int) (((width>>1) * 0.065f)+(getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div)<<1));
			if (selectedPoint != -1)
				canvas.drawCircle(pointPositions.get(selectedPoint).x, pointPositions.get(selectedPoint).y, radius_inner, selectedPointPaint);

			selectedPointPaint.setColor(getContext().getResources().getColor(R.color.green_y));
			int radius_outer = getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div)+(int) ((width>>1) * 0.065f);
			if (selectedPoint != -1)
				canvas.drawCircle(pointPositions.get(selectedPoint).x, pointPositions.get(selectedPoint).y, radius_outer, selectedPointPaint);

            TextPaint paintText = new TextPaint();
            paintText.setTextAlign(Paint.Align.CENTER);
            paintText.setColor(getResources().getColor(R.color.gray));
            paintText.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 15));

            String fuel = getContext().getString(R.string.fuel_usage);
            String speed = getContext().getString(R.string.average_speed);
            String idle = getContext().getString(R.string.idling_time_strink);
            canvas.drawText(fuel, width / 5, height - UiUtils.getTextHeight(fuel, paintText), paintText);
            canvas.drawText(speed, width >> 1, height - UiUtils.getTextHeight(speed, paintText), paintText);
            canvas.drawText(idle, width * 4 / 5, height - UiUtils.getTextHeight(idle, paintText), paintText);

            // Values sit one label height above the labels, each in the colour StatusStyles gives
            // for its PointsResponse score.
            int bottom = height - (UiUtils.getTextHeight(idle, paintText)<<1);
            paintText.setColor(StatusStyles.getStatusColor(getContext(), PointsResponse.scoreLowSpeed(fuelRankPercent)));
            // Below 50 the fuel rank reads as behind by that percent, otherwise as ahead by 100
            // minus it, never less than 1: 30 shows 30, 97 shows 3 and 0 shows 1.
            if(fuelRankPercent < 50)
                canvas.drawText(getContext().getString(R.string.behind_persectage, Math.max(1, fuelRankPercent)), width / 5, bottom, paintText);
            else
                canvas.drawText(getContext().getString(R.string.ahead_persectage, Math.max(1, 100 - fuelRankPercent)), width / 5, bottom, paintText);

            paintText.setColor(StatusStyles.getStatusColor(getContext(), PointsResponse.scoreCruise(averageSpeed)));
            canvas.drawText(getContext().getString(R.string.kmh, averageSpeed), width >> 1, bottom, paintText);

            paintText.setColor(StatusStyles.getStatusColor(getContext(), PointsResponse.scoreIdle(idlingPercent)));
            canvas.drawText(String.format("%d%%", idlingPercent), width * 4 / 5, bottom, paintText);
            //分割线
            Paint westPen = new Paint();
            westPen.setColor(getResources().getColor(R.color.gray));
            // Gray dividers at 4/11 and 7/11 of the width separate the columns, running from 6/7
            // of the height to half a list_padding above the bottom.
            canvas.drawLine(width * 4 / 11, height * 6 / 7 - (listPadding >>1), width * 4 / 11, height - (listPadding >>1), westPen);
            canvas.drawLine(width * 7 / 11, height * 6 / 7 - (listPadding >>1), width * 7 / 11, height - (listPadding >>1), westPen);
            //中间文字
            double zoom1 = 0.0f;
            // Sums every weekRecords entry, generated ones included, for the large centre number.
            for(int i=0; i<weekRecords.size(); i++){
                zoom1 += weekRecords.get(i).getValue();
            }
            paintText.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 60));
            paintText.setColor(getContext().getResources().getColor(R.color.green_y));
            String zooms = String.format("%.1f", zoom1);
            Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
            // (bottom - top) / 2 - bottom is the baseline offset that puts the middle of the font
            // box on the given y, here the canvas centre.
            float distance = (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom;
            float baseline = (height>>1) + distance;
            canvas.drawText(zooms, width >> 1, baseline , paintText);
            paintText.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
            paintText.setColor(getContext().getResources().getColor(R.color.slategray));
            String pointsStr = getContext().getString(R.string.main_eco_points);
            Paint.FontMetrics fontMetricsPoints = paintText.getFontMetrics();
            float distancePoints = (fontMetricsPoints.bottom - fontMetricsPoints.top)/2 - fontMetricsPoints.bottom;
            // The points label goes half a list_padding plus half its text height below the total;
            // the date range goes another half padding below it.
            float baselinePoints = (listPadding>>1) + baseline + distancePoints + UiUtils.getTextHeight(pointsStr, paintText) / 2;
            canvas.drawText(pointsStr, width >>1, baselinePoints, paintText);
            paintText.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 10));
            Paint.FontMetrics fontMetricsDate = paintText.getFontMetrics();
            float distanceDate = (fontMetricsDate.bottom - fontMetricsDate.top)/2 - fontMetricsDate.bottom ;
            float baselineDate = baselinePoints + (listPadding>>1) +distanceDate;
            float heightDate = baselineDate + (UiUtils.getTextHeight(pointsStr, paintText) / 2);
            // The first date uses the date_y_m_d pattern and the last the date_string pattern.
            String begin = new SimpleDateFormat(getContext().getString(R.string.date_y_m_d)).format(weekRecords.get(0).toCalendar().getTime());
            SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.date_string));
            String last = format.format(weekRecords.get(weekRecords.size() - 1).toCalendar().getTime());
            canvas.drawText(begin + "~" +last, width >>1, heightDate, paintText);
		}
	}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry and view lookups run only when the size actually changes.
        if (w == oldw && h == oldh)
            return;
        //获得相对大小关系
        strokeWidth = w*0.065f;
        // Example: a 400 x 400 view with a 4 px mileage_text_div gives stroke 26, radius 200 - 8 =
        // 192 and arcRect from 21 to 379, so the stroke's outer edge lies on radius.
        radius = Math.min(w, h)>>1;
        radius = radius - (getContext().getResources().getDimensionPixelSize(R.dimen.mileage_text_div)<<1);
        arcLeft = (w>>1) - radius + strokeWidth/2;
        arcTop = (h>>1) - radius + strokeWidth/2;
        arcRight = (w>>1) + radius - strokeWidth/2;
        arcBottom = (h>>1) + radius - strokeWidth/2;

        arcRect = new RectF(arcLeft, arcTop, arcRight, arcBottom);
        //setup paint
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        //圆环的宽度
        paint.setStrokeWidth(strokeWidth);

        // updateWeekView and onTouchEvent use these views, so they depend on a first size change
        // having happened. weekNextButton and nextButton are both btn_right, so the enabled state
        // set in updateWeekView applies to the button with the next-week listener.
        weekLabel = (TextView) findViewById(R.id.tv_week);
        weekValue = (TextView) findViewById(R.id.tv_weekvalue);
        pointsText = (TextView)findViewById(R.id.textView_title_point);
        weekNextButton = (ImageView)findViewById(R.id.btn_right);
        prevButton = (ImageView)findViewById(R.id.btn_left);
        nextButton = (ImageView)findViewById(R.id.btn_right);
        prevButton.setOnClickListener(new EcoCirclePrevWeekListener(this));
        nextButton.setOnClickListener(new EcoCircleNextWeekListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; other actions and touches that hit no marker go to the
        // superclass.
        switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                if(pointPositions == null)
                    return super.onTouchEvent(event);
                else{
                    // 根据点中的点获得selectPoint index
                    for(int i=0; i<pointPositions.size(); i++){
                        // A hit is a square reaching touch_range pixels each way around a marker,
                        // and the first marker in list order that matches wins.
                        if(Math.abs(event.getX()-(pointPositions.get(i)).x)<=getContext().getResources().getDimensionPixelSize(R.dimen.touch_range) &&
                                Math.abs(event.getY()-(pointPositions.get(i)).y)<=getContext().getResources().getDimensionPixelSize(R.dimen.touch_range)){
                            // Reloads the three detail values for the touched day as
                            // updateWeekView does for curr_result, setting them to zero if a
                            // lookup throws.
                            selectedPoint = i;
                            try {
                                fuelRankPercent = (int)ecoData.findInType2(weekRecords.get(selectedPoint)).getValue();
                                averageSpeed = (int)ecoData.findInType4(weekRecords.get(selectedPoint)).getValue();
                                idlingPercent = (int)ecoData.findInType8(weekRecords.get(selectedPoint)).getValue();
                            } catch (NullPointerException e) {
                                fuelRankPercent = 0;
                                averageSpeed = 0;
                                idlingPercent = 0;
                            }
                            SimpleDateFormat format = new SimpleDateFormat(this.getContext().getString(R.string.date_string));
                            String date = null;
                            // The current week is recognised by its label text; there the last
                            // entry gets the yesterday_point text and other days get day_point, as
                            // in updateWeekView.
                            if (!weekLabel.getText().equals(getContext().getString(R.string.this_week_points)))
                                date = String.format(getContext().getString(R.string.day_point),
                                    NetUtils.isDateFirst() ? format.format(weekRecords.get(selectedPoint).toCalendar().getTime()) : weekRecords.get(selectedPoint).getValue(),
                                    NetUtils.isDateFirst() ? weekRecords.get(selectedPoint).getValue() : format.format(weekRecords.get(selectedPoint).toCalendar().getTime()));
                            else if(weekRecords.size() - 1 != selectedPoint)
                                date = String.format(getContext().getString(R.string.day_point),
                                    NetUtils.isDateFirst() ? format.format(weekRecords.get(selectedPoint).toCalendar().getTime()):weekRecords.get(selectedPoint).getValue(),
                                    NetUtils.isDateFirst() ? weekRecords.get(selectedPoint).getValue() : format.format(weekRecords.get(selectedPoint).toCalendar().getTime()));
                            else
                                date = String.format(getContext().getString(R.string.yesterday_point), weekRecords.get(selectedPoint).getValue());
                            detailText.setText(date);
                            // Redraws so the highlight moves to the touched marker, then consumes
                            // the touch.
                            invalidate();
                            return true;
                        }
                    }
                }
        }
        return super.onTouchEvent(event);
    }
}
