package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.BadgeDetailRequest;
import com.evdaren.qorosqloud.connect.request.ImageRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ProductInfo2;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;

public class ActivityBadgetDetailInfo extends ActivityBase implements View.OnClickListener {
	private Button backButton;
	private int badgeId;
	private String badgeKey;
	private TextView titleText;
	private TextView infoNameText;
    private TextView descriptionText;
	private TextView infoNumText;
	private AsyncImageViewReload badgeImage;
	private AsyncImageViewReload badgeProgressImage;
	private int[] notGetCountStrings = { R.string.not_get_count1, R.string.not_get_count2, R.string.not_get_count3, R.string.not_get_count4, };
	private BottomListDialog shareDialog;

	StatusBtn shareButton;
	WxShareHelper wxShareHelper;
	
	ProductInfo2 badge;
	
	void showBadge(ProductInfo2 badge) {
		if (NetUtils.isChineseLocale()) {
			titleText.setText(badge.getName());
			descriptionText.setText(badge.getDescription());
		} else {
			titleText.setText(badge.getNameEn());
			descriptionText.setText(badge.getDescriptionEn());
		}
		infoNameText.setText(titleText.getText());
		infoNumText.setVisibility(View.VISIBLE);
		if (notGetCountStrings != null && notGetCountStrings.length > 0) {
			for (int i = 0; i < notGetCountStrings.length; i++) {
				if (badgeKey.equals(getString(notGetCountStrings[i]))) {
					infoNumText.setVisibility(View.GONE);
				}
			}
		}
		infoNumText.setText(getResources().getString(R.string.get_badget_peple, badge.getTotalGet()));
		badgeImage = (AsyncImageViewReload) findViewById(R.id.badget_image);
		badgeProgressImage = (AsyncImageViewReload) findViewById(R.id.badget_progress_image);
		int imageSize = getResources().getDimensionPixelSize(R.dimen.baget_image_size);
		if (badge.isGetStatus()) {
			if (shareButton != null)
				shareButton.setVisibility(View.VISIBLE);
			AppUtils.loadImageSized(ActivityBadgetDetailInfo.this, badge.getImagesId(), badgeImage, imageSize, imageSize);
		} else {
			if (shareButton != null)
				shareButton.setVisibility(View.GONE);
			AppUtils.loadImageSized(ActivityBadgetDetailInfo.this, badge.getSGrayImageId(), badgeImage, imageSize, imageSize);
			AppUtils.loadImageSized(ActivityBadgetDetailInfo.this, badge.getProgressImageId(), badgeProgressImage, imageSize, imageSize);
		}
	}

	private void goBack() {
		finish();
	}

	private void initShareButton() {
		shareButton = (StatusBtn) findViewById(R.id.share_btn);
		shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new BadgeDetailClickListener(this));
	}
	File shareImageFile;
	Bitmap shareBitmap;
    final void share() {
    	if (shareImageFile != null) {
    		if (shareBitmap == null)
    			shareBitmap = BitmapFactory.decodeFile(shareImageFile.getPath());
    		showShareDialog();
    		return;
    	}    	
		shareButton.setEnabled(false);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int imageSize = metrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2;
		ImageLoader imageLoader = new ImageLoader();
		ImageRequest request = new ImageRequest(this, badge.getImagesId());
		request.setWidth(imageSize >> 1);
		request.setCallback(new BadgeImageLoadCallback(this, imageLoader, imageSize));
		request.load();
	}

    final void showShareDialog() {
    	if (shareDialog == null) {
			shareDialog = new BottomListDialog(this, getResources().getStringArray(R.array.share_array), new BadgeShareItemClickListener(this));
			shareDialog.setCancelable(true);
			shareDialog.setCanceledOnTouchOutside(true);
    	}
		if (shareDialog.isShowing())
			shareDialog.dismiss();
		else
			shareDialog.show();
    }
	
	private BadgeDetailRequest buildBadgeRequest() {
		BadgeDetailRequest request = new BadgeDetailRequest(this);
		request.setBadgeId(badgeId);
		request.setListener(new BadgeDetailCallback(this));
		return request;
	}

	@Override
	public void finish() {
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 wxShareHelper = new WxShareHelper(this);
		setContentView(R.layout.activity_badget_detail_info);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		initShareButton();
		
		String dtus = getIntent().getStringExtra("dtus");
		if (dtus != null)
			badge = (ProductInfo2) HashtableCache.get(dtus, "badget");

		titleText = (TextView) findViewById(R.id.title_text);
		descriptionText = (TextView) findViewById(R.id.description_text);
		infoNameText = (TextView) findViewById(R.id.info_name_text);
		infoNumText = (TextView) findViewById(R.id.info_num);
		badgeId = getIntent().getIntExtra("badgeId", -1);
		badgeKey = getIntent().getStringExtra("badgeKey");
		if (badge == null)
			buildBadgeRequest().send();
		else
			showBadge(badge);
	}
}
