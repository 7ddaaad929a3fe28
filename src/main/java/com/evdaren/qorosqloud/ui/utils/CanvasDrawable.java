/*
 * Contract for objects that draw themselves onto a supplied Canvas.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.graphics.Canvas;

public interface CanvasDrawable {
	public void drawToCanvas(Canvas canvas);
}
