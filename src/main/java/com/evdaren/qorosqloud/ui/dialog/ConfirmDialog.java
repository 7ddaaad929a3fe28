/*
 * Alert with an optional title, an optional message and up to two buttons. Setters store text,
 * listeners and button flags in fields, and also push them into the views once onCreate has looked
 * those views up; before that they only record state, which onCreate then applies. Button taps go
 * to ConfirmDialogPositiveListener and ConfirmDialogNegativeListener, which call the stored
 * listeners with this dialog. Neither one dismisses, so the caller's listener must do so. A button
 * appears only after its setter has been called.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

/**
 * 标准的对话框，其中的按钮事件监听接口与Android提供的{@link DialogInterface.OnClickListener}完全兼容
 * 
 */
public class ConfirmDialog extends Dialog {

    private String title;
    private String message;
    private String confirmText;
    private String cancelText;

    private TextView titleText;
    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;
    private TextView divider;

    /**
     * Both start false. They are set true by setConfirmButton and setCancelButton and are never
     * cleared.
     */
    private boolean showConfirm;
    private boolean showCancel;

    DialogInterface.OnClickListener cancelListener;
    DialogInterface.OnClickListener confirmListener;

    /**
     * 供内部监听器回调时传递的对话框自身引用
     */
    Dialog self;
    
    public ConfirmDialog(Context context) {
        super(context, R.style.share_dialog_style);
        captureSelf();
    }

    private void captureSelf() {
        self = this;
    }
    
    private void refreshButtons() {
        // All three views are null until onCreate, so calls made earlier only store state;
        // onCreate calls this method again.
        if (confirmButton != null && cancelButton != null && divider != null) {
            if (showConfirm) {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(confirmText);
                // A new listener object is attached on each refresh. It reads the listener field
                // when tapped, so the latest listener set is the one used.
                confirmButton.setOnClickListener(new ConfirmDialogPositiveListener(this));
            } else {
                confirmButton.setVisibility(View.GONE);
            }
            if (showCancel) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new ConfirmDialogNegativeListener(this));
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            // 分隔线
            if (showCancel && showConfirm) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            // A single visible button gets the shape rounded on both sides, and two buttons get
            // the left and right shapes. When neither is shown, the last branch still runs, but
            // both buttons are gone.
            if (showConfirm && ! showCancel) {
                confirmButton.setBackgroundResource(R.drawable.round_dialog_left_right_btn);
            } else if (! showConfirm && showCancel) {
                cancelButton.setBackgroundResource(R.drawable.round_dialog_left_right_btn);
            } else {
                confirmButton.setBackgroundResource(R.drawable.round_dialog_left_btn);
                cancelButton.setBackgroundResource(R.drawable.round_dialog_right_btn);
            }
        }
    }

    /**
     * 设置标题
     * @param titleId
     */
    public void setTitleResource(int titleId) {
        setTitleText(getContext().getResources().getString(titleId));
    }
    
    /**
     * 设置窗口位置
     * @param x
     * @param y
     */
    public void setWindowPosition(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;

        // Centered and sized to its content, so x and y shift the dialog from the screen center.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    
    /**
     * 设置确定按钮
     * @param resId 标题ID
     * @param listener 点击监听器,可为null
     */
    public void setConfirmButton(int resId, DialogInterface.OnClickListener listener) {
        setConfirmButton(getContext().getResources().getString(resId), listener);
    }

    /**
     * 设置标题文本
     * @param text
     */
    public void setTitleText(String text) {
        title = text;
        if (titleText != null) {
            titleText.setText(title);
            // A null or empty title hides the title view.
            if (TextUtils.isEmpty(text)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置确定按钮
     * @param text
     * @param listener 点击监听器,可为null
     */
    public void setConfirmButton(String text, DialogInterface.OnClickListener listener) {
        // The listener may be null; the button is still shown, but a tap then does nothing.
        showConfirm = true;
        confirmListener = listener;
        confirmText = text;
        refreshButtons();
    }

    /**
     * 提示消息
     * @param resId 资源ID
     */
    public void setMessageResource(int resId) {
        setMessageText(getContext().getResources().getString(resId));
    }

    /**
     * 设置取消按钮
     * @param resId
     * @param listener
     */
    public void setCancelButton(int resId, DialogInterface.OnClickListener listener) {
        setCancelButton(getContext().getResources().getString(resId), listener);
    }

    /**
     * 提示消息
     * @param text 消息文本
     */
    public void setMessageText(String text) {
        message = text;
        if (messageText != null) {
            messageText.setText(message);
            if (TextUtils.isEmpty(message)) {
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置取消按钮
     * @param text
     * @param listener
     */
    public void setCancelButton(String text, DialogInterface.OnClickListener listener) {
        showCancel = true;
        cancelListener = listener;
        cancelText = text;
        refreshButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_layout);

        // 布局元素捕获
        titleText = (TextView) findViewById(R.id.title_text);
        messageText = (TextView) findViewById(R.id.context_text);
        divider = (TextView) findViewById(R.id.line_text);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        cancelButton = (Button) findViewById(R.id.canel_btn);

        // Applies the title and message stored before the views existed, using the same
        // empty-hides rule as the setters.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
        }
        titleText.setText(title);
        messageText.setText(message);
        
        // Applies any buttons set before the dialog was created.
        refreshButtons();

        setWindowPosition(0, 0);
    }

    @Override
    public void show() {
        super.show();
    }
    
}
