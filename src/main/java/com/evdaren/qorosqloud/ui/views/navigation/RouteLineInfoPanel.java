/*
 * Builds and owns the route info panel. It inflates the layout and keeps the rows as maps that
 * RouteItemAdapter renders. It switches between that list and a web page shown when there is no
 * service. Type 1 rows carry the arrival time and notify value read and written by the setLast*,
 * getLast* and getArriveTime methods, and type 4 marks the pending row. Arrival times are kept as
 * text in "M/d/yyyy   HH:mm" so they can be parsed back.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.dialog.DateTimePickerDialog;
import com.evdaren.qorosqloud.ui.utils.AppLog;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteLineInfoPanel {
    Context context;
    private LayoutInflater inflater;
    private View rootView;
    boolean listShown = false;
    boolean flagEnabled = false;
    List<Map> items;
    RouteItemAdapter adapter;
    Map pendingItem;
    private DateTimePickerDialog timePickerDialog;
    OnRouteUpdateListener listener;

    private InSerListView listView;
    private ViewGroup noServiceLayout;


    /**
     * Static, so every panel and seek bar shares the same notify range of minValue to maxValue.
     */
    static int minValue = 0;
    static int maxValue = 60;

    private int defaultNotify = 5;

    public RouteLineInfoPanel(Context context, LayoutInflater inflater) {
        super();
        this.context = context;
        this.inflater = inflater;
        rootView = inflater.inflate(
                R.layout.view_rouate_line_list_info_layout, null);

        // The rows list exists before the adapter is created from this panel.
        items = new ArrayList();
        initListView();

        noServiceLayout = (ViewGroup) rootView.findViewById(R.id.noServiceLayout);
        noServiceLayout.addView(createNoServiceView());

        noServiceLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    void showTimePicker(int i, Date date) {
        // A second request while a picker is already showing is ignored.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based and is passed through as is; ArriveTimeSetListener adds 1
        // when it builds the text.
        timePickerDialog = new DateTimePickerDialog(context,
                new ArriveTimeSetListener(this, i), cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

        timePickerDialog.show();
    }

    private Map buildItemMap(int type, int state, String rd_name,
            String distance, String time, String target_time, int notify,
            int counter) {

        Map map = new HashMap();
        map.put("type", type);

        map.put("state", state);

        // Missing names and distances become empty strings, but "time" is left out entirely when
        // null or empty, so readers may get null for it.
        if (rd_name == null) {
            map.put("rd_name", "");
        } else {
            map.put("rd_name", rd_name);
        }

        if (distance == null) {
            map.put("distance", "");
        } else {
            map.put("distance", distance);
        }

        if (time != null && !time.equals("")) {

            map.put("time", time);

        }

        // "arrive_time" is always present, holding "" when no target time is given.
        if (target_time == null) {
            map.remove("arrive_time");
            map.put("arrive_time", "");
        } else {
            map.remove("arrive_time");
            map.put("arrive_time", target_time);
        }

        map.put("num", counter);

        map.put("notify", notify);

        return map;
    }

    public View createNoServiceView(){
        View view = inflater.inflate(R.layout.item_navigation_no_service_layout, null);
        
        String url = context.getResources().getString(R.string.no_service_url);
        WebView webView = (WebView) view.findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webView.setHapticFeedbackEnabled(false);

        webView.setWebViewClient(new WebViewClient());

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.requestFocus();
        webView.loadUrl(url);
        
        return view;
    }
    
    public void setLastNotify(int n) {
        if (items == null || items.isEmpty()) {
            return;
        }
        
        Map map = (Map)items.get(items.size() - 1);
        // Changes only a final row of type 1; any other last row is left alone.
        if( (Integer)map.get("type") != 1)
            return;

        map.put("notify", n);

        adapter.notifyDataSetChanged();

    }

    public void addRouteItem(int type, int state, String rd_name,
            String distance, String time, String target_time, int notify,
            int counter) {
        addItem(buildItemMap(type, state, rd_name, distance, time, target_time,
                notify, counter));
    }

    public void setLastArriveTime(long beginTimeMills) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Map map = (Map)items.get(items.size() - 1);
        if( (Integer)map.get("type") != 1)
            return;

        Date date = new Date(beginTimeMills);
        // Uses the same pattern as ArriveTimeSetListener so getArriveTime can parse the result.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy   HH:mm");
        String timeStr = sdf.format(date);
        map.remove("arrive_time");
        map.put("arrive_time", timeStr);

        adapter.notifyDataSetChanged();
    }

    public void setListener(OnRouteUpdateListener listener) {
        this.listener = listener;
    }

    public void setPendingItem(String time, String free, String distance,
            String rd_name, int notify) {
        Map map = new HashMap();
        // The pending row is type 4 with state 3; it is only stored here and is not added to the
        // list.
        map.put("type", 4);
        map.put("state", 3);
        map.put("time", time);
        map.put("rd_name", rd_name);
        map.put("free", free);
        map.put("notify", 0);
        map.put("distance", distance);
        pendingItem = map;
    }

    public void addItem(Map item) {
        addItemAt(item, -1);
    }

    public void addItemAt(Map item, int position) {
        if (items == null) {
            items = new ArrayList();
        }

        // A negative or out-of-range position appends, e.g. position 5 in a three-row list adds
        // the row as the fourth.
        if (position < 0 || position >= items.size()) {
            items.add(item);
        } else {
            items.add(position, item);
        }
        adapter.notifyDataSetChanged();
    }

    public void setReserved(boolean reserved) {
    }

    public void setListShown(boolean listShown) {
        this.listShown = listShown;

        if (listShown) {
            // The adapter is refreshed before the list is made visible so it shows the current
            // rows.
            adapter.notifyDataSetChanged();
            noServiceLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noServiceLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            
        }
    }

    public void initListView() {
        listView = (InSerListView) rootView.findViewById(R.id.inSerListView1);
        adapter = new RouteItemAdapter(this, context, inflater);
        listView.setAdapter(adapter);
    }

    public void setFlagEnabled(boolean enabled) {
        flagEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isListShown() {
        return listShown;
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public void removePendingItem() {

        // Removes only the first row of type 4 and does not refresh the adapter.
        for (int i = 0; i < items.size(); i++) {
            if ((Integer) ((Map) items.get(i)).get("type") == 4) {
                items.remove(i);
                break;
            }
        }

    }

    public void clearItems() {
        items.clear();
    }

    public RouteItemAdapter getAdapter() {
        return adapter;
    }

    public int getLastNotify() {
        // Returns 1 when there are no rows; otherwise it returns the last row's "notify" value.
        int n = 1;
        if (items == null || items.size() <= 0) {
            return n;
        }

        Map map = (Map)items.get(items.size() - 1);
        n = (Integer)map.get("notify");

        return n;
    }

    /**
     * 获取到达目的地的时间。
     */
    public long getArriveTime() {
        long beginTimeMills = 0L;
        Date date;
        // The first type 1 row whose "arrive_time" parses gives the result. Rows that fail to
        // parse, such as an empty string, are logged and skipped, and 0 is returned if none
        // succeed.
        for (Map map : (List<Map>) items) {
            if( (Integer)map.get("type") != 1) {
                continue;
            }

            String dateString = (String)map.get("arrive_time");
            SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy   HH:mm");
            try {
                date = sdf.parse(dateString);
                beginTimeMills = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                AppLog.logFormat("ItemRouteLineListObject", new Object[] {"getArrivTime Format Date error."});
                continue;
            }
            break;
        }
        return beginTimeMills;
    }
}
