/*
 * Completes an image load for an IconCircle: when the loader produced a bitmap it becomes the
 * circle's image, and the circle is invalidated either way so it redraws.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.graphics.Bitmap;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

class IconCircleBitmapCallback extends AsyncImageTask {

    final IconCircle circle;
    private final ImageLoader loader;

    IconCircleBitmapCallback(IconCircle circle, ImageLoader loader) {
        this.circle = circle;
        this.loader = loader;
    }

    @Override
    public void onLoaded() {

        Bitmap bitmap = loader.getBitmap();
        if (bitmap != null) {
            circle.image = bitmap;
        }
        circle.invalidate();
    }

}
