/*
 * Draws one row's vertical route line, dotted or solid, with optional centred text over a
 * nine-patch background. Its width comes from the text width or the background bitmap; its height
 * is always the height the parent offers. The setters only store values, so changes appear on the
 * next draw.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;

public class RouteIconInfoListView extends View {

    private Bitmap background;
    private Paint paint;
    private int color;
    private int viewWidth, viewHeight;
    private int strokeWidth, textSize;
    private String text;
    private PathDashPathEffect dashEffect;
    private int lineStyle;
    
    boolean showBackground = true;

    public RouteIconInfoListView(Context context) {
        super(context);
        initViews();
    }

    public RouteIconInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RouteIconInfoListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        text = "";
        background = BitmapFactory.decodeResource(getResources(),
                R.drawable.textbg1);
        // Style 1 draws a dotted line; any other value draws a solid one.
        lineStyle = 1;
        paint = new Paint();
        color = 0xff01d000;
        // Stamps a circle of radius 3 every 12 px along the line, turned to follow the path.
        dashEffect = new PathDashPathEffect(createDashPath(), 12, 0,
                PathDashPathEffect.Style.ROTATE);
        textSize = getContext().getResources().getDimensionPixelSize(
                R.dimen.route_icon_info_text_size);
        strokeWidth = 5;

    }

    private Path createDashPath() {
        Path path = new Path();
        path.addCircle(0, 0, 3, Path.Direction.CCW);
        return path;
    }

    private int measureContentWidth() {

        // With text, the content width is the text's measured width at textSize; otherwise it is
        // the background's width, or 0 when there is no background.
        if (text != null && !text.equals("")) {
            paint.setStrokeWidth(strokeWidth);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            return (int) paint.measureText(text);
        }

        return (background == null) ? 0 : background.getWidth();
    }

    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        result = specSize;
        // EXACTLY keeps the offered size, AT_MOST caps content plus padding at it, and UNSPECIFIED
        // uses content plus padding.
        if (specMode != MeasureSpec.EXACTLY) {
            result = specSize;
            int width = measureContentWidth() + getPaddingLeft()
                    + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(width, specSize);
            } else {
                result = width;
            }
        }

        return result;
    }

    public void setLineStyle(int style) {
        lineStyle = style;
    }

    /**
     * Draw a Ninepatch bitmap to be used as a background.
     * 
     * @param canvas
     * @param ninePatchBitmap
     * @param bounds
     */
    public void drawNinePatch(Canvas canvas, Bitmap ninePatchBitmap, Rect bounds) {
        // The nine-patch chunk from the bitmap marks the stretchable areas used when filling the
        // bounds.
        NinePatch patcher = new NinePatch(ninePatchBitmap, ninePatchBitmap
                .getNinePatchChunk(), null);

        patcher.draw(canvas, bounds);
    }

    public void setText(String t) {

        text = t;

    }
    
    public void setShowBackground(boolean b){
        showBackground = b;
    }

    public void setBackgroundBitmapRes(int res) {
        background = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setLineColorRes(int res) {
        color = this.getResources().getColor(res);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(color);

        paint.setStrokeWidth(strokeWidth);
        // The path effect is reset on each draw because the text step below clears it and the
        // style may have changed since.
        paint.setPathEffect(null);

        if (lineStyle == 1) {
            paint.setPathEffect(dashEffect);
        }

        // The line's x is (width - stroke/2)/2 in integer maths; e.g. width 40 and stroke 5 give
        // (40 - 2)/2 = 19.
        canvas.drawLine((viewWidth - strokeWidth / 2) / 2, 0,
                (viewWidth - strokeWidth / 2) / 2, viewHeight, paint);

        if (!TextUtils.isEmpty(text)) {
            if (background != null && showBackground) {

                // The background spans the full width and is centred vertically on its own height,
                // with padding added above and below. E.g. a height of 100, a 30 px bitmap and no
                // padding give 35 to 65.
                Rect bounds = new Rect(0,
                        (viewHeight - background.getHeight()) / 2 - getPaddingTop(),
                        (viewWidth),
                        (viewHeight + background.getHeight()) / 2 + getPaddingBottom());

                drawNinePatch(canvas, background, bounds);
            }
            // Clears the dot effect so the text is drawn solid.
            paint.setPathEffect(null);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            // The baseline is (height + 2/3 textSize)/2; e.g. a height of 100 and text size 24
            // give y = 58.
            canvas.drawText(text, viewWidth / 2,
                    (viewHeight + textSize * 2 / 3) / 2, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

    }
}
