/*
 * Handles a pick from the share menu. Position 0 shares the prepared picture to Weibo, and
 * positions 1 and 2 share it through the adapter's WeChat API with the last flag true or false.
 * Every branch needs the share file and bitmap built by ShareImageTask, and it silently does
 * nothing if either is missing.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CarMonitorAdapter adapter;
    private final Context context;

    ShareMenuItemClickListener(CarMonitorAdapter adapter, Context c) {
        this.adapter = adapter;
        context = c;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (i == 0) {
            // The Weibo path needs mounted external storage and at least 20 MiB free (20 * 1024 *
            // 1024 = 20,971,520 bytes); each failed check shows a toast instead.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(adapter.context, R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
            } else if (StorageUtils.getAvailableExternalBytes() < 20 * 1024 * 1024) {
                Toast.makeText(adapter.context, R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
            } else if (adapter.shareFile != null && adapter.shareBitmap != null) {
                Intent intent = new Intent(context, WBShareActivity.class);
                intent.putExtra("com.sina.share_image", adapter.shareFile.getAbsolutePath());
                intent.putExtra("com.sina.share_other", "");
                ((Activity) context).startActivityForResult(intent, 4097);
            }
        } else if (i == 1) {
            if (!adapter.wxApi.isWechatInstalled()) {
                Toast.makeText(adapter.context, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
            } else if (adapter.shareFile != null && adapter.shareBitmap != null) {
                // A recycled bitmap is decoded again from the saved PNG, so the WeChat call gets a
                // usable image.
                if (adapter.shareBitmap.isRecycled()) {
                    adapter.shareBitmap = BitmapFactory.decodeFile(adapter.shareFile.getAbsolutePath());
                }
                adapter.wxApi.shareImage("", "", adapter.shareFile.getPath(), adapter.shareBitmap, true);
            }
        } else if (i == 2) {
            if (!adapter.wxApi.isWechatInstalled()) {
                Toast.makeText(adapter.context, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
            } else if (adapter.shareFile != null && adapter.shareBitmap != null) {
                if (adapter.shareBitmap.isRecycled()) {
                    adapter.shareBitmap = BitmapFactory.decodeFile(adapter.shareFile.getAbsolutePath());
                }
                // Same as position 1, except the final flag passed to shareImage is false.
                adapter.wxApi.shareImage("", "", adapter.shareFile.getPath(), adapter.shareBitmap, false);
            }
        }
    }
}
