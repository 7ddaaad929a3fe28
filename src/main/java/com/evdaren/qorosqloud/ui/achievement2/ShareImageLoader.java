/*
 * Receives string results and, when the first one is non-empty, loads it as an image request. It
 * then hands the result to a ShareImageTask, which builds the square share picture of the given
 * size.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;

class ShareImageLoader implements ResponseListener {
    final AchievementFragment owner;
    private final int size;

    ShareImageLoader(AchievementFragment fragment, int length) {
        this.owner = fragment;
        this.size = length;
    }

    @Override
    public void onResponse(String[] objects) {
        // A null array, an empty array or an empty first entry means nothing is loaded and no
        // share image is built.
        if (objects != null && objects.length != 0 && !TextUtils.isEmpty(objects[0])) {
            ImageRequest avatarRequest = new ImageRequest(objects[0]);
            ImageLoader avatarLoader = new ImageLoader();
            avatarLoader.load(owner.getActivity(), avatarRequest, new ShareImageTask(this, size, avatarLoader));
        }
    }
}
