/*
 * Sends the generated dealer share image to a target picked from the share list by position.
 * Position 0 opens WBShareActivity with the image path. Positions 1 and 2 go through
 * wxApi.shareImage and differ only in the final flag (true, then false). Each path needs shareFile
 * and shareBitmap, which SharePoiImageTask fills.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final DealerMapFragment owner;
    /**
     * Must be an Activity, since it is cast to start the share activity for a result.
     */
    private final Context context;

    ShareItemClickListener(DealerMapFragment dealermapfragment, Context activityContext)
    {
        owner = dealermapfragment;
        context = activityContext;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if (position == 0)
        {
            if (owner.shareFile != null && owner.shareBitmap != null)
            {
                Intent intent = new Intent(context, WBShareActivity.class);
                intent.putExtra("com.sina.share_image", owner.shareFile.getAbsolutePath());
                // The second extra is passed as an empty string, so only the image is sent.
                intent.putExtra("com.sina.share_other", "");
                ((Activity)context).startActivityForResult(intent, 4097);
            }
        } else
        if (position == 1)
        {
            // The install check runs before the file check, so a missing app gives a toast even
            // when no image exists.
            if (!owner.wxApi.isWechatInstalled())
            {
                Toast.makeText(owner.context, R.string.wechat_not_installed, 1).show();
            } else
            if (owner.shareFile != null && owner.shareBitmap != null)
            {
                // A recycled bitmap cannot be drawn, so it is decoded again from the saved PNG
                // before sharing.
                if (owner.shareBitmap.isRecycled())
                {
                    owner.shareBitmap = BitmapFactory.decodeFile(owner.shareFile.getAbsolutePath());
                }
                owner.wxApi.shareImage("", "", owner.shareFile.getPath(), owner.shareBitmap, true);
            }
        } else
        if (position == 2)
        {
            if (!owner.wxApi.isWechatInstalled())
            {
                Toast.makeText(owner.context, R.string.wechat_not_installed, 1).show();
            } else
            if (owner.shareFile != null && owner.shareBitmap != null)
            {
                if (owner.shareBitmap.isRecycled())
                {
                    owner.shareBitmap = BitmapFactory.decodeFile(owner.shareFile.getAbsolutePath());
                }
                owner.wxApi.shareImage("", "", owner.shareFile.getPath(), owner.shareBitmap, false);
            }
        }
    }
}
