/*
 * Dialog that switches between a recording layout and a cancel layout, each with its own hint
 * text. onCreate inflates the layout, caches the image, text and both layouts, and hands a
 * VoiceDialogHandler wrapping this dialog to the hosting activity, so the context must be a
 * LiveChatActivity. changeToCancel and changeToRecording each show one layout, hide the other and
 * swap the hint. They use the cached views, so they work only after onCreate has run.
 */
package com.garvatia.livechat.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatia.livechat.LiveChatActivity;
import com.garvatia.livechat.utils.ResourceUtil;

public class VoiceDialog extends AlertDialog {

	Context context;
	ImageView img;
	TextView tv;
	LinearLayout recordingLayout;
	LinearLayout cancelLayout;
	
	
	public VoiceDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	
	public VoiceDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}
	
	
	public void changeToCancel(){
		recordingLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.VISIBLE);
		tv.setText( context.getResources().getString(ResourceUtil.getStringId(context, "livechat_release_to_cancel")) );
	}
	
	
	public void changeToRecording(){
		recordingLayout.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
		tv.setText( context.getResources().getString(ResourceUtil.getStringId(context, "livechat_slide_to_cancel")) );
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        setContentView(ResourceUtil.getLayoutId(context, "livechat_voice_dialog"));
        // Unlike the photo and location dialogs, a touch outside does not close this one.
        setCanceledOnTouchOutside(false);
        
        img = (ImageView)findViewById(ResourceUtil.getId(context, "livechat_voice_dialog_volum"));
        
        tv = (TextView)findViewById(ResourceUtil.getId(context, "livechat_voice_dialog_tv"));
        recordingLayout = (LinearLayout)findViewById(ResourceUtil.getId(context, "livechat_voice_dialog_recording_layout"));
        cancelLayout = (LinearLayout)findViewById(ResourceUtil.getId(context, "livechat_voice_dialog_cancel_layout"));
        
        ((LiveChatActivity)context).setHandle(new VoiceDialogHandler(this));
    }

}
