/*
 * Routes a tap on the error dialog's button to logoutAndExit.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.view.View;

/**
 * 当点击按钮后，请求用户重新登陆[错误处理动作]
 */
class ErrorDialogClickListener implements View.OnClickListener {

    final ErrorDialog dialog;

    ErrorDialogClickListener(ErrorDialog errorDialog) {
        dialog = errorDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.logoutAndExit();
    }
}
