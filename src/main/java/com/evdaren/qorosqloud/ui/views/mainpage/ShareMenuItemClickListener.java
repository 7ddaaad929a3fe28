/*
 * Handles taps on the share menu. Entry 0 sends the built image file to WBShareActivity. Entries 1
 * and 2 pass the file and bitmap to the cover view's shareHelper and differ only in the final
 * boolean. Each entry acts only when the cover view holds both an imageFile and a shareBitmap.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainCoverView coverView;

    ShareMenuItemClickListener(MainCoverView view) {

        coverView = view;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (position == 0) { //sina微博
            // The path goes in an intent extra, and the activity receives the result under request
            // code 0x1001.
            if (coverView.imageFile != null && coverView.shareBitmap != null) {
                Intent intent = new Intent(coverView.getContext(), WBShareActivity.class);
                intent.putExtra("com.sina.share_image", coverView.imageFile.getAbsolutePath());
                intent.putExtra("com.sina.share_other", "");
                ((Activity)coverView.getContext()).startActivityForResult(intent, 0x1001);
            }
        } else if (position == 1) {
            // Entries 1 and 2 first require isWechatInstalled; without it a toast is shown and
            // nothing is shared.
            if (!coverView.shareHelper.isWechatInstalled()) {
                Toast.makeText(coverView.getContext(), R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                return;
            }
            if (coverView.imageFile != null && coverView.shareBitmap != null) {
                // A recycled bitmap can no longer be drawn, so it is decoded again from the saved
                // PNG.
                if (coverView.shareBitmap.isRecycled()) {
                    coverView.shareBitmap = BitmapFactory.decodeFile(coverView.imageFile.getAbsolutePath());
                }
                coverView.shareHelper.shareImage("", "", coverView.imageFile.getPath(), coverView.shareBitmap, true);
            }
        } else if (position == 2) {
            if (!coverView.shareHelper.isWechatInstalled()) {
                Toast.makeText(coverView.getContext(), R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                return;
            }
            if (coverView.imageFile != null && coverView.shareBitmap != null) {
                if (coverView.shareBitmap.isRecycled()) {
                    coverView.shareBitmap = BitmapFactory.decodeFile(coverView.imageFile.getAbsolutePath());
                }
                coverView.shareHelper.shareImage("", "", coverView.imageFile.getPath(), coverView.shareBitmap, false);
            }
        }
    }

}
