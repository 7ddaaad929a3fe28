/*
 * Builds the share picture once the image loader finishes. It draws the background, the logo, the
 * progress circle of the current page and the loaded image onto a new size-by-size bitmap, saves
 * it as a PNG to the owner's imageFile and opens the share dialog. owner.owner reaches the
 * AchievementFragment through the ShareImageLoader that created this task.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.CanvasDrawable;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

class ShareImageTask extends AsyncImageTask {
    final ShareImageLoader owner;
    private final int size;
    private final ImageLoader bitmapLoader;

    ShareImageTask(ShareImageLoader loader, int length, ImageLoader loader2) {
        this.owner = loader;
        this.size = length;
        this.bitmapLoader = loader2;
    }

    @Override
    public void onLoaded() {
        // The share button is re-enabled in finally, whether saving succeeds or throws.
        try {
            // Kept on the fragment so that ShareMenuItemClickListener can share it later.
            owner.owner.shareBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(owner.owner.shareBitmap);
            int margin = owner.owner.getResources().getDimensionPixelSize(R.dimen.list_padding);
            Bitmap bg = BitmapFactory.decodeResource(owner.owner.getResources(),
                    R.drawable.bg);
            // Subtraction binds tighter than the shift, so x is (size - width) / 2, which centers
            // the background. For size 720 and width 600, x = 60.
            canvas.drawBitmap(bg, this.size - bg.getWidth() >> 1, 0f, null);
            Bitmap logo = BitmapFactory.decodeResource(owner.owner.getResources(),
                    R.drawable.logo_share_w);
            canvas.drawBitmap(logo, margin, margin, null);
            View viewToDraw = ((View) owner.owner.pageViews.get(owner.owner.titlePager.getCurrentItem()))
                    .findViewById(R.id.arcProgressBar1);
            // The circle comes from the page shown in the title pager, and it is drawn only if
            // that view can draw itself onto a canvas.
            if (viewToDraw instanceof CanvasDrawable) {
                CanvasDrawable progressBarCircleIndeterminateView = (CanvasDrawable) viewToDraw;
                progressBarCircleIndeterminateView.drawToCanvas(canvas);
            }
            // The loaded image is centered horizontally and placed margin pixels above the bottom
            // edge.
            canvas.drawBitmap(bitmapLoader.getBitmap(),
                    this.size - bitmapLoader.getBitmap().getWidth() >> 1,
                    this.size - bitmapLoader.getBitmap().getHeight()
                            - margin,
                    null);
            if (owner.owner.shareBitmap != null) {
                owner.owner.imageFile.createNewFile();
                owner.owner.shareBitmap.compress(Bitmap.CompressFormat.PNG,
                        100, new FileOutputStream(owner.owner.imageFile));
                owner.owner.showShareDialog();
            } else {
                owner.owner.imageFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ((StatusBtn) owner.owner.getActivity().findViewById(R.id.iv_share)).setEnabled(true);
        }

    }
}
