/*
 * Turns a URL response into an image load for an IconCircle. Only the first URL is used, and null
 * arrays, empty arrays or an empty first entry are ignored. Otherwise an ImageRequest is queued
 * with an IconCircleUrlBitmapCallback, and the circle's imageLoader field is cleared.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;

class IconCircleUrlCallback implements ResponseListener {

    final IconCircle circle;
    private final ImageLoader loader;

    IconCircleUrlCallback(IconCircle circle, ImageLoader loader) {
        this.circle = circle;
        this.loader = loader;
    }

    @Override
    public void onResponse(String[] imgUrl) {

        if (imgUrl == null || imgUrl.length == 0 || TextUtils.isEmpty(imgUrl[0])) {
            return;
        }
        ImageRequest request = new ImageRequest(imgUrl[0]);
        loader.load(circle.getContext(), request, new IconCircleUrlBitmapCallback(this, loader));
        circle.imageLoader = null;
    }

}
