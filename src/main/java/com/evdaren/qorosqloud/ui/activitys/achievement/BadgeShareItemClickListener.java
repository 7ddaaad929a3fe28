/*
 * Routes a tap on the badge share list by position. Position 0 opens WBShareActivity with the
 * badge text and image path. Positions 1 and 2 first require WeChat to be installed and then share
 * through wxShareHelper, passing true or false. Each target acts only when both shareImageFile and
 * shareBitmap are set; any other position does nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

class BadgeShareItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityBadgetDetailInfo activity;
	BadgeShareItemClickListener(ActivityBadgetDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position==0){
			if (activity.shareImageFile != null && activity.shareBitmap != null) {
				Intent visitIntent	= new Intent(activity, WBShareActivity.class);
				// The share text is the sns_weibo_badges_default format filled with the badge
				// name, Chinese or English by locale. The image goes by absolute path, and the
				// remaining extra is empty.
				visitIntent.putExtra("com.sina.share_txt", String.format(activity.getString(R.string.sns_weibo_badges_default), NetUtils.isChineseLocale() ? activity.badge.getName() : activity.badge.getNameEn()));
				visitIntent.putExtra("com.sina.share_image", activity.shareImageFile.getAbsolutePath());
				visitIntent.putExtra("com.sina.share_other", "");
				activity.startActivityForResult(visitIntent, 4097);
			}
		}else if(position==1){
			if(!activity.wxShareHelper.isWechatInstalled()){
				Toast.makeText(activity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
			}else if (activity.shareImageFile != null && activity.shareBitmap != null) {
				// A recycled bitmap can't be used, so it is decoded again from the saved PNG. If
				// decoding fails, null is passed on.
				if (activity.shareBitmap.isRecycled()) {
					activity.shareBitmap = BitmapFactory.decodeFile(activity.shareImageFile.getAbsolutePath());
				}
				// The final boolean is the only difference between positions 1 (true) and 2
				// (false).
				activity.wxShareHelper.shareImage("", "", activity.shareImageFile.getPath(), activity.shareBitmap, true);
			}
		}else if(position==2){
			if(!activity.wxShareHelper.isWechatInstalled()){
				Toast.makeText(activity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
			}else if (activity.shareImageFile != null && activity.shareBitmap != null) {
				if (activity.shareBitmap.isRecycled()) {
					activity.shareBitmap = BitmapFactory.decodeFile(activity.shareImageFile.getAbsolutePath());
				}
				activity.wxShareHelper.shareImage("", "", activity.shareImageFile.getPath(), activity.shareBitmap, false);
			}
		}
	}

}
