/*
 * Sends the share image that CarLocationShareImageTask left on ActivityCarLocation to Weibo or
 * WeChat when an entry in the car-location share list is tapped. The activity's shareImageFile and
 * shareBitmap are the shared state, and no share starts while either is null, so a tap before the
 * image exists does nothing. Indexes above 2 are ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

/**
 * 车辆位置信息分享——点击事件监听
 */
class CarLocationItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityCarLocation carLocationActivity;

    CarLocationItemClickListener(ActivityCarLocation carLocationActivity) {
        this.carLocationActivity = carLocationActivity;
    }

    /**
     * Item 0 shares to Weibo and items 1 and 2 to WeChat. Items 1 and 2 differ only in the last
     * shareImage argument.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        if (i == 0) {//分享到微博
            // Both fields must be set. The absolute path goes to WBShareActivity as an extra, and
            // its result comes back to ActivityCarLocation's onActivityResult under request code
            // 4097.
            if (carLocationActivity.shareImageFile != null && carLocationActivity.shareBitmap != null) {
                Intent shareIntent = new Intent(carLocationActivity, WBShareActivity.class);
                shareIntent.putExtra("com.sina.share_image", carLocationActivity.shareImageFile.getAbsolutePath());
                shareIntent.putExtra("com.sina.share_other", "");
                carLocationActivity.startActivityForResult(shareIntent, 4097);
            }
        } else if (i == 1) {//分享到微信
            // The WeChat check comes before the image check, so the user gets the toast even when
            // no image has been made yet.
            if (!carLocationActivity.shareHelper.isWechatInstalled()) {
                Toast.makeText(carLocationActivity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                return;
            }
            if (carLocationActivity.shareImageFile != null && carLocationActivity.shareBitmap != null) {
                // A recycled bitmap can no longer be drawn or shared, so it is decoded again from
                // the saved PNG and stored back on the activity for later taps.
                if (carLocationActivity.shareBitmap.isRecycled()) {
                    carLocationActivity.shareBitmap = BitmapFactory.decodeFile(carLocationActivity.shareImageFile.getAbsolutePath());
                }
                // Here the file goes in by getPath, while the Weibo branch uses getAbsolutePath.
                carLocationActivity.shareHelper.shareImage("", "", carLocationActivity.shareImageFile.getPath(), carLocationActivity.shareBitmap, true);
            }
        } else if (i == 2) {//分享到微信
            if (!carLocationActivity.shareHelper.isWechatInstalled()) {
                Toast.makeText(carLocationActivity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                return;
            }
            if (carLocationActivity.shareImageFile != null && carLocationActivity.shareBitmap != null) {
                // Same re-decode as item 1, so both WeChat entries share one bitmap.
                if (carLocationActivity.shareBitmap.isRecycled()) {
                    carLocationActivity.shareBitmap = BitmapFactory.decodeFile(carLocationActivity.shareImageFile.getAbsolutePath());
                }
                carLocationActivity.shareHelper.shareImage("", "", carLocationActivity.shareImageFile.getPath(), carLocationActivity.shareBitmap, false);
            }
        }
    }
}
