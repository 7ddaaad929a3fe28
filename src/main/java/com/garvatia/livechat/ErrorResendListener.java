/*
 * Handles a click on a failed message's error marker. When the network is connected it asks the
 * user to confirm a resend; otherwise it only shows a network-unavailable notice. The confirm and
 * cancel listeners receive this object as their owner and reach the activity through it.
 */
package com.garvatia.livechat;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.utils.Utils;
import com.garvatia.livechat.views.ChatListView.OnErrorClickListener;
import com.garvatia.livechat.views.ErrorViewHolder;

class ErrorResendListener implements OnErrorClickListener {

    final LiveChatActivity activity;
    ErrorResendListener(LiveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorClick(ErrorViewHolder holder, MessageBean bean) {
        if (Utils.isNetworkConnected(activity)){
            ResendConfirmListener confirmListener = new ResendConfirmListener(this, bean, holder);
            ResendCancelListener cancelListener = new ResendCancelListener(this);
            // The title, message and button labels are looked up by resource name each time the
            // marker is clicked.
            Utils.showConfirmDialog(activity,activity.getResString(ResourceUtil.getStringId(activity,"livechat_tip")),activity.getResString(ResourceUtil.getStringId(activity,"livechat_confirm_resend")),activity.getResString(ResourceUtil.getStringId(activity,"livechat_OK")),confirmListener, activity.getResString(ResourceUtil.getStringId(activity,"livechat_cancel")),cancelListener);
        } else{
            Utils.showNetUnavailable(activity);
        }
    }
}
