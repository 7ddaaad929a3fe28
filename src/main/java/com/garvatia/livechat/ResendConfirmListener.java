/*
 * Performs a resend once the user confirms it. The bean's type code picks the send call, and that
 * call reuses the failed row's holder and bean.
 */
package com.garvatia.livechat;

import android.content.DialogInterface;
import android.util.Log;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.views.ErrorViewHolder;

class ResendConfirmListener implements DialogInterface.OnClickListener {

    final ErrorResendListener owner;
    private final MessageBean bean;
    private final ErrorViewHolder holder;

    ResendConfirmListener(ErrorResendListener owner, MessageBean bean, ErrorViewHolder holder) {
        this.owner = owner;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resend the failed message according to its type
        if(bean.getType() == 1){
            // Type 1 resends the stored text, along with the activity's current
            // server-availability flag.
            owner.activity.sendMsg(bean.getMsg(), holder, bean, owner.activity.isServerAvailable);
        }else if(bean.getType() == 6){
            // Type 6 rebuilds its text from getCarInfo now instead of reusing the stored message.
            String carInfo = owner.activity.getCarInfo();
            owner.activity.sendMsg(carInfo, holder, bean, owner.activity.isServerAvailable);
        }else if(bean.getType() == 2){
            // Type 2 sends the image URL and passes -1L where type 4 passes a voice length.
            owner.activity.sendObject(bean.getImgUrl(), holder, bean, -1L);
        }else if(bean.getType() == 4){
            owner.activity.sendObject(bean.getVoiceUrl(), holder, bean, bean.getVoiceLength());
        }else{
            Log.e("onErrorClick","unknown type="+bean.getType());
        }
        // Runs after every branch, unknown types included, so the row is refreshed either way.
        owner.activity.clv.updateMessage(bean);
    }
}
