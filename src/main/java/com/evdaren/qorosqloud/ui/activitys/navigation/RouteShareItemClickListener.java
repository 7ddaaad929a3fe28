/*
 * Sends the image file and bitmap stored on ActivityRouateLine to Weibo (item 0) or WeChat (items
 * 1 and 2) when an entry in the route share list is tapped. Unlike the car-location list, the
 * Weibo branch first checks that external storage is mounted and has 20 MB free. It then starts
 * WBShareActivity from the context passed in, which must be an Activity for the cast to succeed.
 * Nothing is shared while shareImageFile or shareBitmap is null.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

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

/**
 * 分享点击事件监听
 */
class RouteShareItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityRouateLine routeActivity;
    /**
     * Used only to build the Weibo intent and start it, after a cast to Activity.
     */
    private final Context context;

    RouteShareItemClickListener(ActivityRouateLine routeActivity, Context context) {
        this.routeActivity = routeActivity;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        if (i == 0) {//分享到微博
            // Only the Weibo branch checks storage; the WeChat branches do not.
            if (!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(routeActivity, R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
            } else {
                // 至少需要 20MB 可用空间
                if (StorageUtils.getAvailableExternalBytes() < 20971520L) {
                    Toast.makeText(routeActivity, R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
                    return;
                }
                // With storage fine but no image yet, the tap does nothing and shows no message.
                if (routeActivity.shareImageFile != null && routeActivity.shareBitmap != null) {
                    // The result returns to the context activity under request code 4097, not
                    // necessarily to routeActivity.
                    Intent intent = new Intent(context, WBShareActivity.class);
                    intent.putExtra("com.sina.share_image", routeActivity.shareImageFile.getAbsolutePath());
                    intent.putExtra("com.sina.share_other", "");
                    ((Activity) context).startActivityForResult(intent, 4097);
                }
            }
        } else if (i == 1) {//分享到微信
            if (!routeActivity.shareHelper.isWechatInstalled()) {
                Toast.makeText(routeActivity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                return;
            }
            if (routeActivity.shareImageFile != null && routeActivity.shareBitmap != null) {
                // A recycled bitmap cannot be shared, so it is decoded again from the saved file
                // and stored back on the activity.
                if (routeActivity.shareBitmap.isRecycled()) {
                    routeActivity.shareBitmap = BitmapFactory.decodeFile(routeActivity.shareImageFile.getAbsolutePath());
                }
                // Items 1 and 2 differ only in the last shareImage argument.
                routeActivity.shareHelper.shareImage("", "", routeActivity.shareImageFile.getPath(), routeActivity.shareBitmap, true);
            }
        } else if (i == 2) {//分享到微信
            if (!routeActivity.shareHelper.isWechatInstalled()) {
                Toast.makeText(routeActivity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                return;
            }
            if (routeActivity.shareImageFile != null && routeActivity.shareBitmap != null) {
                if (routeActivity.shareBitmap.isRecycled()) {
                    routeActivity.shareBitmap = BitmapFactory.decodeFile(routeActivity.shareImageFile.getAbsolutePath());
                }
                // Same as item 1 except the final argument is false.
                routeActivity.shareHelper.shareImage("", "", routeActivity.shareImageFile.getPath(), routeActivity.shareBitmap, false);
            }
        }
    }
}
