/*
 * Bottom-docked dialog that lists strings above a cancel button. The constructor copies the
 * strings into the package-shared items list and keeps the item listener. onCreate inflates the
 * layout, attaches BottomListAdapter and the cancel handler, then anchors the window at the bottom
 * at full width. Row taps reach the caller through BottomListItemListener, which passes listView
 * and the row index and then dismisses.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示列表对话框
 */
public class BottomListDialog extends Dialog {

    private BottomListAdapter adapter;
    private Button cancelButton;
    private boolean dismissOnClick = true;
    ListView listView;
    /**
     * Read directly by BottomListAdapter and BottomListItemListener. It is a new list filled from
     * the constructor array, so later changes to that array do not show.
     */
    List items;
    /**
     * May be null, in which case a row tap only dismisses the dialog.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public BottomListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context, R.style.share_dialog_style);
        List obj = new ArrayList();
        for (String item : items) {
            obj.add(item);
        }
        this.items = obj;
        itemClickListener = listener;
        init();
    }

    private void init() {
    }

    /**
     * 设置窗口位置
     * @param x
     * @param y
     */
    public void setWindowPosition(int x, int y) {
        Window window = getWindow();
        // Also sets the window's enter and exit animation style.
        window.setWindowAnimations(R.style.share_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;

        // x and y are offsets from this bottom-center anchor, so (0,0) sits at the bottom edge.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog_layout);

        cancelButton = (Button) findViewById(R.id.canel_btn);
        listView = (ListView) findViewById(R.id.listView);
        cancelButton.setOnClickListener(new BottomListCancelListener(this));
        adapter = new BottomListAdapter(this);
        listView.setAdapter(adapter);

        setWindowPosition(0, 0);
    }

    @Override
    public void show() {
        super.show();
    }

}
