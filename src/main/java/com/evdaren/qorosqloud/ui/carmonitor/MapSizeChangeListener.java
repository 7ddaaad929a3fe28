/*
 * Reloads the map image at the new size when the image view is resized.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageSizeCallback;

class MapSizeChangeListener implements ImageSizeCallback {

    final CarMonitorAdapter adapter;
    private final AsyncImageViewReload imageView;

    MapSizeChangeListener(CarMonitorAdapter adapter, AsyncImageViewReload iv) {
        this.adapter = adapter;
        this.imageView = iv;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Skips callbacks where the size did not change, and the case where carLocation is still
        // null, since there is then no position to load a map for.
        if ((w != oldw || h != oldh) && adapter.carLocation != null) {
            adapter.loadMapImage(imageView, w, h);
        }
    }
}
