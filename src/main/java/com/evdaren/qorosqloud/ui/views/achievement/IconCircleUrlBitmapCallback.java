/*
 * Final step of the URL-based icon load: it reaches the IconCircle through its parent
 * IconCircleUrlCallback, stores the loaded bitmap if there is one, and invalidates the circle
 * regardless.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.graphics.Bitmap;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

class IconCircleUrlBitmapCallback extends AsyncImageTask {

    final IconCircleUrlCallback parent;
    private final ImageLoader loader;

    IconCircleUrlBitmapCallback(IconCircleUrlCallback parent, ImageLoader loader) {
        this.parent = parent;
        this.loader = loader;
    }

    @Override
    public void onLoaded() {

        Bitmap bitmap = loader.getBitmap();
        if (bitmap != null) {
            parent.circle.image = bitmap;
        }
        parent.circle.invalidate();
    }
}
