package com.evdaren.qorosqloud.ui.views.asyncImage;

import android.graphics.Canvas;

/**
 * Draws over an AsyncImageViewReload after its image has been drawn.
 */
public interface DrawCallback {

	void onDraw(Canvas canvas);
}
