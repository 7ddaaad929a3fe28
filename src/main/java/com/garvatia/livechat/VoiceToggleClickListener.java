/*
 * Switches the bottom bar between text input and voice recording each time the toggle button is
 * tapped, and always hides the extra-functions panel first. isTextFlag records the current mode.
 * Going to voice hides the keyboard, swaps the button icon and shows the voice layout. Going back
 * shows the text row, focuses the box and brings the keyboard up.
 */
package com.garvatia.livechat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvatia.livechat.utils.ResourceUtil;

class VoiceToggleClickListener implements View.OnClickListener {
	final LiveChatActivity activity;

	VoiceToggleClickListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.funcLayout.setVisibility(View.GONE);
		if (activity.isTextFlag) {
			// The keyboard is hidden because the voice layout takes no typed input.
			activity.manager.hideSoftInputFromWindow(
					v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			activity.textOrVoiceBtn
					.setBackgroundResource(ResourceUtil
							.getDrawableId(activity, "livechat_bottom_bar_to_keyboard_btn_selector"));
			activity.textLayout.setVisibility(View.GONE);
			activity.voiceLayout.setVisibility(View.VISIBLE);
			activity.isTextFlag = false;
		} else {
			activity.textOrVoiceBtn
					.setBackgroundResource(ResourceUtil
							.getDrawableId(activity, "livechat_bottom_bar_to_voice_btn_selector"));
			activity.textLayout.setVisibility(View.VISIBLE);
			// The edit box gets focus before the keyboard is toggled, so typed input goes to it.
			activity.et.requestFocus();
			activity.voiceLayout.setVisibility(View.GONE);
			// toggleSoftInput flips the keyboard's state; this branch relies on it having been
			// hidden when voice mode began.
			activity.manager
					.toggleSoftInput(
							0,
							InputMethodManager.HIDE_NOT_ALWAYS);
			activity.isTextFlag = true;
		}
	}
}
