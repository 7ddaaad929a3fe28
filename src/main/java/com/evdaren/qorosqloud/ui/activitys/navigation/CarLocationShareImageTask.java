/*
 * Draws the car-location share picture once the map image has loaded, saves it as a PNG in the
 * app's external files directory and opens the share dialog. The map bitmap from imageSource is
 * copied onto a square canvas of imageSize pixels, and a silver veil covers everything outside a
 * central circle. The logo, car pin, date, weekday and account name are then drawn on top. The
 * bitmap and file are left in the activity's shareBitmap and shareImageFile, which the share-list
 * listener reads. Work happens only while shareImageFile is null, so once the file field is set, a
 * later onLoaded does nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.utils.UiUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 车辆位置信息分享——生成图片
 */
class CarLocationShareImageTask extends AsyncImageTask {

    final ActivityCarLocation carLocationActivity;
    private final int imageSize;
    private final ImageLoader imageSource;
    private final Context context;

    CarLocationShareImageTask(ActivityCarLocation carLocationActivity, Context context, int imageSize, ImageLoader imageSource) {
        this.carLocationActivity = carLocationActivity;
        this.context = context;
        this.imageSize = imageSize;
        this.imageSource = imageSource;
    }

    @Override
    public void onLoaded() {
        if (carLocationActivity.shareImageFile == null) {
            // Without mounted external storage only a toast is shown, and shareImageFile stays
            // null so the next onLoaded tries again.
            if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                Toast.makeText(carLocationActivity, R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
            } else {

                // 至少需要 20MB 可用空间
                if (StorageUtils.getAvailableExternalBytes() < 20971520L) {
                    Toast.makeText(carLocationActivity, R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
                    return;
                }
                // A picture left from an earlier run is deleted, so createNewFile and compress
                // below start from an empty file.
                carLocationActivity.shareImageFile = new File(String.valueOf(context.getExternalFilesDir(null).getPath()) + "/share_car_loc_image.png");
                if (carLocationActivity.shareImageFile.exists()) {
                    carLocationActivity.shareImageFile.delete();
                }

                try {
                    // ARGB_8888 takes 4 bytes per pixel, so an imageSize of 600 needs 600 × 600 ×
                    // 4 = 1,440,000 bytes.
                    carLocationActivity.shareBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(carLocationActivity.shareBitmap);
                    // The map is drawn unscaled at the top-left corner, and anything beyond
                    // imageSize is cut off at the bitmap's edge.
                    canvas.drawBitmap(imageSource.getBitmap(), 0, 0, null);

                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.car_maintenance_bar_height));
                    // The AND clears the top bit of the alpha byte, so an opaque silver (alpha
                    // 0xFF) becomes alpha 0x7F, roughly half transparent.
                    paint.setColor(0x7FFFFFFF & context.getResources().getColor(R.color.silver));
                    // The ring is centred, with a radius of a third of the side. For example, 600
                    // gives centre 300,300 and radius 200.
                    canvas.drawCircle(imageSize >> 1, imageSize >> 1, imageSize / 3, paint);
                    // save and restore limit the clip below to the veil, so the logo, pin and text
                    // can still draw inside the circle.
                    canvas.save();
                    Path path = new Path();
                    path.addCircle(imageSize >> 1, imageSize >> 1, imageSize / 3, Path.Direction.CW);
                    // DIFFERENCE leaves only the area outside the circle drawable, so the map
                    // stays clear inside it.
                    canvas.clipPath(path, Region.Op.DIFFERENCE);
                    // The same mask turns opaque silver into alpha 0xF8, a nearly solid veil.
                    canvas.drawColor(0xF8FFFFFF & context.getResources().getColor(R.color.silver));
                    canvas.restore();

                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_share_w);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.list_padding);
                    // The logo is placed at the top-left corner, inset by the list padding on both
                    // axes.
                    canvas.drawBitmap(logoBitmap, padding, padding, null);

                    Bitmap carBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_car1);
                    if (carBitmap != null) {
                        // Subtraction binds tighter than >>, so x is (imageSize − width) / 2. With
                        // 600 and a 60-pixel-wide pin, x = 270 and y = 300 − height, which puts
                        // the pin's bottom edge on the centre.
                        canvas.drawBitmap(carBitmap, imageSize - carBitmap.getWidth() >> 1, (imageSize >> 1) - carBitmap.getHeight(), null);
                    }

                    Paint textPaint = new Paint();
                    // Right alignment makes x the right edge of the text, so both lines end
                    // padding pixels from the right side.
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 25.0F));
                    textPaint.setColor(context.getResources().getColor(R.color.white));
                    SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_string));
                    Date now = new Date();
                    String dateStr = dateFormat.format(now);
                    int x = imageSize - padding;
                    // drawText takes a baseline, so the first line's baseline sits one text height
                    // below the top padding.
                    int y = padding + UiUtils.getTextHeight(dateStr, textPaint);
                    canvas.drawText(dateStr, x, y, textPaint);

                    // Pattern "E" gives the short day-of-week name in the default locale.
                    dateFormat = new SimpleDateFormat("E");
                    String weekStr = dateFormat.format(now);
                    textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 17.0F));
                    // The weekday baseline is one line of its own, smaller, height below the date.
                    y += UiUtils.getTextHeight(weekStr, textPaint);
                    canvas.drawText(weekStr, x, y, textPaint);

                    TextPaint addressPaint = new TextPaint();
                    addressPaint.setColor(context.getResources().getColor(R.color.white));
                    addressPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 17.0F));
                    String carNo = AppSettings.getAccountName();
                    // With no account name, a fallback string is drawn instead.
                    if (carNo == null) {
                        carNo = context.getString(R.string.no_local_address);
                    }
                    addressPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    // Text wraps at two thirds of the side and is centred within that width.
                    StaticLayout staticLayout = new StaticLayout(carNo, addressPaint, imageSize * 2 / 3, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    // Again (imageSize − width) >> 1. For 600, the layout is 400 wide, so x = 100
                    // and y = 600 − height − padding, which puts the block just above the bottom
                    // padding.
                    canvas.translate(imageSize - staticLayout.getWidth() >> 1, imageSize - staticLayout.getHeight() - padding);
                    staticLayout.draw(canvas);

                    if (carLocationActivity.shareBitmap != null) {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        carLocationActivity.shareImageFile.createNewFile();
                        carLocationActivity.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(carLocationActivity.shareImageFile));
                        // The share dialog opens only after the file is written.
                        carLocationActivity.showShareDialog(carLocationActivity.shareListener, true, true);
                    } else {
                        // If there is no bitmap, the file field is reset so a later onLoaded
                        // builds the image again.
                        carLocationActivity.shareImageFile = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The share button is re-enabled whether the drawing succeeds or throws an
                    // IOException.
                    carLocationActivity.shareBtn.setEnabled(true);
                }
            }
        }
    }
}
