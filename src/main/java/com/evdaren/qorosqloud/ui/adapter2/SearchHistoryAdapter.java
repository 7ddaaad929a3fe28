/*
 * Backs a list of search-history rows. Each row is a Map keyed by "type" (0 place, 1 keyword, 2
 * header shown as the star row, 3 clear row), with "info", "address" and, for places, "my_poiid".
 * Rows are added at the front or just before the clear row, and the clear row is appended or
 * removed on request. getView binds each row through HistoryViewHolder. A single
 * HistoryItemClickListener reads the same items list and clearItemShown flag and reports taps to
 * the callback given to setListener.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * The list passed in is kept as is, not copied. HistoryItemClickListener and HistoryViewHolder
     * read it through package access.
     */
    List items;// list of history items displayed
    private LayoutInflater inflater;
    private Context context;
    /**
     * Enables or disables the clear row when it is bound, and becomes false after a clear.
     */
    boolean clearItemShown = false;

    HistoryCallback listener;
    View.OnClickListener clickListener = new HistoryItemClickListener(this);

    public SearchHistoryAdapter(List list, LayoutInflater layoutInflater, Context context) {
        // A null list becomes an empty one so that getCount and the add methods can run.
        if (list == null) {
            list = new ArrayList();
        }
        this.items = list;
        inflater = layoutInflater;
        this.context = context;
    }

    /**
     * Removes every type-1 row. After each removal it restarts from the top by recursion, so the
     * shifted indexes skip nothing. Example: [1,1,0] becomes [1,0] and then [0].
     */
    final void removeHistoryItems() {
        for (int i = 0; i < items.size(); i++) {
            if (((Integer) ((Map) items.get(i)).get("type")).intValue() == 1) {
                items.remove(i);
                removeHistoryItems();
            }
        }
    }

    private void addClearItem() {
        Map map = new HashMap();
        map.put("type", 3);// history clear item
        map.put("info", "");
        map.put("latlng", null);
        items.add(map);
    }

    private void removeClearItem() {
        int index = findClearItemIndex();
        if (index >= 0)
            items.remove(index);
    }

    /**
     * Returns the index of the first type-3 row, or -1 when there is none.
     */
    private int findClearItemIndex() {
        int i;
        for (i = 0; i < items.size(); i++) {
            if (((Integer) ((Map) items.get(i)).get("type")).intValue() == 3) {
                return i;
            }
        }

        i = -1;
        return i;
    }

    public void clearItems() {
        items.clear();
    }

    public void setListener(HistoryCallback historyCallback) {
        listener = historyCallback;
    }

    /**
     * When the list is empty, the given list replaces it rather than being copied.
     */
    public void addItemsToFront(List list) {
        if (items != null && items.size() > 0) {
            items.addAll(0, list);

        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged. Each true call appends one more clear row.
     */
    public void setClearItemVisible(boolean flag) {
        if (flag) {
            addClearItem();
            clearItemShown = true;
        } else {
            removeClearItem();
            clearItemShown = false;
        }
    }

    /**
     * With no clear row present, the rows go before the last row. For example, size 5 inserts at
     * index 4.
     */
    public void addItemsBeforeClear(List list) {
        if (items != null && items.size() > 0) {
            int index = findClearItemIndex();
            if (index >= 0) {
                items.addAll(index, list);
            } else {
                items.addAll(items.size() - 1, list);
            }
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Showing puts the header at index 0 only when the list is empty, and otherwise appends it.
     * Hiding removes it only when it is the first row.
     */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            Map map = new HashMap();
            map.put("type", 2);
            if (items == null || items.isEmpty()) {
                items.add(0, map);
            } else {
                items.add(map);
            }
        } else {
            if (items != null && !items.isEmpty()) {
                if (Integer.valueOf(((Map) items.get(0)).get("type").toString()).intValue() == 2) {
                    items.remove(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is created on every call, but it is discarded when a recycled view brings
        // its own holder in the tag.
        HistoryViewHolder holder = new HistoryViewHolder(this);
        View convert;
        if (convertView == null) {
            convert = inflater.inflate(R.layout.list_item_search_input, null);

            holder.grayIcon = (ImageView) convert.findViewById(R.id.icon_gray);
            holder.whiteIcon = (ImageView) convert.findViewById(R.id.icon_white);
            holder.whiteInfo = (TextView) convert.findViewById(R.id.info_white);
            holder.grayInfo = (TextView) convert.findViewById(R.id.info_gray);
            holder.whiteAddress = (TextView) convert.findViewById(R.id.address_white);
            holder.grayAddress = (TextView) convert.findViewById(R.id.address_gray);
            holder.whiteItem = (ViewGroup) convert.findViewById(R.id.white_item);
            holder.grayItem = (ViewGroup) convert.findViewById(R.id.gray_item);
            holder.starItem = (ViewGroup) convert.findViewById(R.id.star_item);
            holder.clearHistory = (ViewGroup) convert.findViewById(R.id.clear_history);
            holder.buttonText = (TextView) convert.findViewById(R.id.btn_text_history);

            convert.setTag(holder);
        } else {
            convert = convertView;
            holder = (HistoryViewHolder) convertView.getTag();
        }

        Map map = (Map) items.get(position);

        int align = (Integer) map.get("type");
        // Type 2 rows show only the star row, with no tag and no listener.
        if (align == 2) {
            holder.showStarItem();
        } else {

            int slot = holder.bindItem(position, align, (String) map.get("info"), (String) map.get("address"));

            // All three slots get the position tag, so the shared listener can find the row
            // whichever slot is visible.
            holder.whiteItem.setTag(Integer.valueOf(position));
            holder.grayItem.setTag(Integer.valueOf(position));
            holder.clearHistory.setTag(Integer.valueOf(position));

            holder.setSlotClickListener(slot, clickListener);
        }
        return convert;
    }
}
