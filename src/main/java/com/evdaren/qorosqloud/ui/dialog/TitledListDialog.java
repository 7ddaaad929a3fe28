/*
 * List dialog with a title line above a ListView. The title, adapter and item listener are kept in
 * fields and applied in onCreate, and once the views exist each setter applies its value directly.
 * show centers the window each time it is called.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

/**
 * 带标题的ListView对话框
 * 若标题为空，则不显示
 */
public class TitledListDialog extends Dialog {

    private ViewGroup dialogLayout;
	private TextView titleView;
    private ListView listView;
    private String title;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public TitledListDialog(Context context, int theme) {
        super(context, theme);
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

        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 设置列表点击监听器
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置列表适配器
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }
    
    /**
     * 设置文本标题
     * @param subtitle
     */
    public void setTitleText(String subtitle) {
        title = subtitle;
        if (titleView != null) {
            // After creation, any call shows the title, even for empty text; only onCreate hides
            // it for null or empty.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(subtitle);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_md_list_layout);
        
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        dialogLayout = (ViewGroup) findViewById(R.id.dialog_layout);
        
        if (title == null || title.equals("")) {
			titleView.setVisibility(View.GONE);
		} else {
			setTitleText(title);
		}
        
        // Applies the adapter and listener set before creation. Null values are passed through as
        // they are.
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
        
    }

	/**
	 * Routes resource titles to the title text view instead of the window title.
	 */
	@Override
	public void setTitle(int titleId) {
		setTitleText(getContext().getResources().getString(titleId));
	}

    @Override
    public void show() {
        // Set on every show so that the centered, content-width layout is applied.
        setWindowPosition(0, 0);
        super.show();
    }
	
}
