/*
 * Lets the user type a comment about the place whose id arrives in the "poiid" intent extra, then
 * sends it with a SavePoiRequest. onCreate binds both buttons to onClick and stores that id. The
 * save button runs submitComment, which shows a spinner and attaches an AddCommentCallback built
 * on this activity. The back button and the system back key both just close the screen.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.SavePoiRequest;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

public class ActivityAddComment extends ActivityBase implements View.OnClickListener{

	// 输入框
	private EditText commentEdit;
	// 主界面
	private View rootView;
	
	// 返回按钮
	private Button backButton;
	// 发布按钮
	private Button saveButton;
	
	// 提示框
	private ProgressDialog progressDialog;
	
	private String poiId;
	
	final void finishActivity() {
		finish();
	}
	
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * One dialog is created on first use and reused, so each later call only changes its message
	 * and shows it again. Because setCancelable(false) is set, the back key cannot close it; it
	 * stays up until dismissProgress is called.
	 */
	public void showProgress(String info) {
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(info);
		progressDialog.show();
	}
	
	public void submitComment() {
		String commentContent = commentEdit.getText().toString();
		// Only a completely empty string is rejected here. Text made only of spaces is still sent.
		if(commentContent.equals("")) {
			showToast("请输入评论内容!");
			return;
		}
		
		showProgress("正在发布评论...");
		
		// 发布评论
		SavePoiRequest request = new SavePoiRequest(this);
		request.setPoiId(poiId);
		request.setComment(commentContent);
		
		// The callback gets this activity, so it can reach dismissProgress, showToast and
		// finishActivity once the request returns.
		request.setCallback(new AddCommentCallback(this));
		request.execute();
	}
	
	public void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finishActivity();
			break;
		case R.id.save_btn:
			submitComment();
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comment_layout);
		
		rootView = findViewById(R.id.rootView);
		commentEdit = (EditText)findViewById(R.id.commentText);
		commentEdit.clearFocus();
		
		backButton = (Button)findViewById(R.id.back_btn);
		saveButton = (Button)findViewById(R.id.save_btn);
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		// poiId stays null if the extra is missing, and it is passed to the request unchanged.
		poiId = intent.getStringExtra("poiid");
		
	}
}
