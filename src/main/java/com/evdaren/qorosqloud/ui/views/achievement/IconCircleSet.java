/*
 * Adds a camera badge to the circular icon, drawn after the parent's rings and image at the
 * circle's upper-right diagonal. Every constructor decodes the badge bitmap once from a drawable.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evdaren.qorosqloud.R;

public class IconCircleSet extends IconCircle {
	private Bitmap cameraIcon;

	public IconCircleSet(Context context) {
		super(context);

		loadCameraIcon();
	}

	public IconCircleSet(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadCameraIcon();
	}

	public IconCircleSet(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadCameraIcon();
	}

	// Draws the camera icon centred on the circle's upper-right point at 45 degrees
	private void drawCameraIcon(Canvas canvas) {
		if(cameraIcon != null) {
			// For a 100x100 view, hide = 50 * sin(45°) ≈ 35.36, so the badge is centred near
			// (85.36, 14.64); getHeight() / 2 is integer division before the float conversion.
			float hide = getHeight() / 2;
			hide = (float) (hide * Math.sin(Math.PI / 4));
			float cameraX = (getWidth() / 2) + hide;
			float cameraY = (getHeight() / 2) - hide;
			canvas.drawBitmap(cameraIcon, cameraX - (cameraIcon.getWidth() / 2),
					cameraY - (cameraIcon.getHeight() / 2), new Paint());
		}
	}

	private void loadCameraIcon() {
		cameraIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ps_camera2);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing after super.onDraw puts the badge on top of the rings and the image.
		drawCameraIcon(canvas);
	}
}
