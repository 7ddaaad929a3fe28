/*
 * Shows a car picture fetched through a CarImageLoader, drawn with its bottom on the view's bottom
 * and nudged slightly right of center. After setLoadSize and setImageUrl, the first real size
 * change with no bitmap yet builds the loader and requests an image wider than the view. onDraw
 * paints the bitmap whenever it is non-null.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.CarImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

public class CarImage extends View {
    CarImageLoader loader;
    private int loadSize;
    private String imageUrl;
    Bitmap bitmap;
    private Paint paint;

    public CarImage(Context context) {
        super(context);
        initPaint();
    }

    public CarImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CarImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void drawCar(Canvas canvas) {
        if (bitmap != null) {
            // Shift binds looser than minus, so x is (viewWidth - bitmapWidth) halved plus a 1/24
            // nudge: view 360 and bitmap 510 give -75 + 21 = -54.
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth() >> 1) + (bitmap.getWidth() / 24), getHeight() - bitmap.getHeight(), paint);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.circle_struck_width));
        paint.setAntiAlias(true);
    }

    /**
     * The loader is built once, so later calls to setLoadSize or setImageUrl do not reach an
     * existing loader.
     */
    public void prepareLoader() {
        if (loader == null) {
            ImageLoader imageloader = new ImageLoader();
            loader = new CarImageLoader(getContext());
            loader.setImageType(loadSize);
            loader.setVin(imageUrl);
            loader.setCallback(new CarImageCallback(this, imageloader));
        }
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void loadImage() {
        // Needs prepareLoader to have run first. The requested width is 17/12 of the view, so 360
        // becomes 510.
        loader.setWidth(getWidth() * 17 / 12);
        loader.loadImage();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCar(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Loads only when the size really changed, a URL is set and nothing has been loaded yet,
        // so an image already shown is not fetched again.
        if ((w != oldw || h != oldh) && imageUrl != null && bitmap == null) {
            prepareLoader();
            loadImage();
        }
    }

}
