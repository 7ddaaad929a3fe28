/*
 * Lets the user position a picture under a fixed, centered crop frame on a SurfaceView and export
 * what lies inside the frame. surfaceChanged sizes the square crop rectangle, and setBitmap marks
 * a new picture for fitting. Every redraw first fits a newly set picture, then paints it, the
 * dimming mask and the frame border. One-finger drags move the picture and two-finger pinches zoom
 * around the finger midpoint, with both clamped so the picture covers the frame. getCroppedBitmap
 * replays the same offset and scale onto an off-screen bitmap.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Surface view that lets the user move and zoom a picture behind a crop frame.
 */
public class CutPictureView extends SurfaceView implements SurfaceHolder.Callback2 {
    private Bitmap bitmap;
    private int viewHeight;
    private int viewWidth;
    private SurfaceHolder holder;

    private Rect cropRect;
    private int maskColor;
    private int borderColor;

    /**
     * Gesture states used by onTouchEvent; because they are final fields with constant values,
     * they can serve as switch labels.
     */
    private final int dragState = 0;
    private final int scaleState = 1;
    private final int idleState = 2;
    private int touchState = idleState;

    // 0: circle, 1: rectangle, 2: rounded rectangle
    private int cropShape = 2;

    /**
     * minScale and maxScale are set by fitImage. offsetX and offsetY are the view position of the
     * bitmap's top-left corner, and scale is view pixels per bitmap pixel.
     */
    private float minScale = 0;
    private float maxScale = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float scale = 1;
    private float rotation = 0;

    /**
     * Set by setBitmap and cleared by fitImage, so a new picture is fitted once, on the next
     * redraw.
     */
    private boolean needsFit = false;

    public CutPictureView(Context context) {
        super(context);
        init();
    }

    public CutPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CutPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);

        maskColor = 0x88000000;
        borderColor = 0xFFFFFFFF;

        // necessary for get focus
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Translating before scaling maps bitmap point p to offset + scale * p in view pixels, the
     * mapping that scaleAt and setClampedOffset assume.
     */
    private void drawImage(Canvas canvas) {
        if (bitmap != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    private void drawOverlay(Canvas canvas) {
        if (cropRect != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Path path = new Path();

            if (cropShape == 0) {
                // The circle is centered on the view with half the crop width as radius, which
                // matches the crop square because surfaceChanged centers it in the view.
                path.addCircle(this.viewWidth / 2, this.viewHeight / 2, (cropRect.right - cropRect.left) / 2,
                        Path.Direction.CW);
            } else if (cropShape == 1) {
                path.addRect(new RectF(cropRect), Path.Direction.CW);
            } else if (cropShape == 2) {
                // The radii are x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so the top corners get 8 and the bottom corners 5.
                path.addRoundRect(
                        new RectF(cropRect),
                        new float[] { 8, 8, 8, 8,
                                5, 5, 5, 5 }, Path.Direction.CW);
            }

            canvas.save();
            paint.setColor(maskColor);
            // XOR with the shape leaves only the area outside it, so the mask dims everything but
            // the frame; restore drops the clip before the border is stroked.
            canvas.clipPath(path, Region.Op.XOR);
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
            canvas.restore();

            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            canvas.drawPath(path, paint);
        }
    }

    private void redraw() {
        // fitImage runs first so a picture set since the last frame has its scale and offsets
        // before painting. lockCanvas returns null while the surface is not ready, and that frame
        // is then skipped.
        fitImage();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0xFF000000);
            drawImage(canvas);
            drawOverlay(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Touch tracking keeps the last pointer position for drags, the last finger distance and angle
     * for pinches, and the pinch midpoint used as the zoom center.
     */
    private float lastX = 0;
    private float lastY = 0;

    private float lastDistance = 1;
    private float lastAngle = 0;

    private float pivotX = 0;
    private float pivotY = 0;

    /**
     * This helper and getAngle read pointer indices 0 and 1, so they need two pointers down.
     */
    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private float getAngle(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    private float midpoint(float a, float b) {
        return Math.abs((a + b) / 2);
    }

    private void moveBy(float deltaX, float deltaY) {
        setClampedOffset(offsetX + deltaX, offsetY + deltaY, scale);
        redraw();
    }

    /**
     * Keeps the picture point under the focus fixed by scaling its distance from the offset. With
     * scale 1, offset 0, focus 500 and factor 2, the new offset is 500 - 500 * 2 = -500, so bitmap
     * x 500 stays at view x 500.
     */
    private void scaleAt(float scaleFactor, float focusX, float focusY) {
        float value = scale * scaleFactor;
        float factorX = focusX - offsetX;
        float factorY = focusY - offsetY;

        if (value >= maxScale) {
            value = maxScale;
        } else if (value <= minScale) {
            value = minScale;
        }

        // Clamping changes the effective factor, so it is recomputed from the clamped value. The
        // new scale is passed to setClampedOffset because the field is only updated afterwards.
        scaleFactor = value / scale;

        setClampedOffset(focusX - factorX * scaleFactor, focusY - factorY * scaleFactor, value);
        scale = value;

        redraw();
    }

    private void addRotation(float last, float current) {
        rotation += current;
    }

    /**
     * Keeps the scaled picture covering the crop on each axis: its left edge may not pass the
     * crop's left, nor its right edge fall short of the crop's right. With crop 40..1040 and
     * scaled width 1200, left 100 becomes 40 and left -300 becomes -160. If the picture is
     * narrower than the crop, the first test wins.
     */
    private void setClampedOffset(float left, float top, float scale) {
        float scaleWidth = bitmap.getWidth() * scale;
        float scaleHeight = bitmap.getHeight() * scale;

        if (left >= cropRect.left) {
            left = cropRect.left;
        } else if (left + scaleWidth <= cropRect.right) {
            left = cropRect.right - scaleWidth;
        }

        if (top >= cropRect.top) {
            top = cropRect.top;
        } else if (top + scaleHeight <= cropRect.bottom) {
            top = cropRect.bottom - scaleHeight;
        }
        offsetX = left;
        offsetY = top;
    }

    private void startLoadTask(String path) {
        CutPictureTask task = new CutPictureTask(this);
        task.execute(path);
    }

    /**
     * Returns null without a picture. The canvas is shifted by the crop rectangle's position in
     * the view, so view 1080 with crop 1000 gives -40. It is then offset and scaled as on screen,
     * so the new bitmap holds what the frame shows before being resized to width by height.
     */
    public Bitmap getCroppedBitmap(int width, int height) {
        Bitmap croped = null;
        if (this.bitmap != null) {
            int cropWidth = cropRect.right - cropRect.left;
            int cropHeight = cropRect.bottom - cropRect.top;

            int translateX = -(viewWidth - cropWidth) / 2;
            int translateY = -(viewHeight - cropHeight) / 2;

            croped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croped);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.save();
            canvas.translate(translateX + offsetX, translateY + offsetY);
            canvas.scale(scale, scale);
            canvas.drawBitmap(this.bitmap, 0, 0, paint);
            canvas.restore();

            croped = Bitmap.createScaledBitmap(croped, width, height, true);
        }

        return croped;
    }

    /**
     * A landscape or square picture is fitted to the view width, a portrait one to its height. If
     * the short side then falls below the crop size, it is enlarged to match, and minScale is that
     * covering scale. Example: 800x600 in a 1080-wide view with crop 1000 gives 1.35, height 810 <
     * 1000, so scale = minScale = 1000/600 ≈ 1.667 and maxScale ≈ 3.33.
     */
    public void fitImage() {
        if (this.bitmap != null && this.needsFit) {
            float cropSize = cropRect.right - cropRect.left;
            if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
                scale = viewWidth * 1.0f / this.bitmap.getWidth();
                if (scale * this.bitmap.getHeight() < cropSize) {
                    scale = cropSize * 1.0f / this.bitmap.getHeight();
                }
                minScale = cropSize * 1.0f / this.bitmap.getHeight();
            } else {
                scale = viewHeight * 1.0f / this.bitmap.getHeight();
                if (scale * this.bitmap.getWidth() < cropSize) {
                    scale = cropSize * 1.0f / this.bitmap.getWidth();
                }
                minScale = cropSize * 1.0f / this.bitmap.getWidth();
            }
            offsetX = (viewWidth - scale * this.bitmap.getWidth()) / 2;
            offsetY = (viewHeight - scale * this.bitmap.getHeight()) / 2;
            maxScale = 2 * scale;

            needsFit = false;
        }
    }

    public void setCropShape(int shape) {
        cropShape = shape;
    }

    public void setBitmap(Bitmap bitmap) {
        // Fitting reads the crop rectangle, so this relies on surfaceChanged having run.
        this.bitmap = bitmap;
        needsFit = true;
        redraw();
    }

    public void loadImage(String path) {
        startLoadTask(path);
    }

    /**
     * Returns null when the file is absent or cannot be opened. Otherwise the sampled decode is
     * turned upright by its EXIF rotation, and a rotated copy is built only when that angle is
     * nonzero.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        File f = new File(path);
        if (f != null && f.exists()) {
            try {
                bitmap = ImageUtils.decodeSampledBitmap(getContext(), Uri.fromFile(new File(path)), 800);
                int rotation = ImageUtils.getExifRotation(getContext(), Uri.fromFile(new File(path)), path);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e("", "onLayout");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        // Without a picture, touches get the default handling; with one, every event is consumed.
        // Down starts a drag, a second finger switches to pinch mode and records distance, angle
        // and midpoint, and up returns to idle.
        if (bitmap == null) {
            consumed = super.onTouchEvent(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    touchState = idleState;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    touchState = dragState;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastDistance = getDistance(event);
                    lastAngle = getAngle(event);
                    touchState = scaleState;

                    pivotX = midpoint(event.getX(0), event.getX(1));
                    pivotY = midpoint(event.getY(0), event.getY(1));
                    Log.e("", "STATE_SCALE_ROATE");
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    switch (touchState) {
                        case dragState:
                            float deltaX = currentX - lastX;
                            float deltaY = currentY - lastY;
                            moveBy(deltaX, deltaY);
                            break;
                        case scaleState:
                            // A lifted finger does not end pinch mode, so a later move may carry
                            // only one pointer. Reading index 1 then throws, and the catch skips
                            // that move.
                            try {
                                float distance = getDistance(event);
                                float angle = getAngle(event);

                                // The zoom factor is the ratio of finger distances since the last
                                // move, so 300 / 200 gives 1.5. The pivot stays where the second
                                // finger went down.
                                scaleAt(distance / lastDistance, pivotX, pivotY);
                                addRotation(lastAngle, angle);
                                lastDistance = distance;
                                lastAngle = angle;
                            } catch (IllegalArgumentException exception) {
                                Log.e("", "java.lang.IllegalArgumentException: pointerIndex out of range");
                            }
                            break;
                    }
                    // Recorded on every move so the next drag delta is measured from this event.
                    lastX = currentX;
                    lastY = currentY;
                    break;
            }
        }
        return consumed;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.viewHeight = height;
        this.viewWidth = width;
        int margin = getResources().getDimensionPixelOffset(R.dimen.cut_pricture_view_margin);
        int rectHeight = Math.min(this.viewHeight, this.viewWidth) / 2 - margin;

        int centerX = this.viewWidth / 2;
        int centerY = this.viewHeight / 2;

        cropRect = new Rect(centerX - rectHeight, centerY - rectHeight,
                centerX + rectHeight, centerY + rectHeight);

        redraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }
}
