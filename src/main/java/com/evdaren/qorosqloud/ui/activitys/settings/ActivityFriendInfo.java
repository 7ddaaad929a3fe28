package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.InvitationActionRequest;
import com.evdaren.qorosqloud.connect.request.InviteFriendRequest;
import com.evdaren.qorosqloud.connect.request.RemoveFriendRequest;
import com.evdaren.qorosqloud.connect.request.SimpleUserInfoRequest;
import com.evdaren.qorosqloud.response.UserProfileResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.Map;

/**
 * Profile of another user. mode chooses the actions: 0 friend (delete), 1 non-friend (add), 2
 * pending request (accept or refuse).
 */
public class ActivityFriendInfo extends ActivityBase implements View.OnClickListener {

	private Button backButton;
	private ImageButton editButton;
	private IconCircle iconImage;
	private TextView nickNameText;
	private ViewGroup bottomLayout;
	private Button bottomButton;

	private ViewGroup requestLayout;
	private Button refusedButton;
	private Button acceptButton;
	private ToastDialog progressDialog;
	private TextView badgetText;
	private TextView ecoText;
	private TextView friendText;

	// 0 好友, 1 非好友, 2 好友请求
	int mode = 0;
	private int queryUserId;
	boolean dataChanged = false;

	void bindUserInfo(UserProfileResponse info) {
		badgetText.setText(Html.fromHtml(getString(R.string.num_badget, info.getBadgeCount())));
		friendText.setText(Html.fromHtml(getString(R.string.num_friend, info.getFriendCount())));
		// Shows the highest eco value over all entries and ignores the keys. For example {1:30,
		// 2:75} shows 75. An empty map shows 0; a null map would throw.
		int ecoPoint = 0;
		Map<Integer, Integer> points = info.getEcoPoints();
		for (Map.Entry<Integer, Integer> p : points.entrySet()) {
			ecoPoint = Math.max(ecoPoint, p.getValue());
		}
		ecoText.setText(Html.fromHtml(getString(R.string.num_eco, ecoPoint)));
		iconImage.setImageUrlAndLoad(info.getUserIconId());
		nickNameText.setText(info.getNickname());
	}

	private void handleFriendRequest(boolean agreed, int userid) {
		// Unlike invite and delete, this shows no progress dialog.
		InvitationActionRequest request = new InvitationActionRequest(ActivityFriendInfo.this);
		// Action 1 accepts the request and 2 refuses it.
		request.setAction(agreed ? 1 : 2);
		request.setTargetUserId(userid);
		request.setListener(new FriendInfoRefreshCallback(this));
		request.execute();
	}

	private void inviteFriend(String message) {
		showProgressDialog(R.string.invite_friend_dialog);
		InviteFriendRequest request = new InviteFriendRequest(ActivityFriendInfo.this);
		request.setInvitationMessage(message);
		request.setTargetUserId(queryUserId);

		request.setListener(new InviteFriendCallback(this));
		request.execute();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		editButton = (ImageButton) findViewById(R.id.edit_btn);
		iconImage = (IconCircle) findViewById(R.id.icon_image);
		nickNameText = (TextView) findViewById(R.id.nick_name);
		bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
		bottomButton = (Button) findViewById(R.id.bottom_btn);
		requestLayout = (ViewGroup) findViewById(R.id.request_layout);
		refusedButton = (Button) findViewById(R.id.refused_btn);
		acceptButton = (Button) findViewById(R.id.accpet_btn);

		iconImage.setImageResId(R.drawable.ps_default);

		badgetText = (TextView) findViewById(R.id.badget_text);
		ecoText = (TextView) findViewById(R.id.eco_text);
		friendText = (TextView) findViewById(R.id.friend_text);

		// A missing mode defaults to 1, the add-friend layout.
		mode = getIntent().getIntExtra("mode", 1);

		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		refusedButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);

		// The dialog is created after loadUserInfo starts its request, so showProgressDialog and
		// dismissDialog check for null and do nothing before initDialog.
		updateButtons();

		loadUserInfo();
		initDialog();
	}

	/**
	 * The edit button is hidden in every mode. Mode 2 hides only the bottom button and keeps
	 * bottom_layout visible for the request buttons. Any other mode leaves the inflated layout
	 * unchanged.
	 */
	final void updateButtons() {
		if (mode == 1) {
			editButton.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomButton.setText(getString(R.string.add_friend));
			requestLayout.setVisibility(View.GONE);
		} else if (mode == 0) {
			editButton.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomButton.setText(getString(R.string.delete_friend));
			requestLayout.setVisibility(View.GONE);
		} else if (mode == 2) {
			editButton.setVisibility(View.INVISIBLE);
			bottomButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			requestLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadUserInfo() {
		// Defaults to 0 when absent. Invite, delete, accept and refuse all target this field, so
		// it must be set before any click; onCreate does that.
		queryUserId = getIntent().getIntExtra("query_user_id", 0);
		SimpleUserInfoRequest request = new SimpleUserInfoRequest(this);
		request.setUserId(queryUserId);
		request.setListener(new FriendInfoLoadCallback(this));
		request.execute();
	}

	private void initDialog() {
		progressDialog = new ToastDialog(this, R.style.share_dialog_style);
		progressDialog.setProgressMode(1);
		progressDialog.setCancelable(false);
	}

	final void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Mode 2 does nothing here; its bottom button is hidden.
	 */
	private void onBottomClicked() {
		if (mode == 1) {
			// A fixed message, not a string resource.
			inviteFriend("请求加你为好友");
		} else if (mode == 0) {
			deleteFriend();
		}
	}

	private void showProgressDialog(int textResource) {
		if (progressDialog != null) {
			progressDialog.setMessage(textResource);
			progressDialog.show();
		}
	}

	private void deleteFriend() {
		showProgressDialog(R.string.remove_friend_dialog);
		RemoveFriendRequest request = new RemoveFriendRequest(this);
		request.setFriendId(queryUserId);
		request.setListener(new RemoveFriendCallback(this));
		request.execute();
	}

	/**
	 * Always RESULT_OK, even with no change. The caller must read is_data_change to decide whether
	 * to refresh.
	 */
	final void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("is_data_change", dataChanged);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finishWithResult();
			break;
		case R.id.edit_btn:
			if (bottomLayout.getVisibility() == View.GONE || bottomLayout.getVisibility() == View.INVISIBLE) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.refused_btn:
			handleFriendRequest(false, queryUserId);
			break;
		case R.id.accpet_btn:
			handleFriendRequest(true, queryUserId);
			break;
		case R.id.bottom_btn:
			onBottomClicked();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_friend_layout);
		initViews();
	}
}
