/*
 * Feeds the owning BottomListDialog's items to its ListView, one text row per entry, reading the
 * dialog's shared list on every call. Each row carries its position as a view tag and shares one
 * BottomListItemListener, which turns a tap back into the dialog's item callback.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

/**
 * bottom list dialog使用的适配器
 */
class BottomListAdapter extends BaseAdapter {

    final BottomListDialog dialog;
    private View.OnClickListener itemClickListener = new BottomListItemListener(this); 

    BottomListAdapter(BottomListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.items.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; fresh rows are inflated without a parent.
            convertView = dialog.getLayoutInflater().inflate(R.layout.item_list_dialog_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_layout);
        // The items are the strings copied in by the dialog's constructor.
        textView.setText((CharSequence) dialog.items.get(position));
        // Position 0 is tested first, so a list with one item gets the top-rounded background
        // rather than the bottom one.
        if (position == 0) {
            textView.setBackgroundResource(R.drawable.list_dialog_round_top);
        } else if (position == getCount() - 1) {
            textView.setBackgroundResource(R.drawable.list_dialog_round_bottom);
        } else {
            textView.setBackgroundResource(R.drawable.list_dialog_round_center);
        }
        // The item listener reads this tag back as an Integer to learn the tapped index.
        textView.setTag(position);
        textView.setOnClickListener(itemClickListener);
        return convertView;
    }

}
