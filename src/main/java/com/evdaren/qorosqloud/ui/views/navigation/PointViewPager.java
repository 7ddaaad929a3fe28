/*
 * A ViewPager that paints indicator dots across the top edge. The page count comes from the
 * adapter and the selected dot from getCurrentItem. With no adapter or no pages, nothing extra is
 * drawn.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.evdaren.qorosqloud.R;

public class PointViewPager extends ViewPager {

    private Bitmap normalBitmap, selectedBitmap;
    private Paint dotPaint;
    private int viewHeight, viewWidth;

    public PointViewPager(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void drawDots(Canvas canvas) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null)
            return;
        int pageCount = adapter.getCount();
        int currentIndex = getCurrentItem();
        if (pageCount <= 0)
            return;
        int width = normalBitmap.getWidth();
        // Same spacing as PointView: n dots span 2n−1 dot widths, centred in the view.
        int fullWidth = (pageCount * 2 - 1) * normalBitmap.getWidth();
        normalBitmap.getHeight();

        // The canvas is scrolled along with the pages, so getScrollX is added to keep the dots
        // fixed on screen while paging.
        int start = (viewWidth - fullWidth) / 2 + getScrollX();
        for (int i = 0; i < pageCount; ++i) {
            if (currentIndex == i) {
                canvas.drawBitmap(selectedBitmap, start + i * width * 2, 0,
                        dotPaint);
            } else {
                canvas.drawBitmap(normalBitmap, start + i * width * 2, 0,
                        dotPaint);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dots are drawn after the children, so they sit on top of the page content.
        drawDots(canvas);
    }

    public void loadBitmaps() {
        normalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.c1);
        selectedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.c0);
        dotPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
