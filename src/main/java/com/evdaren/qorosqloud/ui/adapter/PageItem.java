/*
 * Data holder for a page entry: index, order, icon resource id, title, label resource id and its
 * view. Each is set and read through a matching setter and getter with no checks. order and
 * iconResId start at -1, index and labelResId at 0, and title and view at null until set.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.view.View;

public class PageItem {

    private int index;
    private int order = -1;
    private int iconResId = -1;
    private CharSequence title;
    private int labelResId;
    private View view;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setLabelResId(int labelResId) {
        this.labelResId = labelResId;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getIndex() {
        return index;
    }

    public int getOrder() {
        return order;
    }

    public int getIconResId() {
        return iconResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public View getView() {
        return view;
    }
}
