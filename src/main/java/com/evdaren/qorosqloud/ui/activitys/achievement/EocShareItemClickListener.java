/*
 * Sends the eco score share picture to the tapped target. Position 0 opens WBShareActivity with
 * the sns_weibo_eco_default text and the image path. Positions 1 and 2 check that WeChat is
 * installed and share through wxShareHelper, passing true or false. Nothing happens unless both
 * shareImageFile and shareBitmap are set, and EocPointPageListener clears shareImageFile on every
 * page change. Any other position is ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

class EocShareItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityEocPointDetail activity;
	EocShareItemClickListener(ActivityEocPointDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position==0){
			if(activity.shareImageFile != null && activity.shareBitmap!=null){
				Intent visitIntent	= new Intent(activity, WBShareActivity.class);
				// The text is a plain string resource, with no name or score filled in.
				visitIntent.putExtra("com.sina.share_txt", activity.getString(R.string.sns_weibo_eco_default));
				visitIntent.putExtra("com.sina.share_image", activity.shareImageFile.getAbsolutePath());
				visitIntent.putExtra("com.sina.share_other", "");
				activity.startActivityForResult(visitIntent, 4097);
			}
		} else if(position==1){
			if(!activity.wxShareHelper.isWechatInstalled()){
				Toast.makeText(activity, R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
			}else if (activity.shareImageFile != null && activity.shareBitmap != null) {
				// Recycled bitmaps can't be used, so the saved PNG is decoded again. A failed
				// decode hands null to shareImage.
				if (activity.shareBitmap.isRecycled()) {
					activity.shareBitmap = BitmapFactory.decodeFile(activity.shareImageFile.getAbsolutePath());
				}
				// Position 1 passes true and position 2 passes false; nothing else differs between
				// the two branches.
				activity.wxShareHelper.shareImage("", "", activity.shareImageFile.getPath(), activity.shareBitmap, true);
			}
		} else if(position==2){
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
