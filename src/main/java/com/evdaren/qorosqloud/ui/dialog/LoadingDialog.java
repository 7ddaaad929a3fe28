/*
 * Loading dialog that shows an animated icon and a message. The message can be set before the
 * dialog is created and is stored until onCreate finds the text view. onCreate hides the progress
 * view, loads the frame animation and starts it.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

/**
 * 正在载入样式的对话框
 */
public class LoadingDialog extends Dialog {

    private ImageView icon;
    private String message;
    private TextView messageView;
    
    public LoadingDialog(Context context) {
        super(context, R.style.share_dialog_style);
        prepare();
    }

    public void prepare() {
    }
    
    /**
     * 提示消息
     * @param resId 资源ID
     */
    public void setMessageResource(int resId) {
        setMessageText(getContext().getResources().getString(resId));
    }
    
    /**
     * 提示消息
     * @param text 消息文本
     */
    public void setMessageText(String text) {
        message = text;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast_layout);

        // The layout's progress view is hidden, so only the animated icon shows.
        findViewById(R.id.progress_icon).setVisibility(View.GONE);
        icon = (ImageView) findViewById(R.id.msg_icon);
        messageView = (TextView) findViewById(R.id.dialog_msg);
        
        icon.setImageResource(R.drawable.send_to_car_anim);
        // The drawable must be an animation list, or this cast throws. It starts as soon as the
        // dialog is created.
        AnimationDrawable drawable= (AnimationDrawable) icon.getDrawable();
        drawable.start();
        messageView.setText(message);
    }

}
