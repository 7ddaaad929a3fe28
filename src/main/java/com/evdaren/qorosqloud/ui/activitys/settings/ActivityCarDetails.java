/*
 * Shows and edits one vehicle's settings: VIN, image, nickname, licence plate, model text, binding
 * role, notification type and a show-car-location switch with a geofence section over a
 * display-only map. onCreate seeds fields from HashtableCache entries under the intent's "dtus"
 * key. onResume calls refreshCar, which batches server requests through RequestAssembler and skips
 * the loads whose data is already present. Each edit builds its own request and sets
 * settingsChanged, which finish reports back in the result intent. A private SharedPreferences
 * file holds pending nickname, plate, notification type and show-location values, which the load
 * methods re-send and getSavedSettingRequests turns into requests.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.BindingInfoUserRequest;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.connect.request.CarInfoUpdateRequest;
import com.evdaren.qorosqloud.connect.request.GeoNotificationRequest;
import com.evdaren.qorosqloud.connect.request.GeoNotificationRequest2;
import com.evdaren.qorosqloud.connect.request.GeofencingInfoRequest;
import com.evdaren.qorosqloud.connect.request.GeofencingRequest;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.SetShowCarLocationRequest;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.VehicleBinding;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.friend.GenderListAdapter;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.dialog.TitledListDialog;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.CarImage;

import java.util.ArrayList;

public class ActivityCarDetails extends ActivityBase {
    GeofenceResponse vehicleInfo;
    AMap aMap;
    ShowCarLocationResponse carLocationResult;
    TextView locationText;
    TextView notificationText;
    /**
     * List of VehicleBinding entries; null means not loaded yet, which makes sendRequests include
     * a binding request and makes findBoundUser return null.
     */
    ArrayList boundUsers;
    /**
     * Null until cached, restored from preferences or loaded; while null, sendRequests adds a
     * ShowCarLocationRequest and onShowMyCar ignores taps.
     */
    ShowCarLocationResponse carLocationSetting;
    ImageView locationSwitch;
    /**
     * VIN that refreshCar last loaded for; null until the first refresh, which is how refreshCar
     * tells a first load from a car switch.
     */
    private String lastAccount;
    /**
     * Null while the vehicle info is unknown, which makes sendRequests include a CarInfoRequest;
     * refreshCar resets it on a car switch.
     */
    VehicleInfoResponse carInfo;
    /**
     * Set as soon as any change request is built, even before it is sent, and on a car switch;
     * finish only returns RESULT_OK when it is true.
     */
    private boolean settingsChanged;
    String notificationType;
    private TextView vinText;
    private TextView carNameText;
    private TextView carTypeText;
    private TextView carTypeLabel;
    private TextView nickNameText;
    private TextView plateText;
    private TextView bindingText;
    private CarImage carImage;
    SeekBar seekBar;
    private View plateRow;
    private View nickNameRow;
    private ScrollView scrollView;
    /**
     * 51 entries, so indices 0 to 50 cover the range seekBar gets from setMax(50) in onCreate;
     * after the 0.0 at index 0 the values fall from 15 at index 1 to 9.6 at index 50.
     */
    float[] zoomLevels = new float[]{0.0f, 15.0f, 14f, 13.5f, 13.0f, 12.7f, 12.4f, 12.1f, 11.9f, 11.8f, 11.7f,
            11.6f, 11.5f, 11.4f, 11.3f, 11.2f, 11.1f, 11.0f, 10.85f, 10.75f, 10.7f, 10.65f, 10.6f, 10.58f, 10.55f,
            10.53f, 10.5f, 10.48f, 10.45f, 10.4f, 10.35f, 10.3f, 10.25f, 10.2f, 10.15f, 10.1f, 10.05f, 10.0f, 9.98f,
            9.95f, 9.93f, 9.9f, 9.87f, 9.85f, 9.8f, 9.78f, 9.75f, 9.72f, 9.7f, 9.68f, 9.6f};

    /**
     * Builds a reverse geocoding request for the given coordinates with a GeofenceStatusCallback;
     * the caller must send it.
     */
    RegeoRequest createGeocodeRequest(LatLng latLng) {
        RegeoRequest regeoRequest = new RegeoRequest(this);
        regeoRequest.setLatitude(latLng.latitude);
        regeoRequest.setLongitude(latLng.longitude);
        regeoRequest.setCallback(new GeofenceStatusCallback(this));
        return regeoRequest;
    }

    /**
     * Removes only the pending notification type, leaving any pending nickname, plate or
     * show-location values in place; commit writes synchronously.
     */
    void clearNotificationPref() {
        SharedPreferences.Editor editor = this.getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.remove(getString(R.string.JSO_ATT_NOTIFICATION_TYPE));
        editor.commit();
    }

    /**
     * Static so it works from any Context, not just this screen. It builds one request per pending
     * key found, so the list holds zero to three requests, and it is empty when nothing is
     * pending. The caller must send them.
     */
    public static ArrayList getSavedSettingRequests(Context context) {
        ArrayList d = new ArrayList();
        CarInfoUpdateRequest carInfoUpdateRequest = new CarInfoUpdateRequest(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.DATA_OBJ_CARINFO), Context.MODE_PRIVATE);
        // The nickname key alone decides this request; the plate is read alongside it with a null
        // default if its key is missing.
        if (sharedPreferences.contains(context.getString(R.string.JSO_ATT_NICKNAME))) {
            carInfoUpdateRequest.setNickName(sharedPreferences.getString(context.getString(R.string.JSO_ATT_NICKNAME), null));
            carInfoUpdateRequest.setLicenseNo(sharedPreferences.getString(context.getString(R.string.JSO_ATT_LICENSE_NO), null));
            carInfoUpdateRequest.setCallback(new ClearCarInfoNicknameCallback(context));
            d.add(carInfoUpdateRequest);
        }
        if (sharedPreferences.contains(context.getString(R.string.JSO_ATT_NOTIFICATION_TYPE))) {
            GeoNotificationRequest2 request = new GeoNotificationRequest2(context);
            request.setNotificationType(sharedPreferences.getString(context.getString(R.string.JSO_ATT_NOTIFICATION_TYPE), null));
            request.setListener(new ClearNotificationTypeCallback(context));
            d.add(request);
        }
        if (sharedPreferences.contains(context.getString(R.string.JSO_ATT_SHOW_CAR_LOCATION))) {
            SetShowCarLocationRequest setShowCarLocationRequest = new SetShowCarLocationRequest(context);
            setShowCarLocationRequest.setShowLocation(sharedPreferences.getBoolean(context.getString(R.string.JSO_ATT_SHOW_CAR_LOCATION), false));
            setShowCarLocationRequest.setCallback(new ClearShowCarLocationCallback(context));
            d.add(setShowCarLocationRequest);
        }
        return d;
    }

    /**
     * Builds a geofencing request with centre d, d1, radius i and on/off status flag.
     * settingsChanged is set even if the request is never sent.
     */
    final GeofencingRequest createRouteRequest(boolean flag, double d, double d1, int i) {
        settingsChanged = true;

        GeofencingRequest geofencingRequest = new GeofencingRequest(this);
        geofencingRequest.setLatitude(d);
        geofencingRequest.setLongitude(d1);
        geofencingRequest.setRadius(i);
        geofencingRequest.setStatus(flag);
        geofencingRequest.setListener(new CarDetailsEmptyCallback(this));
        return geofencingRequest;
    }

    GeoNotificationRequest2 createNotificationRequest(String type) {
        GeoNotificationRequest2 request = new GeoNotificationRequest2(this);
        request.setNotificationType(type);
        request.setListener(new CarDetailsStatusCallback(this));
        return request;
    }

    /**
     * Clears the whole car info preferences file, so every pending nickname, plate, notification
     * and show-location value is dropped together.
     */
    public static void clearCarInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Batches the loads into one assembler run, adding them in this order. The binding,
     * show-location and car info loads are skipped when their data is already held; geofencing
     * info and notification settings are always fetched. requiresCallback is passed to every
     * builder, and each builder adds its extra callback only when it is true.
     */
    private void sendRequests(boolean requiresCallback) {
        RequestAssembler assembler = new RequestAssembler(this);
        if (boundUsers == null) {
            assembler.addRequest(createBindingRequest(requiresCallback));
        }
        if (carLocationSetting == null) {
            assembler.addRequest(createPlateRequest(requiresCallback));
        }
        assembler.addRequest(createCarStatusRequest(requiresCallback));
        if (carInfo == null) {
            assembler.addRequest(createLocationRequest(requiresCallback));
        }
        assembler.addRequest(createUserUpdateRequest(requiresCallback));
        assembler.setCallback(new IgnoreResultCallback(this));
        assembler.execute();
    }

    /**
     * Builds a CarInfoRequest. The object callback is added only when requiresCallback is true;
     * the list callback is always set.
     */
    private CarInfoRequest createLocationRequest(boolean requiresCallback) {
        CarInfoRequest carInfoRequest = new CarInfoRequest(this);
        if (requiresCallback) {
            carInfoRequest.setObjectCallback(new CarDetailsLoadCallback(this));
        }
        carInfoRequest.setListCallback(new CarDetailsRefreshCallback2(this));
        return carInfoRequest;
    }

    /**
     * Same pattern for the binding list: CarStatusUpdateCallback is added only when requested, and
     * CarStatusRefreshCallback is always attached.
     */
    private BindingInfoUserRequest createBindingRequest(boolean requiresCallback) {
        BindingInfoUserRequest request = new BindingInfoUserRequest(this);
        if (requiresCallback) {
            request.setObjectCallback(new CarStatusUpdateCallback(this));
        }
        request.setListCallback(new CarStatusRefreshCallback(this));
        return request;
    }

    /**
     * Geofencing info request; the id callback is optional, and the map-with-address callback is
     * always attached.
     */
    private GeofencingInfoRequest createCarStatusRequest(boolean requiresCallback) {
        GeofencingInfoRequest requestGeofencingInfo = new GeofencingInfoRequest(this);
        if (requiresCallback) {
            requestGeofencingInfo.setIdCallback(new CarLocationMapCallback(this));
        }
        requestGeofencingInfo.setCallback(new CarLocationMapWithAddressCallback(this));
        return requestGeofencingInfo;
    }

    /**
     * Builds the ShowCarLocationRequest despite the method name; bl only controls whether the
     * parsed callback is attached.
     */
    private ShowCarLocationRequest createPlateRequest(boolean bl) {
        ShowCarLocationRequest showCarLocationRequest = new ShowCarLocationRequest(this);
        if (bl) {
            showCarLocationRequest.setParsedCallback(new CarDetailsRefreshCallback(this));
        }
        showCarLocationRequest.setResultCallback(new CarDetailsSwitchRefreshCallback(this));
        return showCarLocationRequest;
    }

    /**
     * Builds a GeoNotificationRequest; this boolean overload is distinct from the no-argument
     * createUserUpdateRequest, which builds a CarInfoUpdateRequest.
     */
    private GeoNotificationRequest createUserUpdateRequest(boolean bl) {
        GeoNotificationRequest geoNotificationRequest = new GeoNotificationRequest(this);
        if (bl) {
            geoNotificationRequest.setSecondaryCallback(new CarDetailsNotificationCallback(this));
        }
        geoNotificationRequest.setCallback(new CarDetailsNotificationTextCallback(this));
        return geoNotificationRequest;
    }

    /**
     * Fetches the map only once. Zoom controls and all gestures are turned off, so the user cannot
     * move the map. The fragment at R.id.map must be a SupportMapFragment.
     */
    private void setUpMap() {
        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(false);
        }
    }

    /**
     * Marks settings changed and shows a non-cancellable please-wait dialog as soon as the request
     * is built, before the caller executes it. The dialog is passed to CarDetailsSaveCallback,
     * which holds it after this returns.
     */
    private SetShowCarLocationRequest createShowLocationSetRequest(boolean bl) {
        settingsChanged = true;
        SetShowCarLocationRequest request = new SetShowCarLocationRequest(this);
        ToastDialog dialog = new ToastDialog(this);
        dialog.setProgressMode(1);
        dialog.setMessage(R.string.please_wait);
        dialog.setCancelable(false);
        dialog.show();
        request.setShowLocation(bl);
        request.setCallback(new CarDetailsSaveCallback(this, dialog));
        return request;
    }

    /**
     * Requires carLocationSetting to be non-null; the switch image and the geofencing title and
     * section visibility follow the same boolean.
     */
    private void updateLocationSwitch() {
        if (carLocationSetting.isShowCarLocation()) {
            locationSwitch.setImageResource(R.drawable.btn_on);
            showGeofencing();
        } else {
            locationSwitch.setImageResource(R.drawable.btn_off);
            hideGeofencing();
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Hiding both the title and the section together keeps them from drifting out of step;
     * showGeofencing reverses exactly these two views.
     */
    final void hideGeofencing() {
        findViewById(R.id.tv_title_geofencing).setVisibility(View.GONE);
        findViewById(R.id.ll_geofencing).setVisibility(View.GONE);
    }

    final void showGeofencing() {
        findViewById(R.id.tv_title_geofencing).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_geofencing).setVisibility(View.VISIBLE);
    }

    /**
     * The literal string "null" from the server is shown as empty text, and for the car name it is
     * replaced by my_car. Both getters must return non-null values because equals is called on
     * them. The model line joins four parts by locale, e.g. model A, trim B, engine C,
     * transmission D gives "A/B/C/D". The type field gets only the model.
     */
    final void showCarInfo() {
        String string = carInfo.getNickname();
        if (string.equals("null")) {
            string = "";
        }
        nickNameText.setText(string);
        string = carInfo.getLicenseNo();
        if (string.equals("null")) {
            string = "";
        }
        plateText.setText(string);
        if (NetUtils.isChineseLocale()) {
            string = carInfo.getModel() + "/" + carInfo.getTrim() + "/" + carInfo.getEngine() + "/" + carInfo.getTransmission();
            carTypeText.setText(carInfo.getModel());
        } else {
            string = carInfo.getModelEn() + "/" + carInfo.getTrimEn() + "/" + carInfo.getEngineEn() + "/" +
                    carInfo.getTransmissionEn();
            carTypeText.setText(carInfo.getModelEn());
        }
        carTypeLabel.setText(string);
        string = carInfo.getNickname();
        if (carInfo.getNickname().equals("null")) {
            string = getString(R.string.my_car);
        }
        carNameText.setText(string);
        updateBindingState();
    }

    /**
     * Linear scan returning the first binding whose VIN equals the current VIN from AppSettings;
     * returns null when the list is missing or has no match.
     */
    final VehicleBinding findBoundUser() {
        if (boundUsers != null) {
            for (int i = 0; i < boundUsers.size(); ++i) {
                if (!((VehicleBinding) boundUsers.get(i)).getVin().equals(AppSettings.getVin(this)))
                    continue;
                return (VehicleBinding) boundUsers.get(i);
            }
        }
        return null;
    }

    /**
     * Binding type 1 is shown as the main binding and unlocks the plate and nickname rows; any
     * other type is shown as a sub binding and locks them. With no match nothing changes, so the
     * rows keep whatever state they had, which onCreate starts as locked.
     */
    final void updateBindingState() {
        VehicleBinding vehicleBinding = findBoundUser();
        if (vehicleBinding != null) {
            bindingText.setVisibility(View.VISIBLE);
            if (vehicleBinding.getBindingType() == 1) {
                bindingText.setText(R.string.main_binding);
                bindingText.setBackgroundResource(R.drawable.round_corner_login);
                enableEditing();
            } else {
                bindingText.setText(R.string.sub_binding);
                bindingText.setBackgroundResource(R.drawable.round_corner_login_clicked);
                disableEditing();
            }
        }
    }

    private void disableEditing() {
        plateRow.setClickable(false);
        nickNameRow.setClickable(false);
        findViewById(R.id.iv_license_plate_arr).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_nick_name_arr).setVisibility(View.INVISIBLE);
    }

    private void enableEditing() {
        plateRow.setClickable(true);
        nickNameRow.setClickable(true);
        findViewById(R.id.iv_license_plate_arr).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_nick_name_arr).setVisibility(View.VISIBLE);
    }

    /**
     * Stores the displayed nickname and plate as pending values, so loadNickAndPlate can restore
     * and re-send them later.
     */
    final void saveNickAndPlate() {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.putString(getString(R.string.JSO_ATT_NICKNAME), nickNameText.getText().toString());
        editor.putString(getString(R.string.JSO_ATT_LICENSE_NO), plateText.getText().toString());
        editor.commit();
    }

    final void clearCarInfoPrefs() {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.remove(getString(R.string.JSO_ATT_NICKNAME));
        editor.remove(getString(R.string.JSO_ATT_LICENSE_NO));
        editor.commit();
    }

    /**
     * A pending nickname key means both stored texts override the values showCarInfo just set, and
     * the update is sent again at once.
     */
    final void loadNickAndPlate() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains(getString(R.string.JSO_ATT_NICKNAME))) {
            nickNameText.setText(sharedPreferences.getString(getString(R.string.JSO_ATT_NICKNAME), null));
            plateText.setText(sharedPreferences.getString(getString(R.string.JSO_ATT_LICENSE_NO), null));
            createUserUpdateRequest().send();
        }
    }

    final void saveShowLocation() {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(getString(R.string.JSO_ATT_SHOW_CAR_LOCATION), carLocationSetting.isShowCarLocation());
        editor.commit();
    }

    /**
     * Creates the setting object if it is missing, applies the stored flag to the switch and
     * geofencing section, then executes the set request, which also shows the wait dialog and sets
     * settingsChanged.
     */
    final void loadShowLocation() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains(getString(R.string.JSO_ATT_SHOW_CAR_LOCATION))) {
            if (carLocationSetting == null) {
                carLocationSetting = new ShowCarLocationResponse();
            }
            carLocationSetting.setShowCarLocation(sharedPreferences.getBoolean(getString(R.string.JSO_ATT_SHOW_CAR_LOCATION), false));
            if (!carLocationSetting.isShowCarLocation()) {
                locationSwitch.setImageResource(R.drawable.btn_off);
                hideGeofencing();
            } else {
                locationSwitch.setImageResource(R.drawable.btn_on);
                showGeofencing();
            }
            createShowLocationSetRequest(carLocationSetting.isShowCarLocation()).execute();
        }
    }

    final void clearShowLocationPref() {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.remove(getString(R.string.JSO_ATT_SHOW_CAR_LOCATION));
        editor.commit();
    }

    final void saveNotificationType() {
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE).edit();
        editor.putString(getString(R.string.JSO_ATT_NOTIFICATION_TYPE), notificationType);
        editor.commit();
    }

    /**
     * Any stored value other than the SMS value is shown as the app reminder. The stored value
     * must be non-null because equals is called on it. It is then sent to the server again.
     */
    final void loadNotificationType() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.DATA_OBJ_CARINFO),
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains(getString(R.string.JSO_ATT_NOTIFICATION_TYPE))) {
            notificationType = sharedPreferences.getString(getString(R.string.JSO_ATT_NOTIFICATION_TYPE), null);
            if (notificationType.equals(getResources().getString(R.string.JSO_VALUE_NOTIFICATION_TYPE_SMS))) {
                notificationText.setText(getResources().getString(R.string.remind_sms));
            } else {
                notificationText.setText(getResources().getString(R.string.remind_app));
            }
            createNotificationRequest(notificationType).send();
        }
    }

    /**
     * Sends both the displayed nickname and the displayed plate, whichever was edited, so a plate
     * edit also re-submits the current nickname.
     */
    private CarInfoUpdateRequest createUserUpdateRequest() {
        settingsChanged = true;
        CarInfoUpdateRequest request = new CarInfoUpdateRequest(this);
        request.setNickName(nickNameText.getText().toString());
        request.setLicenseNo(plateText.getText().toString());
        request.setCallback(new CarDetailsPermissionCallback(this));
        return request;
    }

    /**
     * On the first call it records the VIN and sends every load with extra callbacks. Later calls
     * do nothing while the VIN is unchanged. When the VIN changes, for example from A to B, it
     * resets the map-park setting and drops the car info and show-location data so their requests
     * are included again, then sends without extra callbacks. boundUsers is kept, so the binding
     * list is not fetched again.
     */
    public void refreshCar() {
        vinText.setText(AppSettings.getVin(this));
        carImage.setImageUrl(AppSettings.getVin(this));
        carImage.setLoadSize(1);
        if (lastAccount == null) {
            lastAccount = AppSettings.getVin(this);
            sendRequests(true);
        } else {
            if (!lastAccount.equals(AppSettings.getVin(this))) {
                AppSettings.saveMapPark(this, false);
                carInfo = null;
                carLocationSetting = null;
                lastAccount = AppSettings.getVin(this);
                settingsChanged = true;
                sendRequests(false);
            }
        }
    }

    @Override
    public void finish() {
        // Drops the cache entry the caller passed in before deciding whether there is anything to
        // return.
        HashtableCache.remove(getIntent().getStringExtra("dtus"));
        if (settingsChanged) {
            Intent intent = new Intent();
            intent.putExtra("car_setting_changed", true);
            // When a location result is held, the caller gets this activity's toString() under
            // "dtus" as the cache key to read it back.
            if (carLocationResult != null) {
                intent.putExtra("dtus", toString());
                HashtableCache.put(toString(), getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), carLocationResult);
            }
            // With no change, no result is set here.
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Request code 1 comes from onLicensePlate and onNickname. data must be non-null with a
     * "data_key" extra when the result is OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            String string;
            if (data.getStringExtra("data_key").equals(getString(R.string.JSO_ATT_NICKNAME))) {
                string = data.getStringExtra("data_value");
                // An empty nickname, or any case of "null" such as "Null", is replaced by the
                // my_qoros label before it is shown in both the row and the title.
                if (TextUtils.isEmpty(string)) {
                    string = getString(R.string.my_qoros);
                } else if (string.toUpperCase().equals("NULL")) {
                    string = getString(R.string.my_qoros);
                }
                nickNameText.setText(string);
                carNameText.setText(string);
            } else if (data.getStringExtra("data_key").equals(getString(R.string.JSO_ATT_LICENSE_NO))) {
                string = data.getStringExtra("data_value");
                plateText.setText(string);
            }
            // Whatever key came back, one update carrying both current texts is sent.
            createUserUpdateRequest().send();
        }
    }

    public void onBackClick(View view) {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Views are bound first, and both edit rows start locked before updateBindingState may unlock
     * them. Each cached object is read only when a "dtus" key was passed, and pending nickname and
     * plate values are applied only once car info is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_car_details);
        EventTracker.trackEvent(this, "Click Car setting at mobile");
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        vinText = (TextView) findViewById(R.id.tv_vin);
        carNameText = (TextView) findViewById(R.id.car_name);
        carTypeText = (TextView) findViewById(R.id.car_type);
        carImage = (CarImage) findViewById(R.id.car_icon);
        carTypeLabel = (TextView) findViewById(R.id.tv_car_type);
        locationText = (TextView) findViewById(R.id.tv_location);
        nickNameText = (TextView) findViewById(R.id.tv_car_nick_name);
        plateText = (TextView) findViewById(R.id.tv_license_plate);
        notificationText = (TextView) findViewById(R.id.text_real_name);
        bindingText = (TextView) findViewById(R.id.tv_acc_type);
        seekBar = (SeekBar) findViewById(R.id.seekBar_size);
        plateRow = findViewById(R.id.ll_license_plate);
        nickNameRow = findViewById(R.id.ll_nick_name);
        disableEditing();

        String dtusListId = getIntent().getStringExtra("dtus");
        if (dtusListId != null) {
            boundUsers = (ArrayList) HashtableCache.get(dtusListId, getString(R.string.DATA_OBJ_BINDING_INFO_USER));
        }
        if (boundUsers != null) {
            updateBindingState();
        }

        // switch
        locationSwitch = (ImageView) findViewById(R.id.iv_show_car_location);
        if (dtusListId != null) {
            carLocationSetting = (ShowCarLocationResponse) HashtableCache.get(dtusListId, getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION));
        }
        if (carLocationSetting != null) {
            updateLocationSwitch();
        }


        if (dtusListId != null) {
            carInfo = (VehicleInfoResponse) HashtableCache.get(dtusListId, getString(R.string.DATA_OBJ_CARINFO));
        }
        if (carInfo != null) {
            showCarInfo();
            loadNickAndPlate();
        }

        // A maximum of 50 lines the bar's progress up with the indices of zoomLevels.
        seekBar.setMax(50);
        seekBar.setOnSeekBarChangeListener(new FenceSeekListener(this));
        setUpMap();
    }

    public void onLicensePlate(View view) {
        // When NetUtils.isSuccessCode returns true for the user id, editing is refused with the
        // trial error toast.
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this))) {
            Toast.makeText(this, R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            // Opens ActivityChangeInfo with the current plate, its key and a title; request code 1
            // sends the result to onActivityResult.
            Intent intent = new Intent(this, ActivityChangeInfo.class);
            intent.putExtra("data_value", plateText.getText());
            intent.putExtra("data_key", getString(R.string.JSO_ATT_LICENSE_NO));
            intent.putExtra("data_title", getString(R.string.license_plate));
            startActivityForResult(intent, 1);
        }
    }

    public void onNickname(View view) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this))) {
            Toast.makeText(this, R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            // Same launch as the plate editor, keyed by the nickname so onActivityResult applies
            // the nickname rules.
            Intent intent = new Intent(this, ActivityChangeInfo.class);
            intent.putExtra("data_value", nickNameText.getText());
            intent.putExtra("data_key", getString(R.string.JSO_ATT_NICKNAME));
            intent.putExtra("data_title", getString(R.string.car_nick_name));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so loads start here rather
        // than in onCreate.
        refreshCar();
    }

    /**
     * Does nothing until the binding list is loaded. The list reaches ActivityChooseCar through
     * the cache under this activity's toString() key.
     */
    public void onSelectCar(View view) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this))) {
            Toast.makeText(this, R.string.trial_error, Toast.LENGTH_LONG).show();
        } else if (boundUsers != null) {
            Intent intent = new Intent(this, ActivityChooseCar.class);
            intent.putExtra("dtus", toString());
            HashtableCache.put(toString(), getString(R.string.DATA_OBJ_BINDING_INFO_USER), boundUsers);
            startActivity(intent);
        }
    }

    /**
     * Taps are ignored until a binding for the current VIN is found. Only binding type 1 gets the
     * picker, with SMS at index 0 and app at index 1. Index 0 is preselected only when the shown
     * text equals the SMS label, so any other text selects app.
     */
    public void onSelectRemindClick(View view) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(this))) {
            Toast.makeText(this, R.string.trial_error, Toast.LENGTH_LONG).show();
        } else {
            VehicleBinding binding = findBoundUser();
            if (binding != null) {
                if (binding.getBindingType() != 1) {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setMessageResource(R.string.no_setting_right);
                    dialog.setTitleResource(R.string.dialog_tips);
                    dialog.setConfirmButton(R.string.ok,
                            new CarDetailsDismissListener(this));
                    dialog.show();
                } else {
                    TitledListDialog listdialog = new TitledListDialog(ActivityCarDetails.this,
                            R.style.share_dialog_style);
                    final GenderListAdapter adater = new GenderListAdapter(ActivityCarDetails.this,
                            ActivityCarDetails.this.getLayoutInflater());
                    adater.addItem(getResources().getString(R.string.remind_sms));
                    adater.addItem(getResources().getString(R.string.remind_app));
                    if (getResources().getString(R.string.remind_sms).equals(notificationText.getText().toString())) {
                        adater.setSelectedIndex(0);
                    } else {
                        adater.setSelectedIndex(1);
                    }
                    listdialog.setAdapter(adater);
                    listdialog.setTitle(R.string.remand_type);

                    listdialog.setOnItemClickListener(new CarDetailsNotificationTypeListener(this, adater, listdialog));
                    listdialog.show();
                }
            }
        }
    }

    public void onShowMyCar(View view) {
        VehicleBinding binding = findBoundUser();
        // binding info not loaded yet for the current car
        if (binding == null) {
            return;
        }
        // Unlike the other handlers, the binding role is checked before the trial check, so a
        // sub-bound trial user sees the rights dialog rather than the trial toast.
        if (binding.getBindingType() != 1) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessageResource(R.string.no_setting_right);
            dialog.setTitleResource(R.string.dialog_tips);
            dialog.setConfirmButton(R.string.ok,
                    new CarDetailsAlertDismissListener(this));
            dialog.show();
        } else {
            if (NetUtils.isSuccessCode(AppSettings.getUserId(this))) {
                Toast.makeText(this, R.string.trial_error, Toast.LENGTH_LONG).show();
            } else if (carLocationSetting != null) {
                if (carLocationSetting.isShowCarLocation()) {
                    EventTracker.trackEvent(this, "Turn off Car Location Alert");
                    locationSwitch.setImageResource(R.drawable.btn_off);
                    carLocationSetting.setShowCarLocation(false);
                    hideGeofencing();
                } else {
                    EventTracker.trackEvent(this, "Turn on Car Location Alert");
                    locationSwitch.setImageResource(R.drawable.btn_on);
                    carLocationSetting.setShowCarLocation(true);
                    showGeofencing();
                }
                createShowLocationSetRequest(carLocationSetting.isShowCarLocation()).execute();
            }
        }
    }
}
