/*
 * When the first entry of a response is non-empty, loads that image for the cover view and hands
 * the result to a ShareImageTask built with imageSize.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;

class ShareImageLoadListener implements ResponseListener {

    final MainCoverView coverView;
    private final int imageSize;

    ShareImageLoadListener(MainCoverView view, int size) {
        coverView = view;
        imageSize = size;
    }

    @Override
    public void onResponse(String[] result) {

        // A null or empty result, or a blank first entry, ends here with no load.
        if (result == null || result.length == 0 || TextUtils.isEmpty(result[0])) return;

        ImageRequest request = new ImageRequest(result[0]);
        ImageLoader loader = new ImageLoader();
        loader.load(coverView.getContext(), request, new ShareImageTask(this, imageSize, loader));
    }

}
