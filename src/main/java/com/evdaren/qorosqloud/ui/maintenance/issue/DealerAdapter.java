/*
 * Binds the dealer maps held by ChooseDealerFragment to list rows, reading and writing that
 * fragment's dealers list directly instead of keeping its own copy. getView fills a recycled
 * DealerViewHolder with the name and address for the current locale, the distance in kilometres,
 * the phone and the checkbox. It then attaches a CheckClickListener for selection and a
 * CallClickListener on the phone text. Selection lives in each map's checked entry, which
 * clearChecks, setChecked and findCheckedIndex read and change. Callers must call
 * notifyDataSetChanged afterwards to redraw.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;

import java.util.Map;

class DealerAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    final ChooseDealerFragment fragment;

    public DealerAdapter(ChooseDealerFragment fragment,
            LayoutInflater inflater, Context context) {
        super();
        this.fragment = fragment;
        this.inflater = inflater;
        this.context = context;
    }

    private void bindCheckListener(View view, int position){
        view.setOnClickListener(new CheckClickListener(this, position));
    }

    final void clearChecks() {
        for (int i = 0; i < fragment.dealers.size(); i++) {
            setChecked(false, i);
        }

    }

    /**
     * Returns the index of the first checked row, or -1 when none is checked or the list is empty.
     */
    public int findCheckedIndex() {
        for (int i = 0; i < fragment.dealers.size(); i++) {
            if ((Boolean) ((Map) fragment.dealers.get(i)).get("checked")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The distance is divided by 1000f before formatting, so 2500 is passed to km_float as 2.5.
     */
    public String formatDistance(int distence) {
        return fragment.getResources().getString(R.string.km_float, distence/1000f);
    }

    public void bindCallListener(View view, String phone) {
        view.setOnClickListener(new CallClickListener(this, phone));
    }

    /**
     * Writes the flag into the row's map and puts that same map back at the same index, so list
     * order and size stay unchanged.
     */
    public void setChecked(boolean check, int postion) {
        Map map = (Map) fragment.dealers.get(postion);
        map.put("checked", check);
        fragment.dealers.remove(postion);
        fragment.dealers.add(postion, map);
    }

    @Override
    public int getCount() {
        // dealers is null until the fragment's onCreateView runs, so the list reports no rows
        // before then.
        return fragment.dealers == null ? 0 : fragment.dealers.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.dealers == null ? null : fragment.dealers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealerViewHolder holder;
        // Rows are inflated only when there is no view to recycle; recycled views carry their
        // holder in the tag.
        if (convertView == null) {
            holder = new DealerViewHolder(fragment);

            convertView = inflater.inflate(R.layout.item_list_choose_dearler,
                    null);
            holder.layout = (ViewGroup) convertView.findViewById(R.id.item_layout);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.dearler_state_text);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.dearler_name_text);
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.dearler_distance_text);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.dearler_address_text);
            holder.phoneText = (TextView) convertView
                    .findViewById(R.id.dearler_phone_text);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.choose_check_box);
            holder.divider = (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (DealerViewHolder) convertView.getTag();
        }

        boolean isChecked = (Boolean) ((Map) fragment.dealers.get(position)).get("checked");
        Map map = (Map) fragment.dealers.get(position);
        if(NetUtils.isChineseLocale()){
            holder.nameText.setText(map.get("name").toString());
        }else{
            holder.nameText.setText(map.get("name_en").toString());
        }
        // The cast requires the distance entry to hold an Integer.
        holder.distanceText.setText(formatDistance((Integer) map.get("distance")));
        if(NetUtils.isChineseLocale()){
            holder.addressText.setText(map.get("address").toString());
        }else{
            holder.addressText.setText(map.get("address_en").toString());
        }

        holder.phoneText.setText(map.get("phone").toString());
        holder.checkBox.setChecked(isChecked);
        holder.applyRowColor(position, convertView);
        // Listeners are rebound on every call because a recycled view may have shown a different
        // position.
        bindCheckListener(holder.layout, position);
        bindCallListener(holder.phoneText, holder.phoneText.getText().toString());
        boolean isDefault = (Boolean) map.get("default");
        boolean isLast = (Boolean) map.get("last");
        holder.stateText.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.GONE);
        // Default takes priority over fastest: a dealer flagged both shows only the default label,
        // and one flagged neither hides the label.
        if(isDefault){
            holder.stateText.setText(R.string.default_dear_text);
        }else if(isLast){
            holder.stateText.setText(R.string.fastest_dear_text);

        }else{
            holder.stateText.setVisibility(View.GONE);
        }


        return convertView;
    }

}
