/*
 * Draw hook for the map preview image that decides between showing the car pin over the map and
 * covering it. With no location settings it only draws the pin. When the car location may be
 * shown, it also hides the cover, shows the address text and loads the map at the view's current
 * size. Otherwise it shows the cover and hides the address.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.DrawCallback;

class MapCoverDrawer implements DrawCallback {

    final CarMonitorAdapter adapter;
    private final AsyncImageViewReload imageView;
    private final View rootView;

    MapCoverDrawer(CarMonitorAdapter adapter, AsyncImageViewReload iv, View root) {
        this.adapter = adapter;
        imageView = iv;
        rootView = root;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (adapter.location == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.pin_car1);
            // The pin is centered horizontally with its bottom edge on the vertical center: a
            // 400x300 view and a 40x50 pin give x 180 and y 100.
            canvas.drawBitmap(bitmap, (imageView.getWidth() - bitmap.getWidth()) >> 1, (imageView.getHeight() >> 1) - bitmap.getHeight(), null);
            return;
        }
        if (adapter.location.isShowCarLocation()) {
            Bitmap bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.pin_car1);
            canvas.drawBitmap(bitmap, (imageView.getWidth() - bitmap.getWidth()) >> 1, (imageView.getHeight() >> 1) - bitmap.getHeight(), null);
            rootView.findViewById(R.id.ll_cover).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_location).setVisibility(View.VISIBLE);
            adapter.loadMapImage(imageView, imageView.getWidth(), imageView.getHeight());
        } else {
            rootView.findViewById(R.id.ll_cover).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_location).setVisibility(View.GONE);
        }
    }
}
