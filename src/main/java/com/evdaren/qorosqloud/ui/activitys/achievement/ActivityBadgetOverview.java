package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.AllBadgesRequest;
import com.evdaren.qorosqloud.response.BadgeResponse;
import com.evdaren.qorosqloud.ui.achievement.BadgeOverviewAdapter;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

public class ActivityBadgetOverview extends ActivityBase implements View.OnClickListener {
	private Button backButton;
	private InSerListView listView;
	private BadgeOverviewAdapter adapter;
	private ToastDialog loadingDialog;

	private void loadBadges() {
    	adapter = new BadgeOverviewAdapter(this, getLayoutInflater());
        listView.setAdapter(adapter);
        
        showLoading();
    	AllBadgesRequest request = new AllBadgesRequest(this);
    	request.setPageIndex(0);
    	request.setPageSize(200);
		request.setCallback(new BadgeOverviewCallback(this));
		request.execute();
	}
	
	public void showBadges(BadgeResponse response) {
		adapter.setBadges(response.getBadges());
	}
	
	public void showLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog = new ToastDialog(this);
		loadingDialog.setProgressMode(1);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	public void goBack() {
		finish();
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
		setContentView(R.layout.activity_badget_overview);

		backButton = (Button) findViewById(R.id.back_btn);
		listView = (InSerListView) findViewById(R.id.badget_list_view);
		
		backButton.setOnClickListener(this);
		
		loadBadges();
	}
}
