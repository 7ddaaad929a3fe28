/*
 * Builds the share picture once the remote image has loaded. After storage checks it creates a
 * square bitmap on the cover view and draws a background, a logo and the chart of the selected
 * tab. It then writes the bitmap as a PNG and opens the share dialog. The cover view's imageFile
 * and shareBitmap fields carry the result to the share menu listener, and a non-null imageFile
 * blocks a second build.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ShareImageTask extends AsyncImageTask {

    final ShareImageLoadListener outer;
    private final int imageSize;
    private final ImageLoader imageLoader;

    ShareImageTask(ShareImageLoadListener shareImageLoadListener, int size, ImageLoader loader) {
        super();
        outer = shareImageLoadListener;
        imageSize = size;
        imageLoader = loader;
    }

    @Override
    public void onLoaded() {
        // A non-null imageFile means a picture is already built or being built, so this call does
        // nothing.
        if (outer.coverView.imageFile != null) return;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(outer.coverView.getContext(), R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
        } else {
            // Requires at least 20 * 1024 * 1024 = 20971520 free bytes of external storage.
            if (StorageUtils.getAvailableExternalBytes() < 20 * 1024 * 1024) {
                Toast.makeText(outer.coverView.getContext(), R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
            } else {
                // imageFile is set before any drawing, so it serves as the guard checked above.
                // The early returns below reset it to null so a later load can build again.
                outer.coverView.imageFile = new File(outer.coverView.getContext()
                        .getExternalFilesDir(null).getPath() + "/" + "share_main_chart_image.png");
                // Any older file is removed before the new picture is written to the same path.
                if (outer.coverView.imageFile.exists()) {
                    outer.coverView.imageFile.delete();
                }
                // The finally block re-enables the share button on every exit from this try,
                // including the mileage returns. The storage checks above return without reaching
                // it.
                try {
                    outer.coverView.shareBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(outer.coverView.shareBitmap);

                    int padding = outer.coverView.getResources().getDimensionPixelSize(R.dimen.list_padding);

                    Bitmap shareBg = BitmapFactory.decodeResource(outer.coverView.getResources(), R.drawable.bg);

                    // The background is centred horizontally: with imageSize 720 and a
                    // 640-pixel-wide bitmap it starts at (720 - 640) >> 1 = 40.
                    canvas.drawBitmap(shareBg, (imageSize - shareBg.getWidth()) >> 1, 0, null);

                    Bitmap logo = BitmapFactory.decodeResource(outer.coverView.getResources(), R.drawable.logo_share_w);

                    canvas.drawBitmap(logo, padding, padding, null);

                    // The selected tab picks the chart; an index outside 0 to 3 leaves only the
                    // background and logo.
                    if (outer.coverView.getSelectedTabIndex() == 0) {
                        // Tabs 0 and 2 need a total mileage of at least 300. Below that a toast is
                        // shown and imageFile is cleared.
                        if (AppSettings.getTotalMileage(outer.coverView.getContext()) < 300) {
                            Toast.makeText(outer.coverView.getContext(), R.string.data_con, Toast.LENGTH_SHORT).show();
                            outer.coverView.imageFile = null;
                            return;
                        }
                        outer.coverView.drawEcoChart(canvas, imageLoader.getBitmap(), imageSize);
                    } else if (outer.coverView.getSelectedTabIndex() == 1) {
                        outer.coverView.drawBadgeGauge(canvas, imageLoader.getBitmap(), imageSize);
                    } else if (outer.coverView.getSelectedTabIndex() == 2) {
                        if (AppSettings.getTotalMileage(outer.coverView.getContext()) < 300) {
                            Toast.makeText(outer.coverView.getContext(), R.string.data_con, Toast.LENGTH_SHORT).show();
                            outer.coverView.imageFile = null;
                            return;
                        }
                        outer.coverView.drawSafeChart(canvas, imageLoader.getBitmap(), imageSize);
                    } else if (outer.coverView.getSelectedTabIndex() == 3) {
                        outer.coverView.drawDrivingStats(canvas, imageLoader.getBitmap(), imageSize);
                    }

                    // If shareBitmap is null at this point, no file is written and the guard is
                    // cleared.
                    if (outer.coverView.shareBitmap != null) {
                        outer.coverView.imageFile.createNewFile();
                        outer.coverView.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(outer.coverView.imageFile));
                        outer.coverView.showShareDialog();
                    } else {
                        outer.coverView.imageFile = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    ((StatusBtn)((Activity)outer.coverView.getContext()).findViewById(R.id.iv_share)).setEnabled(true);
                }
            }
        }
    }

}
