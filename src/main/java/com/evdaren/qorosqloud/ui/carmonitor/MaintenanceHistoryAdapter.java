/*
 * Shows maintenance orders as a timeline. Each order is wrapped in a CarLocationState, which also
 * carries the dealer address and phone once they are loaded. getView fills a recycled row from the
 * order, expands only the first row, requests that row's dealer details through DealerInfoCallback
 * and wires its phone field to DialClickListener. Every row opens its order's detail screen
 * through OpenDetailClickListener, which reads the row index stored as the root layout's tag. The
 * status icon and its connecting line depend on whether the row is first, middle or last.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.DealerDetailRequest;
import com.evdaren.qorosqloud.response.MaintenanceOrder2;
import com.evdaren.qorosqloud.ui.views.myCar.MaintenanceHistoryIconView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaintenanceHistoryAdapter extends BaseAdapter {
    /**
     * One shared listener serves all rows, since it reads the number from whichever view was
     * clicked.
     */
    private View.OnClickListener dialListener = new DialClickListener(this);
    Context context;
    /**
     * Holds one CarLocationState per order, in the order added; it stays null until the first
     * non-empty addEntries.
     */
    List entries;
    private LayoutInflater inflater;

    public MaintenanceHistoryAdapter(Context context, LayoutInflater inflater, List list) {
        this.context = context;
        this.inflater = inflater;
        addEntries(list);
    }

    /**
     * Writes the status text into both costView and noteView and picks an icon. Row 0 (center
     * true) gets a stage icon; other rows get a tick, or ico_wrong for statuses 4 and 6. Unknown
     * statuses leave both texts as they were and return 0.
     */
    public int applyStatusIcon(boolean center, MaintenanceOrder2 order, MaintenanceViewHolder holder) {

        int icon = 0;
        int status = order.getStatus();

        switch (status) {
            case 0:
                holder.costView.setText(R.string.mainten_status_appointment_submitted);
                holder.noteView.setText(R.string.mainten_status_appointment_submitted);
                icon = (center ? R.drawable.ico_upload_s : R.drawable.icon_tick2);
                break;
            case 1:
                holder.costView.setText(R.string.mainten_status_dms_accept);
                holder.noteView.setText(R.string.mainten_status_dms_accept);
                icon = (center ? R.drawable.ico_confirm : R.drawable.icon_tick2);
                break;
            case 2:
                holder.costView.setText(R.string.mainten_status_dms_maintening);
                holder.noteView.setText(R.string.mainten_status_dms_maintening);
                icon = (center ? R.drawable.ico_repair : R.drawable.icon_tick2);
                break;
            case 3:
                holder.costView.setText(R.string.mainten_status_ready_for_taking);
                holder.noteView.setText(R.string.mainten_status_ready_for_taking);
                icon = (center ? R.drawable.ico_key : R.drawable.icon_tick2);
                break;
            case 4:
                holder.costView.setText(R.string.mainten_status_user_cancel);
                holder.noteView.setText(R.string.mainten_status_user_cancel);
                icon = (center ? R.drawable.ico_upload_s : R.drawable.ico_wrong);
                break;
            case 5:
                holder.costView.setText(R.string.mainten_status_finished);
                holder.noteView.setText(R.string.mainten_status_finished);
                icon = (center ? R.drawable.ico_end : R.drawable.icon_tick2);
                break;
            case 6:
                holder.costView.setText(R.string.mainten_status_dms_refuse);
                holder.noteView.setText(R.string.mainten_status_dms_refuse);
                icon = (center ? R.drawable.ico_confirm0 : R.drawable.ico_wrong);
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * The timestamp is in seconds, e.g. 86400 is one day after the epoch, and it is formatted with
     * the given pattern in the default locale and time zone.
     */
    public String formatDate(long timestamp, String format) {
        return new SimpleDateFormat(format).format(new Date(1000L * timestamp));
    }

    /**
     * Notifies only when something was removed, so clearing an empty list causes no redraw.
     */
    public void clearEntries() {
        if (entries != null && !entries.isEmpty()) {
            entries.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Requests dealer details for a row until the callback marks it loaded; each call made before
     * then sends another request.
     */
    public void loadDealerName(int position) {
        CarLocationState state = (CarLocationState) entries.get(position);
        if (!state.loaded) {
            MaintenanceOrder2 entry = state.dataSource;
            DealerDetailRequest request = new DealerDetailRequest(context);
            request.setDealerNo(entry.getDealerNo());
            request.setCallback(new DealerInfoCallback(this, position));
            request.execute();
        }
    }

    /**
     * The listener finds the order through the view's tag, which getView sets just before this
     * call.
     */
    public void bindDetailClick(int position, View view) {
        view.setOnClickListener(new OpenDetailClickListener(this));
    }

    /**
     * center selects the centered icon style; the line colour is always grey.
     */
    public void setIconState(MaintenanceHistoryIconView iconView, boolean center, int iconRes) {
        if (center) {
            iconView.setCenterIcon(true);
        } else {
            iconView.setCenterIcon(false);
        }
        iconView.setIconResource(iconRes);
        iconView.setLineColorRes(R.color.grey);
    }

    /**
     * Inverts first, so row 0 gets setCenterIcon(false) and every later row gets true.
     */
    public void setIconStateAndLine(MaintenanceHistoryIconView iconView, boolean first, int iconRes, int lineMode) {
        setIconState(iconView, !first, iconRes);
        iconView.setLineMode(lineMode);
    }

    /**
     * Appends one wrapper per order and redraws; null or empty input changes nothing. Every
     * element must be a MaintenanceOrder2 for the loop's cast to succeed.
     */
    public void addEntries(List list) {
        if (list != null && !list.isEmpty()) {
            if (entries == null) {
                entries = new ArrayList();
            }
            for (MaintenanceOrder2 o : (List<MaintenanceOrder2>) list) {
                CarLocationState carLocationState = new CarLocationState(this);
                carLocationState.dataSource = o;
                entries.add(carLocationState);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Stays zero until a non-empty addEntries has created the list.
        if (entries == null || entries.isEmpty()) {
            return 0;
        }
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MaintenanceViewHolder holder;
        // Only a new row inflates and caches its views; a recycled row reuses the holder from its
        // tag.
        if (view == null) {
            holder = new MaintenanceViewHolder(this);
            View view2 = inflater.inflate(R.layout.list_item_maintenance_history, null);

            holder.rootLayout = (ViewGroup) view2.findViewById(R.id.item_layout);
            holder.expandedPanel = (ViewGroup) view2.findViewById(R.id.dearler_layout);
            holder.collapsedPanel = (ViewGroup) view2.findViewById(R.id.dearler_info_layout);
            holder.historyIcon = (MaintenanceHistoryIconView) view2.findViewById(R.id.history_title_icon_view);
            holder.footerLayout = (ViewGroup) view2.findViewById(R.id.bottom_line_layout);

            holder.titleView = (TextView) view2.findViewById(R.id.date_text);
            holder.dateView = (TextView) view2.findViewById(R.id.title_name);
            holder.mileageView = (TextView) view2.findViewById(R.id.title_cost);
            holder.costView = (TextView) view2.findViewById(R.id.title_state);

            holder.noteView = (TextView) view2.findViewById(R.id.title_info_state);
            holder.statusView = (TextView) view2.findViewById(R.id.title_info_time);
            holder.priceView = (TextView) view2.findViewById(R.id.title_info_name);
            holder.countView = (TextView) view2.findViewById(R.id.title_info_address);
            holder.detailView = (TextView) view2.findViewById(R.id.title_info_phone);

            view2.setTag(holder);
            view = view2;
        } else {
            holder = (MaintenanceViewHolder) view.getTag();
        }

        // The texts below are set on every bind, overwriting what the previous order left in a
        // recycled row.
        MaintenanceOrder2 entry = ((CarLocationState) entries.get(position)).dataSource;

        //history title
        holder.titleView.setText(formatDate(entry.getReserveTime(),
                context.getString(R.string.date_string) + "\nyyyy"));
        //history subtitle
        holder.dateView.setText(context.getString(R.string.wipers_replacement));
        holder.mileageView.setText("RMB " + entry.getVatPrice());
        holder.statusView.setText(formatDate(entry.getReserveTime(), context.getString(R.string.mainten_detail_time)));
        holder.priceView.setText(context.getString(R.string.wipers_replacement));
        holder.countView.setText(((CarLocationState) entries.get(position)).address);
        holder.detailView.setText(((CarLocationState) entries.get(position)).subtitle);

        boolean isSpecial = false;
        // Only row 0 is expanded, fetches its dealer details and makes its phone number dialable.
        if (position == 0) {
            isSpecial = true;
            holder.setPanelState(isSpecial);
            loadDealerName(position);
            holder.detailView.setOnClickListener(dialListener);
        } else {
            holder.setPanelState(isSpecial);
        }

        // OpenDetailClickListener uses this tag as the index for finding the order.
        holder.rootLayout.setTag(position);
        bindDetailClick(position, holder.rootLayout);

        holder.footerLayout.setVisibility(View.VISIBLE);
        // line mode of the status icon: 0 first row, 1 middle rows, 2 last row
        int hl_flag = 0;
        // The last row also hides its bottom line. With a single row, position 0 matches first, so
        // that row gets mode 0 and keeps its bottom line.
        if (position == 0) {
            hl_flag = 0;
        } else if (position == this.getCount() - 1) {
            hl_flag = 2;
            holder.footerLayout.setVisibility(View.GONE);
        } else {
            hl_flag = 1;
        }
        setIconStateAndLine(holder.historyIcon, isSpecial, this.applyStatusIcon(isSpecial, entry, holder), hl_flag);
        return view;
    }

}
