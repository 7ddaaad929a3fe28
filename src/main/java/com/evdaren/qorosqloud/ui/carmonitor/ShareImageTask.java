/*
 * Builds the square car-location picture used for sharing once the map bitmap has loaded. It draws
 * the map, a tinted frame around a clear central circle, a logo, the car pin, the current date and
 * weekday, and the last saved address. The result is written as a PNG into the app's external
 * files folder, and then the adapter's share dialog opens. The file and bitmap are kept on the
 * adapter, where ShareMenuItemClickListener later reads them.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.UiUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ShareImageTask extends AsyncImageTask {

    final CarMonitorAdapter adapter;
    private final Context context;
    private final int imageSize;
    private final ImageLoader mapRenderer;

    ShareImageTask(CarMonitorAdapter adapter, Context c, int w, ImageLoader iml) {
        this.adapter = adapter;
        this.context = c;
        this.imageSize = w;
        this.mapRenderer = iml;
    }

    @Override
    public void onLoaded() {
        // Runs only while no share file exists, so later loads reuse the first picture; setting
        // shareFile to null on the adapter forces a rebuild.
        if (adapter.shareFile == null) {
            adapter.shareFile = new File(context.getExternalFilesDir(null).getPath() + "/share_car_loc_image.png");
            if (adapter.shareFile.exists()) {
                adapter.shareFile.delete();
            }
            try {
                adapter.shareBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
                Canvas canvas1 = new Canvas(adapter.shareBitmap);
                Bitmap bmap = mapRenderer.getBitmap();
                canvas1.drawBitmap(bmap, 0f, 0f, null);

                Paint p1 = new Paint();
                p1.setStyle(Paint.Style.STROKE);
                p1.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.car_maintenance_bar_height));
                // Masking with 0x7fffffff clears the top alpha bit, so an opaque color (alpha
                // 0xFF) becomes alpha 0x7F, about half transparent.
                p1.setColor(context.getResources().getColor(R.color.silver) & 0x7fffffff);
                // The circle is centered, with a radius of a third of the side: a 600 pixel image
                // gives center 300 and radius 200.
                canvas1.drawCircle(imageSize >> 1, imageSize >> 1, imageSize / 3, p1);
                canvas1.save();

                Path circlePath = new Path();
                circlePath.addCircle(imageSize >> 1, imageSize >> 1, imageSize / 3, Path.Direction.CW);
                // DIFFERENCE clipping limits the fill below to everything outside the circle,
                // leaving the map visible inside it; save and restore keep the clip from affecting
                // later drawing.
                canvas1.clipPath(circlePath, Region.Op.DIFFERENCE);
                // The mask cuts alpha from 0xFF to 0xF8, so the frame fill is almost opaque.
                canvas1.drawColor(0xf8ffffff & context.getResources().getColor(R.color.silver));
                canvas1.restore();

                bmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_share_w);
                int pad = context.getResources().getDimensionPixelSize(R.dimen.list_padding);
                canvas1.drawBitmap(bmap, pad, pad, null);

                bmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_car1);
                if (bmap != null) {
                    // Centered horizontally, with the pin's bottom edge on the image center.
                    canvas1.drawBitmap(bmap, (imageSize - bmap.getWidth()) >> 1, (imageSize >> 1) - bmap.getHeight(), null);
                }

                //时间
                Paint p2 = new Paint();
                p2.setTextAlign(Paint.Align.RIGHT);
                p2.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 25));
                p2.setColor(context.getResources().getColor(R.color.white));
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_string));
                Date date = new Date();
                String st = sdf.format(date);

                // Right-aligned at imageSize - pad, with the baseline one text height below the
                // top padding.
                int by = pad + UiUtils.getTextHeight(st, p2);
                canvas1.drawText(st, imageSize - pad, by, p2);

                //星期
                sdf = new SimpleDateFormat("E");
                st = sdf.format(date);
                p2.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 17));
                by += UiUtils.getTextHeight(st, p2);
                canvas1.drawText(st, imageSize - pad, by, p2);

                //地址
                TextPaint tpt = new TextPaint();
                tpt.setColor(context.getResources().getColor(R.color.white));
                tpt.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 17));
                String address = AppSettings.getAccountName();
                if (address == null) {
                    address = context.getString(R.string.no_local_address);
                }
                tpt.setTypeface(Typeface.DEFAULT_BOLD);
                // Wraps the address to two thirds of the image width, centered, with line spacing
                // 1 and font padding included.
                StaticLayout sl = new StaticLayout(address, tpt, imageSize * 2 / 3,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
                // The translation centers the layout horizontally and puts its bottom edge pad
                // pixels above the image bottom.
                canvas1.translate((imageSize - sl.getWidth()) >> 1, imageSize - sl.getHeight() - pad);
                sl.draw(canvas1);

                // The quality value 100 has no effect on the lossless PNG format; the share dialog
                // opens only after the file is written.
                if (adapter.shareBitmap != null) {
                    adapter.shareFile.createNewFile();
                    adapter.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(adapter.shareFile));
                    adapter.showShareDialog(adapter.shareListener, true, true);
                } else {
                    // Setting shareFile to null lets a later load try again.
                    adapter.shareFile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
