/*
 * Draws a horizontal maintenance progress bar: a grey track with rounded ends, a purple fill from
 * the left end, a knob bitmap at the tip of the fill and a confirm icon at the start. The fill
 * fraction comes from the mileage response, scaled by progress. Nothing is drawn while no response
 * is held. Each constructor decodes the three icon bitmaps once.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.MileageResponse;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class CopyOfCarMaintenanceDiagram extends View {

	private Bitmap confirmIcon;
	private Bitmap missIcon;
	private Bitmap knobIcon;
	
	private float progress;
	private EasedViewAnimator animation;
	
	private MileageResponse data;

	public CopyOfCarMaintenanceDiagram(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadIcons();
	}

	public CopyOfCarMaintenanceDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadIcons();
	}
	
	private void loadIcons() {
		confirmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_confirm_ss);
		missIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_miss);
		knobIcon = BitmapFactory.decodeResource(getResources(), R.drawable.m_cirle);
	}

	/**
	 * The track runs between the centres of two end circles of radius height/2, so its usable
	 * length is width minus height. Example: last maintenance at 10000, current 13000 and
	 * suggested 15000 give 3000 / 5000 = 0.6, so with progress 1 the fill ends 60% of the way
	 * along. Only the upper end is capped, at 1.
	 */
	private void drawGauge(Canvas canvas) {
		if (data != null ) {
			// getHeight()/3 divides integers before widening to float, so a height of 50 gives a
			// stroke of 16, not 16.67.
			float lineWidth = getHeight()/3;
			int lineMaxWidth = getWidth() - getHeight();
			float filledPercentage = (float)(data.getCurrentMileage() - data.getLastMaintenanceMileage())/(float)(data.getSuggestedNextMileage() - data.getLastMaintenanceMileage());
			filledPercentage = Math.min(filledPercentage, 1f) * progress;
			
			Paint p = new Paint();
			p.setAntiAlias(true);
			
			/** draw grey background */
			p.setColor(getResources().getColor(R.color.grey));
			canvas.drawCircle(getWidth()-getHeight()/2, getHeight()/2, getHeight()/2, p);
			p.setStyle(Paint.Style.FILL);
			p.setStrokeWidth(lineWidth);
			canvas.drawLine(getHeight()/2, getHeight()/2, getWidth()-getHeight()/2, getHeight()/2, p);
			
			/** draw filled region */
			p.setColor(getResources().getColor(R.color.purple));
			canvas.drawCircle(getHeight()/2, getHeight()/2, getHeight()/2, p);
			canvas.drawLine(getHeight()/2, getHeight()/2, getHeight()/2 + lineMaxWidth * filledPercentage, getHeight()/2, p);
			
			/** draw knob icon */
			canvas.drawBitmap(knobIcon, getHeight()/2 + lineMaxWidth * filledPercentage - knobIcon.getWidth()/2, getHeight()/2 - knobIcon.getHeight()/2, p);
			
			/** draw the confirm icon at the start of the bar */
			canvas.drawBitmap(confirmIcon, getHeight()/2 - confirmIcon.getWidth()/2, getHeight()/2 - confirmIcon.getHeight()/2, p);
		}
	}
	
	/**
	 * With no animator the gauge is drawn at once, and while an animator runs every frame is
	 * drawn. An idle animator is started instead, and that frame draws nothing.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (animation == null) {
			drawGauge(canvas);
		}
		else if (animation.isRunning()){
            drawGauge(canvas);
        } else {
            animation.start();
        }
	}
	

	
}
