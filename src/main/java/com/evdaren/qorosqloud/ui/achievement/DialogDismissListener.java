/*
 * Closes a dialog from a button click: onClick dismisses the dialog it receives, whichever button
 * was pressed, since the button index argument is ignored.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听类<br>
 * 点击后关闭对话框
 *
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    /** 外部适配器 */
    final EcoListAdapter outer;

    DialogDismissListener(EcoListAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }

}
