/*
 * Handles a choice in the share menu by position. Option 0 starts WBShareActivity with the saved
 * image path and waits for a result; options 1 and 2 share through the owner's wxApi with a last
 * argument of true or false. Every option needs both imageFile and shareBitmap, which
 * ShareImageTask sets. The WeChat options first check that the app is installed and show a toast
 * if it is not.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AchievementFragment owner;

    ShareMenuItemClickListener(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                // Both must exist, so a choice made before ShareImageTask has finished does
                // nothing.
                if (owner.imageFile != null && owner.shareBitmap != null) {
                    Intent intent = new Intent(owner.getActivity(), WBShareActivity.class);
                    intent.putExtra("com.sina.share_image", owner.imageFile.getAbsolutePath());
                    intent.putExtra("com.sina.share_other", "");
                    // The result comes back to the owner's onActivityResult with request code
                    // 4097.
                    owner.startActivityForResult(intent, 4097);
                }
                break;
            case 1:
                if (!owner.wxApi.isWechatInstalled()) {
                    Toast.makeText(owner.getActivity(), R.string.wechat_not_installed,
                            Toast.LENGTH_LONG).show();
                } else if (owner.imageFile != null && owner.shareBitmap != null) {
                    // A recycled bitmap can no longer be drawn, so it is decoded again from the
                    // PNG that ShareImageTask saved.
                    if (owner.shareBitmap.isRecycled()) {
                        owner.shareBitmap = BitmapFactory.decodeFile(owner.imageFile.getAbsolutePath());
                    }
                    owner.wxApi.shareImage("", "",
                            owner.imageFile.getPath(),
                            owner.shareBitmap, true);
                }
                break;
            case 2:
                if (!owner.wxApi.isWechatInstalled()) {
                    Toast.makeText(owner.getActivity(), R.string.wechat_not_installed,
                            Toast.LENGTH_LONG).show();
                } else if (owner.imageFile != null && owner.shareBitmap != null) {
                    // Same reload as in option 1, before sharing with false.
                    if (owner.shareBitmap.isRecycled()) {
                        owner.shareBitmap = BitmapFactory.decodeFile(owner.imageFile.getAbsolutePath());
                    }
                    owner.wxApi.shareImage("", "",
                            owner.imageFile.getPath(),
                            owner.shareBitmap, false);
                }
                break;
        }
    }
}
