/*
 * A map options dialog anchored to the top of the screen at full width. It offers traffic and
 * parking overlay toggles, a choice of normal or satellite map, a city row, a first item row and a
 * close button. The constructor at once sends a ServiceOrderRequest. MapInfoCallback hands the
 * returned services to applyInfoItems, which decides whether parking is enabled and reveals the
 * buttons. Clicks are reported to MapSettingsListener and saved through AppSettings. onCreate
 * loads the saved state, replacing any values given to the setters before creation.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ServiceOrderRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.ServiceRecord;

import java.util.ArrayList;

public class MapSettingsDialog extends Dialog implements View.OnClickListener {
    /**
     * All four are looked up, but only firstItem gets a click listener.
     */
    private ViewGroup firstItem, secondItem, thirdItem, fourthItem;

    private ImageButton closeButton;

    private Button trafficButton, parkingButton;

    private ImageView normalMapIcon, satelliteMapIcon;

    private ImageView normalMapTick, satelliteMapTick;

    private TextView cityNameView;

    private MapSettingsListener listener;

    /**
     * Mirror the selected state of the two buttons; onCreate loads them from AppSettings.
     */
    private boolean trafficOn = false, parkingOn = false;

    private boolean normalMapSelected = true;

    private boolean pendingFlag = true;

    /**
     * Decide whether a toggle click acts or shows the unavailable tip. Parking starts disabled
     * until a service list contains id 4.
     */
    private boolean trafficEnabled = true, parkingEnabled = false;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * request is sent here, so its response may arrive before or after onCreate.
     */
    public MapSettingsDialog(Context context, int theme) {
        super(context, theme);
        setOwnerActivity((Activity) context);
        requestCityInfo();
    }

    private void requestCityInfo() {
        ServiceOrderRequest request = new ServiceOrderRequest(getContext());
        request.setChinese(NetUtils.isChineseLocale());
        // The callback routes a successful response back into applyInfoItems.
        request.setListener(new MapInfoCallback(this));
        request.send();
    }

    /**
     * Each call resets the flags first, so parking is enabled only if the latest list contains id
     * 4. For example, a list with ids 2 and 4 reveals both buttons and sets parkingEnabled; an
     * empty list leaves parking disabled.
     */
    void applyInfoItems(ArrayList<ServiceRecord> itemList) {
        
        trafficEnabled = true;
        parkingEnabled = false;
        
        for (int i = 0; i < itemList.size(); i++) {
            switch (itemList.get(i).getServiceId()) {
            case 2:
                showTrafficInfo(true);
                break;
            case 4:
                showParkingInfo(true);
                parkingEnabled = true;
                break;
            default:
                break;
            }
        }
        // Reapplies the top, full-width placement once the service response has been handled.
        setWindowPosition(0, 0);
    }

    /**
     * Non-cancelable notice shown when a disabled toggle is clicked.
     */
    private void showUnavailableTip() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitleResource(R.string.dialog_tips);
        dialog.setMessageResource(R.string.dialog_map_content);
        dialog.setCancelable(false);
        dialog.setConfirmButton(R.string.back, new DismissClickListener(this));
        dialog.show();
    }

    /**
     * Does nothing until onCreate has bound trafficButton. After that, it hides the info text and
     * arrow and shows the button.
     */
    private void showTrafficInfo(boolean exists) {
        if (trafficButton != null) {
            TextView trafficInfo = (TextView) findViewById(R.id.traffic_info);
            ImageView trafficArrow = (ImageView) findViewById(R.id.traffic_arr);
            trafficInfo.setVisibility(View.GONE);
            trafficArrow.setVisibility(View.GONE);
            trafficButton.setVisibility(View.VISIBLE);
        }
    }

    private void showParkingInfo(boolean exists) {
        if (parkingButton != null) {
            TextView parkingInfo = (TextView) findViewById(R.id.parking_info);
            ImageView parkingArrow = (ImageView) findViewById(R.id.parking_arr);
            parkingInfo.setVisibility(View.GONE);
            parkingArrow.setVisibility(View.GONE);
            parkingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the window at the top centre, stretched to full width; x and y offset it from there.
     */
    public void setWindowPosition(int x, int y) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setListener(MapSettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Needs onCreate to have bound cityNameView.
     */
    public void setCityName(String nameString) {
        cityNameView.setText(nameString);
    }

    /**
     * Values set before onCreate are replaced there by the stored settings.
     */
    public void setTrafficOn(boolean trafficOn) {
        this.trafficOn = trafficOn;
    }

    public void setParkingOn(boolean parkingOn) {
        this.parkingOn = parkingOn;
    }

    public void setNormalMap(boolean normalMapSelected) {
        this.normalMapSelected = normalMapSelected;
    }

    /**
     * Resets both icons to their unselected images and hides both ticks, then highlights the
     * chosen one, so exactly one tick is visible.
     */
    public void setMapType(boolean normalMapOn) {
        normalMapTick.setVisibility(View.GONE);
        satelliteMapTick.setVisibility(View.GONE);
        normalMapIcon.setImageResource(R.drawable.map0);
        satelliteMapIcon.setImageResource(R.drawable.satellite0);
        if (normalMapOn) {
            normalMapIcon.setImageResource(R.drawable.map1);
            normalMapTick.setVisibility(View.VISIBLE);
        } else {
            satelliteMapIcon.setImageResource(R.drawable.satellite1);
            satelliteMapTick.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.traffic_btn:
            // While disabled, the click shows the tip and changes no state.
            if (!trafficEnabled) {
                showUnavailableTip();
                break;
            }

            EventTracker.trackEvent(getContext(), "Click traffic button at plan trip");
            // The button's selected state is the source of truth for the toggle, and it flips on
            // every enabled click.
            trafficButton.setSelected(!trafficButton.isSelected());
            if (listener != null) {
                trafficOn = trafficButton.isSelected();
                listener.onTrafficToggled(trafficOn);
            }
            // Persists the value even when no listener is set.
            AppSettings.saveMapTraffic(getContext(), trafficOn);
            break;
        case R.id.parking_btn:
            if (!parkingEnabled) {
                showUnavailableTip();
                break;
            }
            EventTracker.trackEvent(getContext(), "Click Parking button at plan trip");
            parkingButton.setSelected(!parkingButton.isSelected());
            if (listener != null) {
                parkingOn = parkingButton.isSelected();
                listener.onParkingToggled(parkingOn);
            }
            AppSettings.saveMapPark(getContext(), parkingOn);
            break;
        // Updates the icons immediately, then notifies the listener and saves the mode.
        case R.id.map_normal_icon:
            setMapType(true);
            if (listener != null) {
                normalMapSelected = true;
                listener.onNormalMapSelected();
            }
            AppSettings.saveMapMode(getContext(), normalMapSelected);
            break;
        case R.id.map_satellite_icon:
            setMapType(false);
            if (listener != null) {
                normalMapSelected = false;
                listener.onSatelliteSelected();
            }
            AppSettings.saveMapMode(getContext(), normalMapSelected);
            break;
        // Only the first item row reports a click.
        case R.id.item1:
            if (listener != null)
                listener.onFirstItemSelected();
            break;
        case R.id.btn_close:
            // cancel, unlike dismiss, also notifies any cancel listener.
            cancel();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_amap_layout);

        firstItem = (ViewGroup) findViewById(R.id.item1);
        secondItem = (ViewGroup) findViewById(R.id.item2);
        thirdItem = (ViewGroup) findViewById(R.id.item3);
        fourthItem = (ViewGroup) findViewById(R.id.item4);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        trafficButton = (Button) findViewById(R.id.traffic_btn);
        parkingButton = (Button) findViewById(R.id.parking_btn);
        normalMapIcon = (ImageView) findViewById(R.id.map_normal_icon);
        satelliteMapIcon = (ImageView) findViewById(R.id.map_satellite_icon);
        normalMapTick = (ImageView) findViewById(R.id.icon_tick_map_normal);
        satelliteMapTick = (ImageView) findViewById(R.id.icon_tick_map_satellite);
        cityNameView = (TextView) findViewById(R.id.tv_city_name);

        closeButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        parkingButton.setOnClickListener(this);
        normalMapIcon.setOnClickListener(this);
        satelliteMapIcon.setOnClickListener(this);

        firstItem.setOnClickListener(this);

        // Saved settings override the values given to the setters before creation.
        normalMapSelected = AppSettings.isMapMode(getContext());
        trafficOn = AppSettings.isMapTraffic(getContext());
        parkingOn = AppSettings.isMapPark(getContext());

        trafficButton.setSelected(trafficOn);
        parkingButton.setSelected(parkingOn);

        setMapType(normalMapSelected);

        String lastCity = AppSettings.getCity(getContext());
        // An absent or empty stored city falls back to the national label.
        if (lastCity == null || lastCity.equals("")) {
            lastCity = getContext().getResources().getString(R.string.national);
        }
        cityNameView.setText(lastCity);

        // Reveals both buttons once the views exist; the enabled flags then govern what a click
        // does.
        showTrafficInfo(trafficEnabled);
        showParkingInfo(parkingEnabled);
        setWindowPosition(0, 0);
    };

    @Override
    public void show() {
        super.show();
    }

}
