/*
 * Base adapter that stores a current position and a paged count, both 0 until set; getPagedCount
 * returns the stored count, while Adapter.getCount is left to subclasses.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.widget.BaseAdapter;

public abstract class PagedAdapter extends BaseAdapter {
    private int position;

    private int count;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPagedCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
