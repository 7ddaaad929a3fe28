/*
 * Drives a settings list of three PageItem rows (car info, car location, geofence area) followed
 * by a back-to-top row. Responses arriving through the setters and through onData and onItem
 * rewrite these rows' titles and texts. Geofence and vehicle-status responses also start a
 * RegeoRequest for their coordinates, and its callback receives this adapter. getView binds each
 * row and embeds an item's own view when it has one. onItemClick opens ActivityCarDetails only
 * after car info has arrived, handing over the responses through HashtableCache keyed by this
 * adapter's toString().
 */
package com.evdaren.qorosqloud.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.adapter.LabeledPageItem;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DataCallback, ItemCallback, ApiMarker, EventMarker {

    /**
     * iconIds and titleIds are matched by index. onItemClick also compares a row's drawable
     * against iconIds to tell which row was tapped.
     */
    private static final int[] iconIds = {R.drawable.ps_icon_info, R.drawable.icon_car_location0, R.drawable.icon_area};

    private static final int[] titleIds = {R.string.setting_car_info, R.string.car_monitor_current, R.string.car_monitor_area};

    private LayoutInflater inflater;

    ArrayList items;
    Context context;

    private Fragment fragment;

    private VehicleInfoResponse carInfo;
    ShowCarLocationResponse showLocationInfo;
    GeofenceResponse geofenceInfo;

    private VehicleStatus deviceLocation;

    private RegeoRequest createLocationRequest(LatLng latlng, ResultCallback callback) {
        RegeoRequest request = new RegeoRequest(context);
        request.setLatitude(latlng.latitude);
        request.setLongitude(latlng.longitude);
        request.setCallback(callback);
        return request;
    }


    public SettingsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initItems();
    }

    private void initItems() {
        items = new ArrayList();

        PageItem pageitem = new PageItem();
        // The drawable goes into setLabelResId and the string into setIconResId. getView reads
        // them back in the same crossed way, so both places must change together.
        pageitem.setLabelResId(iconIds[0]);
        pageitem.setIconResId(titleIds[0]);
        // The order value is the right-arrow drawable shown in infoButton. A value of -1 would
        // hide the button in getView.
        pageitem.setOrder(R.drawable.arr);

        items.add(pageitem);

        // Rows 1 and 2 are LabeledPageItem, because the geofence and location setters cast them to
        // set their right-hand text.
        pageitem = new LabeledPageItem();
        pageitem.setLabelResId(iconIds[1]);
        pageitem.setIconResId(titleIds[1]);
        pageitem.setOrder(R.drawable.arr);
        items.add(pageitem);

        pageitem = new LabeledPageItem();
        pageitem.setLabelResId(iconIds[2]);
        pageitem.setIconResId(titleIds[2]);
        pageitem.setOrder(R.drawable.arr);

        items.add(pageitem);

    }

    // Only probes the item; the check itself has no effect
    public void ensureItemLoaded(int position) {
        // A null item throws NullPointerException here, and getItem catches it.
        if (((PageItem) items.get(position)).getView() != null || !(items.get(position) instanceof Dismissible)
                || ((Dismissible) items.get(position)).isDismissible()) {
        }
    }

    public void setFragment(Fragment baseFragment) {
        fragment = baseFragment;
    }

    public void setGeofenceInfo(GeofenceResponse response) {
        // A response is accepted when it is non-null and either nothing is held yet or it is not
        // from cache. A cached response never replaces a held one.
        if (response != null && (geofenceInfo == null || !response.isFromCache())) {
            geofenceInfo = response;

            // The radius is cast to int and then divided by 1000, so 2500 shows as 2.
            // setLoading(true) makes getView show this text instead of "off".
            if (geofenceInfo.isOpen()) {
                ((LabeledPageItem) items.get(2)).setText(String.format(context.getString(R.string.km_int), Integer.valueOf((int) geofenceInfo.getRadius() / 1000)));
                ((LabeledPageItem) items.get(2)).setLoading(true);
            } else {
                ((LabeledPageItem) items.get(2)).setText((String) null);
                ((LabeledPageItem) items.get(2)).setLoading(false);
                ((LabeledPageItem) items.get(2)).setTitle(Html.fromHtml(context.getString(R.string.setting_geofencing_close)));
            }
            // The lookup runs whether the geofence is open or closed.
            createLocationRequest(new LatLng(geofenceInfo.getLatitude(), geofenceInfo.getLongitude()), new LocationStatusCallback(this)).execute();
        }
    }

    public void setShowLocationInfo(ShowCarLocationResponse response) {
        if (response != null && (showLocationInfo == null || !response.isCached())) {
            showLocationInfo = response;
            // Only the closed case changes rows. It rewrites row 1's title and also row 2's title
            // and text.
            if (!showLocationInfo.isShowCarLocation()) {
                ((PageItem) items.get(1)).setTitle(context.getString(R.string.setting_show_location_closed));
                ((PageItem) items.get(2)).setTitle(Html.fromHtml(context.getString(R.string.show_location_closed)));
                ((LabeledPageItem) items.get(2)).setText(context.getString(R.string.off));
            }
        }

    }

    @Override
    public void onData(VehicleInfoResponse response) {
        if (response != null && (carInfo == null || !response.isCached())) {
            carInfo = response;
            // Chinese locale uses the localized fields and any other locale uses the En fields.
            // Both join model, trim, engine and transmission with "/".
            String modelInfo = NetUtils.isChineseLocale() ? (new StringBuilder(String.valueOf(response.getModel()))).append("/")
                    .append(response.getTrim()).append("/").append(response.getEngine()).append("/")
                    .append(response.getTransmission()).toString() : (new StringBuilder(String.valueOf(response.getModelEn()))).append("/")
                    .append(response.getTrimEn()).append("/").append(response.getEngineEn()).append("/")
                    .append(response.getTransmissionEn()).toString();
            // The car_binding format receives the model string and the VIN from AppSettings, and
            // the result is parsed as HTML.
            String infoStr = String.format(context.getString(R.string.car_binding), modelInfo, AppSettings.getVin(context));
            ((PageItem) items.get(0)).setTitle(Html.fromHtml(infoStr));
        }
    }

    @Override
    public void onItem(VehicleStatus response) {
        // Uses the same fresh-or-first rule as the other setters. An accepted status starts a
        // lookup of its coordinates with LocationResultListener.
        if (response != null && (deviceLocation == null || !response.isFromCache())) {
            deviceLocation = response;
            createLocationRequest(new LatLng(deviceLocation.getLat(), deviceLocation.getLng()), new LocationResultListener(this)).execute();
        }
    }

    @Override
    public int getCount() {
        // setting items plus the back-to-top row
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // A NullPointerException from the probe is swallowed, and the item is still returned.
        try {
            ensureItemLoaded(position);
        } catch (NullPointerException e) {
            return items.get(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    // the last row is the back-to-top row
    @Override
    public int getItemViewType(int index) {
        // With three items the count is 4, so index 3 has type 1.
        return (index == getCount() - 1) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        ItemHolder holder = null;
        int type = getItemViewType(position);

        // Back-to-top rows have no holder and are returned before any binding, whether they are
        // new or recycled.
        if (convertView == null) {
            switch (type) {
                case 0:// info setting
                    holder = new ItemHolder(this);
                    convert = inflater.inflate(R.layout.tab_content_setting_list_item, null);
                    holder.iconView = ((ImageView) convert.findViewById(R.id.image_title));
                    holder.titleView = ((TextView) convert.findViewById(R.id.textView_title));

                    holder.subtitleView = ((TextView) convert.findViewById(R.id.view_content));
                    holder.infoButton = (ImageView) convert.findViewById(R.id.iv_info_btn);
                    holder.rightView = ((TextView) convert.findViewById(R.id.tv_right));
                    holder.contentView = ((ImageView) convert.findViewById(R.id.iv_ap));
                    convert.setTag(holder);
                    break;
                case 1:// back to top
                    convert = inflater.inflate(R.layout.list_item_backtotop, null);
                    return convert;
                default:
                    break;
            }
        } else if (1 == type) {
            return convert;
        } else {
            holder = (ItemHolder) convert.getTag();
        }
        // The row layout keeps its first three children. Anything beyond them is an item view
        // embedded by an earlier binding and is removed so a reused row does not show another
        // item's view.
        while (((ViewGroup) convert).getChildCount() > 3) {
            ((ViewGroup) convert).removeViewAt(((ViewGroup) convert).getChildCount() - 1);
        }

        PageItem pageItem = (PageItem) getItem(position);

        holder.iconView.setImageResource(pageItem.getLabelResId());
        // getIconResId holds the title string, and it is shown upper-cased.
        holder.titleView.setText(context.getString(pageItem.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);

        if (pageItem.getOrder() == -1) {
            holder.infoButton.setVisibility(View.GONE);
        } else {
            holder.infoButton.setImageResource(pageItem.getOrder());
            holder.infoButton.setVisibility(View.VISIBLE);
        }

        if (pageItem instanceof TextHolder) {
            holder.rightView.setVisibility(View.VISIBLE);

            // When loading, the row shows its text, or "on" when the text is null. When not
            // loading, it always shows "off".
            if (((TextHolder) pageItem).isLoading()) {

                String content = ((TextHolder) pageItem).getText();
                if (content != null) {
                    holder.rightView.setText(content);
                } else {
                    holder.rightView.setText(R.string.on);
                }
            } else {
                holder.rightView.setText(R.string.off);
            }
        } else {
            holder.rightView.setVisibility(View.GONE);
        }

        if (pageItem.getView() != null) {
            // The item view is detached from any previous parent first, because a view can belong
            // to only one parent. It then takes the place of the subtitle.
            if (pageItem.getView().getParent() != null) {
                ((ViewGroup) (pageItem.getView().getParent())).removeView(pageItem.getView());
            }

            holder.subtitleView.setVisibility(View.GONE);

            ((ViewGroup) convert).addView(pageItem.getView());

        } else {
            holder.subtitleView.setText(pageItem.getTitle());
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
        return convert;
    }

    @Override
    public int getViewTypeCount() {
        // One type covers the setting rows and the other the back-to-top row, so ListView recycles
        // each kind separately.
        return 2;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {

        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                // Setting rows do nothing until onData has stored car info.
                if (carInfo != null) {

                    Intent intent = new Intent(context, ActivityCarDetails.class);

                    if (((PageItem) getItem(position)).getLabelResId() == iconIds[0]) {

                        SurveyManager.onLocationVisited(context, "PSC1");
                    }

                    // Taps on the location and geofence rows also add "bottom" = true to the
                    // intent.
                    if (((PageItem) getItem(position)).getLabelResId() == iconIds[1]) {
                        SurveyManager.onLocationVisited(context, "PSC2");
                        intent.putExtra("bottom", true);
                    }

                    if (((PageItem) getItem(position)).getLabelResId() == iconIds[2]) {
                        SurveyManager.onLocationVisited(context, "PSC3");
                        intent.putExtra("bottom", true);
                    }

                    // The same toString() key goes in the "dtus" extra and in the three
                    // HashtableCache entries, so the opened activity can look them up. The
                    // location and geofence entries may still be null.
                    intent.putExtra("dtus", toString());

                    HashtableCache.put(toString(), context.getString(R.string.DATA_OBJ_GEOFENCING_INFO), geofenceInfo);
                    HashtableCache.put(toString(), context.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), showLocationInfo);
                    HashtableCache.put(toString(), context.getString(R.string.DATA_OBJ_CARINFO), carInfo);
                    // setFragment must have been called before this point, and the result returns
                    // to that fragment.
                    fragment.startActivityForResult(intent, 4096);
                }
                break;
            case 1:// back to top
                // Older Android versions jump to the top with scrollTo, and newer ones
                // smooth-scroll to position 0. This case falls through to default, which does
                // nothing.
                if (AppUtils.isOldAndroid()) {
                    ((AbsListView) adapterview).scrollTo(0, 0);
                } else {
                    ((AbsListView) adapterview).smoothScrollToPositionFromTop(0, 0);
                }
            default:
                break;
        }
    }

}
