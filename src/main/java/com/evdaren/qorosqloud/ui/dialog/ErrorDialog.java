/*
 * Error notice whose only button logs the user out and opens the login screen. The constructor
 * casts the context to Activity, records it as the owner that logoutAndExit later finishes, and
 * preloads a default connection error message. create builds a non-cancelable instance, and
 * showIfErrorCode maps a server error code to a message and shows it. setMessage stores text and
 * pushes it to the view only after onCreate has found that view.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityLogin;

/**
 * 错误提示框
 */
public class ErrorDialog extends Dialog {

    private Button confirmButton;
	private String message;
    private TextView contentText;

    public ErrorDialog(Context context) {
        super(context, R.style.share_dialog_style);
        // The context must be an Activity, or this cast throws.
        setOwnerActivity((Activity) context);
        loadDefaultMessage();
    }
    
    /**
     * errorCode is passed to getString, so it is a string resource id. Zero or a negative value
     * keeps the default message.
     */
    public static ErrorDialog create(Context context, int errorCode) {
    	ErrorDialog dialog = new ErrorDialog(context);
    	dialog.setCancelable(false); // 不能取消
    	if (errorCode > 0) {
    		dialog.setMessage(context.getString(errorCode));
    	}
    	return dialog;
    }
    
    private void loadDefaultMessage() {
    	message = getContext().getString(R.string.conncet_error_904);
    } 
    
    /**
     * Only code 904 is mapped, and it shows a dialog and returns true. Any other code, for example
     * 500, leaves messageRs at -1, shows nothing and returns false.
     */
    public static boolean showIfErrorCode(Context context, int errorCode) {
        boolean result = false;
        int messageRs = -1;
        switch (errorCode) {
        case 904:
            result = true;
            messageRs = R.string.conncet_error_904;
            break;
        default:
            break;
        }
        if (messageRs >= 0) {
            create(context, messageRs).show();
        }
        return result;
    }

    /**
     * 退出登陆并切换到登陆界面
     */
    public void logoutAndExit() {
        AppSettings.logout(getContext());
        Intent intent = new Intent(getContext(), ActivityLogin.class);
        getContext().startActivity(intent);
        // Finishes the owner activity recorded in the constructor.
        getOwnerActivity().finish();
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

        // Anchored at the top, as wide as the default display, and filling the height.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        lp.width = display.getWidth();
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 设置错误提示消息
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
        if (contentText != null) {
            contentText.setText(this.message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_layout);

        confirmButton = (Button) findViewById(R.id.bottom_btn);
        contentText = (TextView) findViewById(R.id.content_text);
        confirmButton.setOnClickListener(new ErrorDialogClickListener(this));
        // Shows the default message, or whatever setMessage stored before creation.
        contentText.setText(message);

        setWindowPosition(0, 0);
    }

    @Override
    public void show() {
        super.show();
    }
    
}
