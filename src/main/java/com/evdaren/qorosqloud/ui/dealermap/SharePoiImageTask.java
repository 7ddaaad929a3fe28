/*
 * Builds a square share image for a point of interest once its source image has loaded. It writes
 * the image to external storage and opens the share dialog. The result goes into the fragment's
 * shareFile and shareBitmap, which ShareItemClickListener then sends. The image is layered as
 * follows: the source picture, a tinted frame with a clear circular window, a logo, a star, the
 * date and weekday, and the name and address.
 */
package com.evdaren.qorosqloud.ui.dealermap;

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
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.response.PoiInfo;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.utils.UiUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SharePoiImageTask extends AsyncImageTask {
    final DealerMapFragment fragment;
    private final Context context;
    private final PoiInfo info;
    /**
     * Width and height in pixels of the square output.
     */
    private final int size;
    private final ImageLoader sourceImage;

    SharePoiImageTask(DealerMapFragment dealermapfragment, Context appContext, int imageSize, ImageLoader imageloader, PoiInfo poiinfo)
    {
        fragment = dealermapfragment;
        context = appContext;
        size = imageSize;
        sourceImage = imageloader;
        info = poiinfo;
    }

    @Override
    public final void onLoaded()
    {
        EventTracker.trackEvent(fragment.getActivity(), "Share POI at POI detail");
        // An existing shareFile stops the task here, so the dialog is not opened again by this
        // call.
        if (fragment.shareFile != null)
        {
            return;
        }
        // Storage must report "mounted" before anything is written.
        if (!Environment.getExternalStorageState().equals("mounted"))
        {
            Toast.makeText(fragment.getActivity(), R.string.sd_card_cannot_read, 1).show();
            return;
        }
        // at least 20 MB of free external storage is required
        if (StorageUtils.getAvailableExternalBytes() < 0x1400000L)
        {
            Toast.makeText(fragment.getActivity(), R.string.sd_card_not_enough_space, 1).show();
            return;
        }
        // A fixed file name in the app's external files dir, so each new share replaces the last.
        fragment.shareFile = new File((new StringBuilder()).append(context.getExternalFilesDir(null).getPath()).append("/share_poi_loc_image.png").toString());
        if (fragment.shareFile.exists())
        {
            fragment.shareFile.delete();
        }
        try
        {
            fragment.shareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fragment.shareBitmap);
            // The source bitmap is drawn unscaled at the top-left, so a larger source is cropped
            // to size.
            canvas.drawBitmap(sourceImage.getBitmap(), 0.0F, 0.0F, null);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.car_maintenance_bar_height));
            // Masking with 0x7fffffff clears the top alpha bit: an opaque 0xFF alpha becomes 0x7F,
            // about half opacity.
            paint.setColor(context.getResources().getColor(R.color.silver) & 0x7fffffff);
            // The ring is centred with radius size / 3. For size 600 the centre is 300,300 and the
            // radius is 200.
            canvas.drawCircle(size >> 1, size >> 1, size / 3, paint);
            canvas.save();
            Path path = new Path();
            path.addCircle(size >> 1, size >> 1, size / 3, Path.Direction.CW);
            // DIFFERENCE limits drawing to outside the circle, so the fill below tints only the
            // frame around the window.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            // The 0xf8ffffff mask clears the low three alpha bits, turning an opaque 0xFF into
            // 0xF8, nearly opaque.
            canvas.drawColor(context.getResources().getColor(R.color.silver) & 0xf8ffffff);
            // Restore removes the clip, so later layers can be drawn anywhere.
            canvas.restore();
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_share_w);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.list_padding);
            canvas.drawBitmap(logoBitmap, padding, padding, null);
            Bitmap starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_star2);
            if (starBitmap != null)
            {
                // The star is centred horizontally and its bottom edge sits on the vertical centre
                // line.
                canvas.drawBitmap(starBitmap, (size - starBitmap.getWidth()) >> 1, (size >> 1) - starBitmap.getHeight(), null);
            }
            Paint datePaint = new Paint();
            datePaint.setTextAlign(Paint.Align.RIGHT);
            // The date text size is 25 converted with unit code 2, and the weekday below uses 17.
            datePaint.setTextSize(UiUtils.toPixels(2, 25F));
            datePaint.setColor(context.getResources().getColor(R.color.white));
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_string));
            Date date = new Date();
            String dateText = dateFormat.format(date);
            int textY = UiUtils.getTextHeight(dateText, datePaint);
            // The baseline sits one text height below the top padding. Right alignment anchors the
            // text at size minus padding.
            textY = padding + textY;
            canvas.drawText(dateText, size - padding, textY, datePaint);
            String weekdayText = (new SimpleDateFormat("E")).format(date);
            datePaint.setTextSize(UiUtils.toPixels(2, 17F));
            // The weekday baseline is placed one weekday text height below the date baseline.
            textY = UiUtils.getTextHeight(weekdayText, datePaint) + textY;
            canvas.drawText(weekdayText, size - padding, textY, datePaint);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(context.getResources().getColor(R.color.white));
            textPaint.setTextSize(UiUtils.toPixels(2, 17F));
            StringBuilder text = new StringBuilder();
            if (info.getName() != null)
            {
                text.append(info.getName());
            }
            if (info.getAddress() != null)
            {
                // The address goes on its own line after the name. If the name is null, the text
                // starts with that newline.
                text.append((new StringBuilder()).append('\n').append(info.getAddress()).toString());
            }
            // The fallback string is used only when both name and address are null or empty.
            if (text.length() == 0)
            {
                text.append(context.getString(R.string.no_local_address));
            }
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // Text wraps at two thirds of the width, which is 400 px for size 600, and each line
            // is centred.
            StaticLayout layout = new StaticLayout(text, textPaint, (size * 2) / 3, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            // Moves the origin so the block is centred horizontally, with its bottom half a
            // padding above the image's bottom edge.
            canvas.translate((size - layout.getWidth()) >> 1, size - layout.getHeight() - (padding >> 1));
            layout.draw(canvas);
            if (fragment.shareBitmap != null)
            {
                fragment.shareFile.createNewFile();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                fragment.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(fragment.shareFile));
                fragment.showShareDialog(fragment.shareListener, true, true);
            } else
            {
                fragment.shareFile = null;
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        finally
        {
            // Re-enabled whether the write succeeds or throws IOException. The early returns
            // before the try leave the button as it is.
            fragment.shareButton.setEnabled(true);
        }
    }
}
