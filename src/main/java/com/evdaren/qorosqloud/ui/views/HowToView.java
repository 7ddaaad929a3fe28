package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;

/**
 * Draws a dark overlay across the view with a transparent circle cut out at the center of the
 * padded area, sized to half the smaller side of holeIcon, and can cut a second circle around the
 * top-left corner with radius a quarter of the width. A thin ring and optional icons are drawn
 * over each cut-out. Geometry is computed on size changes and used by onDraw.
 */
public class HowToView extends View {

    private Paint ringPaint,holePaint;

    float secondaryRadius;
    float holeRadius;

    private int overlayColor;
    private int ringColor;
    /**
     * Ring stroke width as a fraction of the circle's radius.
     */
    private final float ringWidthRatio = 0.1f;
    private Bitmap holeIcon;
    private Bitmap ringIcon;
    private boolean secondaryEnabled = false;


    public HowToView(Context context) {
        super(context);
        initPaints();
    }

    public HowToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HowToView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints(){
        ringPaint = new Paint();
        holePaint = new Paint();
        overlayColor = getResources().getColor(R.color.transparent_black_bold);
        ringColor = getResources().getColor(R.color.transparent_black);
        holePaint.setAntiAlias(true);
        holePaint.setColor(0xFFFFFFFF);

        ringPaint.setAntiAlias(true);
        // setColor right after replaces this alpha, so the ring's opacity comes from ringColor.
        ringPaint.setAlpha(0);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

     int centerX;
     int centerY;

    private void drawHighlight(Canvas canvas){
        // Drawing into an offscreen layer lets the CLEAR mode erase only the overlay, not whatever
        // is under the view; restoreToCount composites the result back.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawColor(overlayColor);
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX,centerY,holeRadius,holePaint);
        if(secondaryEnabled) {
            canvas.drawCircle(0,0, secondaryRadius, holePaint);
        }
        canvas.restoreToCount(count);
        // The mode is reset so the icons drawn with holePaint afterwards paint normally instead of
        // clearing.
        holePaint.setXfermode(null);
        // Radii of 1 or less count as having no hole, so no icon is drawn.
        if(holeIcon!=null && holeRadius>1){
            canvas.drawBitmap(holeIcon,centerX - holeIcon.getWidth()/2,
                    centerY - holeIcon.getHeight()/2,holePaint);
        }
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(holeRadius * ringWidthRatio);
        // Drawing at radius minus half the stroke keeps the ring inside the hole's edge; a radius
        // of 100 gives a 10 px stroke centred at 95, covering 90 to 100.
        canvas.drawCircle(centerX,centerY,
                holeRadius - ringPaint.getStrokeWidth()/2f,ringPaint);
        if(secondaryEnabled) {
            ringPaint.setStrokeWidth(secondaryRadius * ringWidthRatio);
            canvas.drawCircle(0, 0,
                    secondaryRadius - ringPaint.getStrokeWidth()/2f, ringPaint);
        }
        if(ringIcon!=null && holeRadius>1){
            canvas.drawBitmap(ringIcon,centerX - ringIcon.getWidth()/2,
                    centerY - ringIcon.getHeight()/2,holePaint);
        }
    }

    /**
     * Called from onSizeChanged; holeRadius is 0 when no hole icon is set.
     */
    private void computeGeometry(){
        int width = getWidth();
        int height = getHeight();
        holeRadius = 0f;
        if(holeIcon!=null) {
            holeRadius = Math.min(holeIcon.getWidth(), holeIcon.getHeight()) / 2f;
        }
        secondaryRadius = width/4f;
        // Center of the area inside the padding; width 400 with padding 20 and 40 gives 190.
        centerX = (getPaddingLeft() + width - getPaddingRight()) / 2;
        centerY = (getPaddingTop() + height - getPaddingBottom()) / 2;
    }

    public void setHoleIcon(Bitmap hole){
        holeIcon = hole;
        invalidate();
    }

    public void setSecondaryEnabled(boolean enabled){
        secondaryEnabled = enabled;
    }

    public void setRingIcon(Bitmap ring){
        ringIcon = ring;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawHighlight(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGeometry();
    }
}
