/*
 * Dialog offering cancel, take-photo and choose-photo buttons, each wired in onCreate to a
 * listener holding this dialog. The context is kept because the listeners use it. The take
 * listener casts it to an Activity to start the camera, so the dialog must be built with an
 * Activity context.
 */
package com.garvatia.livechat.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.garvatia.livechat.utils.ResourceUtil;

public class PhotoDialog extends AlertDialog {

	Context context;
	
	
	public PhotoDialog(Context context) {
		super(context);
		this.context = context;
	}


	public PhotoDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}


	private void initBtnListener() {
		Button cancelBtn = (Button)findViewById(ResourceUtil.getId(context, "livechat_photo_dialog_cancel_btn"));
		cancelBtn.setOnClickListener(new PhotoCancelClickListener(this));
		
		Button takeBtn = (Button)findViewById(ResourceUtil.getId(context, "livechat_photo_dialog_take_btn"));
		takeBtn.setOnClickListener(new PhotoTakeClickListener(this));
		
		Button chooseBtn = (Button)findViewById(ResourceUtil.getId(context, "livechat_photo_dialog_choose_btn"));
		chooseBtn.setOnClickListener(new PhotoChooseClickListener(this));
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        setContentView(ResourceUtil.getLayoutId(context, "livechat_photo_dialog"));
        setCanceledOnTouchOutside(true);
        
        // Must follow setContentView, since findViewById looks up the buttons in the inflated
        // layout and would return null earlier.
        initBtnListener();
        
    }

	
	
	
}
