package com.garvatia.livechat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvatia.livechat.utils.ResourceUtil;

class InputModeClickListener implements View.OnClickListener {

    final LiveChatActivity activity;
    InputModeClickListener(LiveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Switch back to text input before showing the function panel
        if(!activity.isTextFlag){
            activity.textLayout.setVisibility(View.VISIBLE);
            activity.voiceLayout.setVisibility(View.GONE);
            activity.textOrVoiceBtn.setBackgroundResource(ResourceUtil.getDrawableId(activity,"livechat_bottom_bar_to_voice_btn_selector"));
            activity.isTextFlag = true;
        }
        // Uses the clicked view's window token to hide the keyboard before the panel
        // shows.
        activity.manager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        activity.funcLayout.setVisibility(View.VISIBLE);
    }
}
