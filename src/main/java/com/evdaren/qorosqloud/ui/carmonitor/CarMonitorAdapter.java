/*
 * Backs the car monitor list: six fixed rows (tire pressure, current position, geofence, car info,
 * warranty, vehicle) plus a back-to-top footer. The rows fill in as data arrives through onItem,
 * onData, setGeofencing and setLocation. Each of those four entry points ignores null input, and
 * ignores cached data once a value is held, then updates row titles or clears row views so they
 * are rebuilt. getView asks getItem, which lazily builds each row's expandable content view in
 * updateItemView and appends it below the row header. Clicks open detail activities, passing data
 * through HashtableCache, and long clicks open a popup of pin, resize and share buttons.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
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
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.pressure.PressureLevel;
import com.evdaren.qorosqloud.pressure.PressureReading;
import com.evdaren.qorosqloud.ui.adapter.LabeledLockablePageItem;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityTirePressure;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCarLocation;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;
import com.evdaren.qorosqloud.ui.views.myCar.CarMonitorGeofencing;
import com.evdaren.qorosqloud.ui.views.myCar.CarMonitorTemainTimeMileage;
import com.evdaren.qorosqloud.ui.views.myCar.CarMonitorTirepressure;

import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.util.ArrayList;

public class CarMonitorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DataCallback, ItemCallback, ApiMarker,
		EventMarker {
	/**
	 * Row title string ids, paired by index with iconIds; loadItems stores these as each item's
	 * iconResId, which getView resolves and uppercases for the row title.
	 */
	private static final int[] titleIds = {
			//标题文字
			R.string.car_monitor_tire_pressure, R.string.car_monitor_warranty, R.string.car_monitor_vehicle, R.string.car_monitor_current, 
			R.string.car_monitor_area, R.string.car_monitor_car_info, R.string.car_monitor_car_owner};
	
	/**
	 * Row drawables, stored as each item's labelResId. The same values double as the keys
	 * findItem, getItemViewType and the click handlers match on, so entries must stay distinct;
	 * for example iconIds[4] marks the geofence row.
	 */
	static final int[] iconIds = {
			//左边图标
			
			R.drawable.icon_tire_pressure, 
			R.drawable.icon_warranty,
			R.drawable.icon_3r,
			R.drawable.icon_car_location0, 
			R.drawable.icon_area,
			R.drawable.icon_car_info, 
			R.drawable.icon_manual, 
			};

	/**
	 * Must be an Activity: click handling and sharing cast it to start activities and read display
	 * metrics.
	 */
	Context context;

	/**
	 * Raw list of PageItem whose index equals the list position; the footer sits one past its end
	 * and is never looked up in it.
	 */
	private ArrayList items;
	/**
	 * Latest vehicle status accepted by onItem; supplies map coordinates, tire pressures and
	 * mileage, and blocks several clicks while null.
	 */
	VehicleStatus carLocation;
	/**
	 * Location-visibility setting from setLocation; when it says the position is hidden, titles
	 * switch to the closed text and the map uses fixed coordinates.
	 */
	ShowCarLocationResponse location;
	GeofenceResponse geofencing;
	/**
	 * Vehicle details from onData; updateItemView builds no content views until both this and
	 * carLocation are set.
	 */
	private VehicleInfoResponse car;

	/**
	 * Single geofence view, created once in loadItems and moved into whichever row currently shows
	 * the geofence item.
	 */
	private CarMonitorGeofencing monitorView;

	/**
	 * Host fragment used for startActivityForResult; setFragment must run before a click reaches
	 * those paths.
	 */
	private Fragment fragment;

	WxShareHelper wxApi;

	/**
	 * Saved image of the car position for sharing; once set, shareCarLocation decodes it into
	 * shareBitmap instead of loading a new map.
	 */
	File shareFile;
	Bitmap shareBitmap;
	/**
	 * Set when onItem accepts a new status and cleared by loadMapImage, so the static map is
	 * fetched once per accepted status.
	 */
	private boolean needsMap;
	private LayoutInflater inflater;

	/**
	 * Builds the fixed rows and the geofence view straight away, so monitorView exists before any
	 * lifecycle or data call reaches it.
	 */
	public CarMonitorAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wxApi = new WxShareHelper(this.context);
		loadItems();
	}

	/**
	 * Binds the geofence row, the only caller being for that LabeledLockablePageItem, which makes
	 * the cast hold. It rewrites the title and right text when the position is hidden and pushes
	 * the title and all held data into monitorView. It then shows either the plain title or the
	 * row's last child, which bindAreaItem made the geofence view, depending on the item's
	 * dismissible state.
	 */
	public void bindItem(View convertView, final PageItem pageItem) {
		if (location != null && !location.isShowCarLocation()) {
			String closed = context
					.getString(R.string.show_location_closed);
			pageItem.setTitle(Html.fromHtml(closed));
			((LabeledLockablePageItem) pageItem).setText(context
					.getString(R.string.off));
		}

		monitorView.setLocationText(pageItem.getTitle());
		monitorView.setDeviceStatus(location);
		monitorView.setGeofence(geofencing);
		monitorView.onItem(carLocation);
		
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		// Right text mirrors the loading flag: setGeofencing sets it true for an open fence, so
		// the row reads on, and false otherwise, so it reads off.
		boolean hasRightText = pageItem instanceof TextHolder;
		if (hasRightText) {
			if (((TextHolder) pageItem).isLoading()) {
				if (0 != 0) {
					holder.rightText.setText(null);
				} else {
					holder.rightText.setText(R.string.on);
				}
			} else {
				holder.rightText.setText(R.string.off);
			}
			holder.rightText.setVisibility(View.VISIBLE);
		} else {
			holder.rightText.setVisibility(View.GONE);
		}

		// Relies on the geofence view having been appended last by bindAreaItem.
		ViewGroup parent = (ViewGroup) convertView;
		View child = parent.getChildAt(parent.getChildCount() - 1);
		if (((Dismissible) pageItem).isDismissible()) {
			holder.contentView.setVisibility(View.GONE);
			child.setVisibility(View.VISIBLE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(pageItem.getTitle());
			child.setVisibility(View.GONE);
		}
	}

	/**
	 * Accepts a vehicle status. A cached status is taken only while none is held, so cached then
	 * fresh both apply, but fresh then cached keeps the fresh one. Only a fresh status triggers a
	 * reverse-geocode request for its coordinates, answered through LocationInfoCallback.
	 */
	@Override
	public void onItem(VehicleStatus carLocation) {
		if (carLocation == null || (this.carLocation != null && carLocation.isFromCache())) {
			return;
		}
		this.carLocation = carLocation;

		// Marks the static map stale so the next loadMapImage call fetches it for these
		// coordinates.
		needsMap = true;

		if (!this.carLocation.isFromCache()) {
			RegeoRequest request = buildLocationRequest(new LatLng(this.carLocation.getLat(), this.carLocation.getLng()), new LocationInfoCallback(this));
			request.execute();
		}
	}
	/**
	 * Builds, without sending, a reverse-geocode request for one coordinate; callers execute it
	 * themselves.
	 */
	private RegeoRequest buildLocationRequest(LatLng latLng, ResultCallback callback) {
		RegeoRequest request = new RegeoRequest(context);
		request.setLatitude(latLng.latitude);
		request.setLongitude(latLng.longitude);
		request.setCallback(callback);
		return request;
	}

	/**
	 * Same cache rule as onItem. Fills the car info row with model, trim, engine, transmission and
	 * the stored VIN, choosing the localized field set from NetUtils.isChineseLocale.
	 */
	@Override
	public void onData(VehicleInfoResponse car) {
		if (car == null || this.car != null && car.isCached()) {
			return;
		}
		
		this.car = car;

		PageItem tvCar_info = findItem(iconIds[5]);
		
		if(NetUtils.isChineseLocale())
		tvCar_info.setTitle(Html.fromHtml(String.format(
				context.getString(R.string.car_params), this.car.getModel(),
				this.car.getTrim(), this.car.getEngine(), 
				this.car.getTransmission(),	AppSettings.getVin(context))));
		else
		tvCar_info.setTitle(Html.fromHtml(String.format(
					context.getString(R.string.car_params), this.car.getModelEn(),
					this.car.getTrimEn(), this.car.getEngineEn(), 
					this.car.getTransmissionEn(),	AppSettings.getVin(context))));
		// Drops the warranty and vehicle views, since updateItemView builds them only while null;
		// the next getItem rebuilds them from the new details.
		findItem(iconIds[1]).setView(null);
		findItem(iconIds[2]).setView(null);
	}
	
	/**
	 * Fetches the static map for carLocation into mapImage once per needsMap flag. The requested
	 * size is w and h times the AppUtils.calcScale result, truncated; with a scale of 0.5 a 600 by
	 * 300 view asks for 300 by 150. carLocation is always set here, because needsMap only becomes
	 * true after onItem stores it.
	 */
	void loadMapImage(AsyncImageViewReload mapImage, final int w, final int h) {
		if (!needsMap) {
			return;
		}

		needsMap = false;
		double scale = AppUtils.calcScale(w, h, NetUtils.kilo, NetUtils.mega);
		String mapUrl = String.format(context.getString(R.string.STATIC_CARLOCATION_MAP_URL), 
				carLocation.getLng(), carLocation.getLat(),	15, (int)(w * scale), (int)(h * scale), 
				NetUtils.getAppKey(context));
		// Car location hidden: show the fixed default position instead
		if(location != null && !location.isShowCarLocation())
			mapUrl = String.format(context.getString(R.string.STATIC_CARLOCATION_MAP_URL), 
					121.501402, 31.237357,	15, (int)(w * scale), (int)(h * scale), 
					NetUtils.getAppKey(context));
					
		// Evicts any cached copy for this URL so the image is downloaded again rather than served
		// from cache.
		ImageRequest.clearCache(mapUrl);
		mapImage.setImage(mapUrl);
	}

	/**
	 * Forwards the host's lifecycle to the geofence view's map. Each of these methods does nothing
	 * when that view has no map, and the host must call them from its matching lifecycle
	 * callbacks.
	 */
	public void create(Bundle savedInstanceState) {
		if (monitorView.getMapView() != null) {
			monitorView.getMapView().onCreate(savedInstanceState);
		}
	}

	public void resume() {
		if (monitorView.getMapView() == null) {
			return;
		}
		monitorView.getMapView().onResume();
	}

	public void pause() {
		if (monitorView.getMapView() == null) {
			return;
		}
		monitorView.getMapView().onPause();
	}

	public void destroy() {
		if (monitorView.getMapView() == null) {
			return;
		}
		monitorView.getMapView().onDestroy();
	}

	/**
	 * Lets the map keep its state across recreation; the saved bundle comes back through create.
	 */
	public void saveState(Bundle outState) {
		if (monitorView.getMapView() == null) {
			return;
		}
		monitorView.getMapView().onSaveInstanceState(outState);
	}

	/**
	 * Exposes the shared geofence view, the same instance bindAreaItem places in the list.
	 */
	public CarMonitorGeofencing getGeofencingView() {
		return monitorView;
	}
	
	/**
	 * 电子围栏
	 */
	public void setGeofencing(GeofenceResponse geofencing) {
		// Same cache rule as onItem: ignore null, and ignore cached data once a fence is held.
		if (geofencing == null || (this.geofencing != null && geofencing.isFromCache())) {
			return;
		}
		
		this.geofencing = geofencing;

		PageItem tvSetting_area = findItem(iconIds[4]);

		// Open fence: the right text shows the radius in whole kilometres, so a radius of 2500
		// gives 2, and the loading flag makes the row read on.
		if (this.geofencing.isOpen()) {
			((TextHolder) tvSetting_area).setText(String
					.format(context.getString(R.string.km_int),
							(int) geofencing.getRadius() / 1000));
			((TextHolder) tvSetting_area).setLoading(true);
		} else {
			((TextHolder) tvSetting_area).setText(null);
			((TextHolder) tvSetting_area).setLoading(false);
			tvSetting_area.setTitle(Html.fromHtml(context
					.getString(R.string.setting_geofencing_close)));
		}

		// Only fresh data triggers a reverse-geocode of the fence centre, answered through
		// GeofenceResultCallback.
		if (!this.geofencing.isFromCache()) {
			RegeoRequest request = buildLocationRequest(new LatLng(this.geofencing.getLatitude(), this.geofencing.getLongitude()), new GeofenceResultCallback(this));
			request.execute();
		}
	}


	/**
	 * Same cache rule. When the position is hidden the current-position row takes the closed
	 * title; bindItem applies the matching text to the geofence row.
	 */
	public void setLocation(ShowCarLocationResponse location) {
		if (location == null || this.location != null && location.isCached()) {
			return;
		}
		
		this.location = location;

		if (!this.location.isShowCarLocation()) {
			String closed = context.getString(R.string.setting_show_location_closed);

			PageItem tvSetting_current = findItem(iconIds[3]);
			tvSetting_current.setTitle(closed);
		}
	}

	/**
	 * Maps positions to three view types: 1 for the footer at the last position, 2 for the
	 * geofence row and 0 for the rest. With six items, position 6 is the footer and position 2,
	 * the geofence row, gives 2.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == getCount() - 1) { // list footer
			return 1;
		} else {
			PageItem pageItem = (PageItem) items.get(position);
			if (pageItem.getLabelResId() == iconIds[4]) {
				return 2;
			} else {
				return 0;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns so recycled rows keep their type.
		return 3;
	}

	@Override
	public int getCount() {
		// One extra position for the back-to-top footer.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Builds or refreshes the item's content view as a side effect before returning it; a
		// NullPointerException raised while building is swallowed so the item is still returned.
		try {
			updateItemView(position);
		} catch (NullPointerException e) {
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled by type. New footer and geofence rows return straight after setup, and
	 * recycled geofence rows are only rebound; type 0 rows fall through to the shared binding
	 * below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ItemViewHolder holder = null;
		int viewType = getItemViewType(position);
		if (view == null) {
			switch (viewType) {
			case 0: {
				holder = new ItemViewHolder(this);
				view = inflater.inflate(
						R.layout.tab_content_list_item,
						null);
				holder.icon = (ImageView) view.findViewById(R.id.image_title);
				holder.titleView = (TextView) view
						.findViewById(R.id.textView_title);
				holder.contentView = (TextView) view
						.findViewById(R.id.view_content);
				holder.infoButton = (ImageView) view
						.findViewById(R.id.iv_info_btn);
				holder.rightText = ((TextView) view.findViewById(R.id.tv_right));

				view.setTag(holder);
				break;
			}
			case 1: {
				view = inflater.inflate(R.layout.list_item_backtotop, null);
				return view;
			}
			case 2: {
				holder = new ItemViewHolder(this);
				view = inflater.inflate(
						R.layout.tab_content_list_item,
						null);
				holder.icon = (ImageView) view.findViewById(R.id.image_title);
				holder.titleView = (TextView) view
						.findViewById(R.id.textView_title);
				holder.contentView = (TextView) view
						.findViewById(R.id.view_content);
				holder.infoButton = (ImageView) view
						.findViewById(R.id.iv_info_btn);
				holder.rightText = ((TextView) view.findViewById(R.id.tv_right));

				view.setTag(holder);
				bindAreaItem(view);
				return view;
			}
			}
		}else{
			if (1 == viewType) {
				return view;
			}else if (2 == viewType) {
				// Recycled geofence rows are rebound through bindItem without re-adding the
				// geofence view.
				PageItem pageItem = findItem(iconIds[4]);
				bindItem(view, pageItem);
				return view;
			}else {
				holder = (ItemViewHolder) view.getTag();
			}
		}
		// Children after the first three are content views appended on an earlier binding, so they
		// are removed before this position's view is added.
		ViewGroup parent2 = (ViewGroup) view;
		while (parent2.getChildCount() > 3)
			parent2.removeViewAt(parent2.getChildCount() - 1);

		// Bind to view
		PageItem pageItem = (PageItem) getItem(position);
		
		// The drawable comes from labelResId and the uppercased title from the string in
		// iconResId.
		holder.icon.setImageResource(pageItem.getLabelResId());
		holder.titleView.setText(context.getString(pageItem.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);

		// An order of -1 hides the info button; any other value is used as its drawable, which
		// loadItems sets to the arrow for three rows.
		if (pageItem.getOrder() == -1) {
			holder.infoButton.setVisibility(View.GONE);
		} else {
			holder.infoButton.setImageResource(pageItem.getOrder());
			holder.infoButton.setVisibility(View.VISIBLE);
		}

		if (pageItem instanceof TextHolder) {
			if (((TextHolder) pageItem).isLoading()) {
				holder.rightText.setText(R.string.on);
			} else {
				holder.rightText.setText(R.string.off);
			}
			holder.rightText.setVisibility(View.VISIBLE);
		} else {
			holder.rightText.setVisibility(View.GONE);
		}

		// A view can have only one parent, so the content view is detached from whatever row last
		// showed it before being appended here; with no view the row shows its title text instead.
		if (pageItem.getView() != null) {
			if (pageItem.getView().getParent() != null) {
				((ViewGroup) pageItem.getView().getParent())
						.removeView(pageItem.getView());
			}
			holder.contentView.setVisibility(View.GONE);
			parent2.addView(pageItem.getView());
		} else {
			holder.contentView.setText(pageItem.getTitle());
			holder.contentView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Required before clicks that open ActivityCarDetails for a result.
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Creates the geofence view and the six rows in display order. Each row's labelResId takes the
	 * drawable from iconIds and its iconResId the title from titleIds at the same index, so the
	 * position order here differs from the array order.
	 */
	private void loadItems() {
		monitorView = new CarMonitorGeofencing(context);
		items = new ArrayList();

		SelectablePageItem tvSetting_tyre = new SelectablePageItem();
		tvSetting_tyre.setLabelResId(iconIds[0]);
		tvSetting_tyre.setIconResId(titleIds[0]);
		tvSetting_tyre.setOrder(R.drawable.arr);
		tvSetting_tyre.setTitle(context.getString(R.string.pressure_normal));
		tvSetting_tyre.setSelected(true);
		items.add(tvSetting_tyre);
		
		SelectablePageItem tvSetting_current = new SelectablePageItem();
		tvSetting_current.setLabelResId(iconIds[3]);
		tvSetting_current.setIconResId(titleIds[3]);
		tvSetting_current.setOrder(R.drawable.arr);
		tvSetting_current.setTitle("");
		tvSetting_current.setSelected(true);
		items.add(tvSetting_current);// 当前位置

		LabeledLockablePageItem tvSetting_area = new LabeledLockablePageItem();
		tvSetting_area.setLabelResId(iconIds[4]);
		tvSetting_area.setIconResId(titleIds[4]);
		tvSetting_area.setOrder(R.drawable.arr);
		tvSetting_area.setTitle("");
		tvSetting_area.setLocked(true);
		items.add(tvSetting_area);// 电子围栏
		
		PageItem tvCar_info = new PageItem();
		tvCar_info.setLabelResId(iconIds[5]);
		tvCar_info.setIconResId(titleIds[5]);
		tvCar_info.setTitle("");
		items.add(tvCar_info);

		SelectablePageItem tvSetting_warranty = new SelectablePageItem();
		tvSetting_warranty.setLabelResId(iconIds[1]);
		tvSetting_warranty.setIconResId(titleIds[1]);
		tvSetting_warranty.setSelected(true);
		items.add(tvSetting_warranty);

		SelectablePageItem tvSetting_vehicle = new SelectablePageItem();
		tvSetting_vehicle.setLabelResId(iconIds[2]);
		tvSetting_vehicle.setIconResId(titleIds[2]);
		tvSetting_vehicle.setSelected(true);
		items.add(tvSetting_vehicle);
		
	}
	/**
	 * Type 0 and 2 positions index items directly; the footer, type 1, never does. Rows not
	 * matched here, such as car info, warranty and vehicle, do nothing on click.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		int viewTypePos = getItemViewType(position);
		switch (viewTypePos) {

		case 0:
			if (((PageItem)items.get(position)).getLabelResId() == iconIds[0]) {
				if (carLocation == null)
					return;
				SurveyManager.onLocationVisited(context, "MQ11");
				Intent intent = new Intent(context,
						ActivityTirePressure.class);
				// The target activity gets only a cache key; the status itself goes into
				// HashtableCache under this adapter's toString() and the given resource string.
				intent.putExtra("dtus", this.toString());
				HashtableCache.put(this.toString(), context.getString(R.string.DATA_OBJ_CURRENT_CARSTATUS), carLocation);
				((Activity) context).startActivity(intent);
			}else if (((PageItem)items.get(position)).getLabelResId() == iconIds[3]) {
				// A visible or still unknown position opens the map with the car's coordinates; a
				// hidden one opens ActivityCarDetails for a result with request code 4096 instead.
				if (location == null || location.isShowCarLocation()) {
					//查看当前位置
					if (carLocation == null)
						return;
					SurveyManager.onLocationVisited(context, "MQ12");
					Intent intent = new Intent(context, ActivityCarLocation.class);
					intent.putExtra("car_lat", carLocation.getLat());
					intent.putExtra("car_lng", carLocation.getLng());
					((Activity) context).startActivity(intent);
				}else {
					Intent intent = new Intent(context, ActivityCarDetails.class);
					if (location != null) {
						intent.putExtra("dtus", this.toString());
						HashtableCache.put(this.toString(), context.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), location);
					}

					fragment.startActivityForResult(intent, 4096);
				}
			}
			break;
		case 1:
			// Older Android versions jump to the top; newer ones scroll there smoothly.
			if (AppUtils.isOldAndroid()) {
				((AbsListView) adapterView).scrollTo(0, 0);
			} else {
				((AbsListView) adapterView).smoothScrollToPositionFromTop(0, 0);
			}

			break;
		case 2:
			if (((PageItem)items.get(position)).getLabelResId() == iconIds[4]) {//电子围栏
				// Nothing happens until geofence data has arrived; the object cached for the
				// target is the location setting, under the DATA_OBJ_GET_USER_PROFILE key.
				if (geofencing != null) {
					Intent intent = new Intent(context, ActivityCarDetails.class);
					if (location != null) {
						intent.putExtra("dtus", this.toString());
						HashtableCache.put(this.toString(), context.getString(R.string.DATA_OBJ_GET_USER_PROFILE), location);
					}

					fragment.startActivityForResult(intent, 4096);
				}
			}
			break;
		}
	}

	/**
	 * The footer is not consumed. Any other row gets a popup as tall as the row, filled with
	 * buttons chosen by its labelResId, and the long click is consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		int viewTypePos = getItemViewType(position);
		ActionPopupWindow actionPopupWindow;
		switch (viewTypePos) {
		case 1:
			return false;
		default:
			actionPopupWindow = new ActionPopupWindow(context,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					view.getHeight());
			
			actionPopupWindow.clearButtons();
			PageItem pageItem = (PageItem) items.get(position);
			if (pageItem.getLabelResId() == iconIds[0]) {
				addTirePressureMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[1]) {
				addWarrantyMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[2]) {
				addVehicleMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[3]) {
				addLocationMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[4]) {
				addAreaMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[5]) {
				addCarInfoMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[6]) {
				addManualMenu(actionPopupWindow);
			} else if (pageItem.getLabelResId() == iconIds[7]) {
				addNoneMenu(actionPopupWindow);
			}
			
			actionPopupWindow.showAtItem(adapterView, view, position);
			
			return true;
		}
	}

	private void addNoneMenu(ActionPopupWindow actionPopupWindow) {
	}

	private void addManualMenu(ActionPopupWindow actionPopupWindow) {
	}
	
	/**
	 * Each menu builder looks up its fixed landing entry, adding one created with 0 to the shared
	 * list when missing so later lookups find it. The first button's drawable follows the entry's
	 * active flag; the second follows the row's dismissible state, minify when dismissible and
	 * magnify otherwise.
	 */
	private void addTirePressureMenu(ActionPopupWindow actionPopupWindow) {
		SelectablePageItem vehicleValue = (SelectablePageItem) findItem(iconIds[0]);
		LandingItem location = LandingManager.getInstance().findLanding("A003");
		if (location == null) {
			location = new LandingItem("A003", 0);
			LandingManager.getInstance().getLandingList().add(location);
		}
		
		actionPopupWindow.addButton(
				location.isActive() ? R.drawable.un_pin : R.drawable.ion_pin,
				new WechatShareToggleListener(CarMonitorAdapter.this, location));

		actionPopupWindow.addButton(
				!vehicleValue.isDismissible() ? R.drawable.ico_magnify
						: R.drawable.ico_minify, new ItemClickRefreshListener(
						CarMonitorAdapter.this, vehicleValue));

	}

	/**
	 * Same pattern as the tire menu, with the warranty row and its own entry and listeners.
	 */
	private void addWarrantyMenu(ActionPopupWindow actionPopupWindow) {
		SelectablePageItem vehicleValue = (SelectablePageItem) findItem(iconIds[1]);
		LandingItem location = LandingManager.getInstance().findLanding("A004");
		if (location == null) {
			location = new LandingItem("A004", 0);
			LandingManager.getInstance().getLandingList().add(location);
		}
		actionPopupWindow.addButton(
				location.isActive() ? R.drawable.un_pin : R.drawable.ion_pin,
						new ShareRefreshListener(CarMonitorAdapter.this,location));

		actionPopupWindow.addButton(
				vehicleValue.isDismissible() ? R.drawable.ico_minify
						: R.drawable.ico_magnify, new RefreshToggleListener(
						CarMonitorAdapter.this, vehicleValue));

	}

	private void addVehicleMenu(ActionPopupWindow actionPopupWindow) {
		SelectablePageItem vehicleValue = (SelectablePageItem) findItem(iconIds[2]);
		LandingItem location = LandingManager.getInstance().findLanding("A005");
		if (location == null) {
			location = new LandingItem("A005", 0);
			LandingManager.getInstance().getLandingList().add(location);
		}

		actionPopupWindow.addButton(
				location.isActive() ? R.drawable.un_pin
						: R.drawable.ion_pin,
				new ShareToggleListener(CarMonitorAdapter.this,
						location));
		
		actionPopupWindow.addButton(
				!vehicleValue.isDismissible() ? R.drawable.ico_magnify
						: R.drawable.ico_minify,
				new AdapterToggleListener(CarMonitorAdapter.this,
						vehicleValue));
	}

	/**
	 * Besides the pin and resize buttons, the position row gets a share button.
	 */
	private void addLocationMenu(ActionPopupWindow actionPopupWindow) {
		SelectablePageItem vehicleValue = (SelectablePageItem) findItem(iconIds[3]);
		LandingItem location = LandingManager.getInstance().findLanding("A001");
		if (location == null) {
			location = new LandingItem("A001", 0);
			LandingManager.getInstance().getLandingList().add(location);
		}

		actionPopupWindow.addButton(
				location.isActive() ? R.drawable.un_pin : R.drawable.ion_pin,
				new PinToggleListener(CarMonitorAdapter.this, location));
		actionPopupWindow.addButton(
				!vehicleValue.isDismissible() ? R.drawable.ico_magnify
						: R.drawable.ico_minify,
				new ToggleAndRefreshListener(CarMonitorAdapter.this,
						vehicleValue));
		actionPopupWindow.addButton(R.drawable.ico_share, new ShareLocationClickListener(
				CarMonitorAdapter.this));

	}

	private void addAreaMenu(ActionPopupWindow actionPopupWindow) {
		LabeledLockablePageItem vehicleValue = (LabeledLockablePageItem) findItem(iconIds[4]);
		LandingItem location = LandingManager.getInstance().findLanding("A006");
		if (location == null) {
			location = new LandingItem("A006", 0);
			LandingManager.getInstance().getLandingList().add(location);
		}

		actionPopupWindow.addButton(
				location.isActive() ? R.drawable.un_pin : R.drawable.ion_pin,
				new WechatToggleListener(CarMonitorAdapter.this, location));
		actionPopupWindow.addButton(
				vehicleValue.isDismissible() ? R.drawable.ico_minify
						: R.drawable.ico_magnify, new ModeToggleListener(
						CarMonitorAdapter.this, vehicleValue));
	}
	
	/**
	 * The car info row gets only the pin button.
	 */
	private void addCarInfoMenu(ActionPopupWindow actionPopupWindow) {
		LandingItem location = LandingManager.getInstance().findLanding(
				"A007");
		if (location == null) {
			location = new LandingItem("A007", 0);
			LandingManager.getInstance().getLandingList().add(location);
		}

		actionPopupWindow.addButton(
				location.isActive() ? R.drawable.un_pin
						: R.drawable.ion_pin,
				new SimpleToggleListener(CarMonitorAdapter.this,
						location));
	}

	/**
	 * Linear search returning the first item with this labelResId, or null; callers use the result
	 * without a check, so only ids used in loadItems may be passed.
	 */
	PageItem findItem(int what) {
		for (int i = 0; i < items.size(); i++) {
			PageItem item = (PageItem) items.get(i);
			if (item.getLabelResId() == what) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Builds content views lazily for the row at position. Items that are not Dismissible are left
	 * alone, and until both car and carLocation are known the row's view is cleared so only its
	 * title shows. Views are built only while null, so a rebuild needs the view cleared first, as
	 * onData does.
	 */
	private void updateItemView(int position) {
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[6]) {
			if (((PageItem) items.get(position)).getView() == null) {
				((PageItem) items.get(position)).setView(inflater.inflate(R.layout.mycar_carmonitor_user_menu, null));
			}
			return;
		}
		if (!(items.get(position) instanceof Dismissible)) {
			return;
		}
		if (car == null || carLocation == null) {
			((PageItem) items.get(position)).setView(null);
			return;
		}
		Dismissible dismissible = (Dismissible) items.get(position);
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[0]){
			if (((PageItem) items.get(position)).getView() != null) 
				return;
			// Collapsed: collect every tire whose reading is not REGULAR. None shows the title
			// alone, one names the tire and its value, and four with no data show the no-value
			// text. Any other mix names the tires and appends the abnormal suffix.
			if (!dismissible.isDismissible()) {
				
				ArrayList<PressureReading> errors = new ArrayList();
				
				PressureReading flpr = new PressureReading(context.getString(R.string.front_left), carLocation.getTirePressureFl());
				if (flpr.getLevel() != PressureLevel.REGULAR) {
					errors.add(flpr);
				}
				PressureReading frpr = new PressureReading(context.getString(R.string.front_right), carLocation.getTirePressureFr());
				if (frpr.getLevel() != PressureLevel.REGULAR) {
					errors.add(frpr);
				}
				PressureReading rlpr = new PressureReading(context.getString(R.string.rear_left), carLocation.getTirePressureRl());
				if (rlpr.getLevel() != PressureLevel.REGULAR) {
					errors.add(rlpr);
				}
				PressureReading rrpr = new PressureReading(context.getString(R.string.rear_right), carLocation.getTirePressureRr());
				if (rrpr.getLevel() != PressureLevel.REGULAR) {
					errors.add(rrpr);
				}
				
				if (errors.isEmpty()) {
					((PageItem) items.get(position)).setView(null);
				} else if (errors.size() == 1) {
					View shrink = inflater.inflate(R.layout.mycar_carmonitor_tirepressure_shrink, null);
					String msg = String.format(context.getString(R.string.pressure_one_tire), errors.get(0).getLabel(), errors.get(0).formatValue());
					((TextView) shrink.findViewById(R.id.tv_triepressure)).setText(msg);
					((PageItem) items.get(position)).setView(shrink);
				} else if (errors.size() == 4 
						&& errors.get(0).getLevel() == PressureLevel.NODATA
						&& errors.get(1).getLevel() == PressureLevel.NODATA
						&& errors.get(2).getLevel() == PressureLevel.NODATA
						&& errors.get(3).getLevel() == PressureLevel.NODATA) {
					View shrink = inflater.inflate(R.layout.mycar_carmonitor_tirepressure_shrink, null);
					((TextView) shrink.findViewById(R.id.tv_triepressure)).setText(R.string.landing_tire_no_value);
					((PageItem) items.get(position)).setView(shrink);
				} else {
					View shrink = inflater.inflate(R.layout.mycar_carmonitor_tirepressure_shrink, null);
					// Labels are joined with the ideographic comma in a Chinese locale and with a
					// comma and space otherwise; front left and rear right abnormal gives those
					// two labels joined, then the suffix.
					StringBuilder msg = new StringBuilder(errors.get(0).getLabel());
					for (int i = 1; i < errors.size(); i++) {
						msg.append((NetUtils.isChineseLocale() ? "\u3001" : ", ") + errors.get(i).getLabel());
					}
					msg.append(context.getString(R.string.landing_pressure_abnormal));
					((TextView) shrink.findViewById(R.id.tv_triepressure)).setText(msg);
					((PageItem) items.get(position)).setView(shrink);
				}
				
			} else {
				// Expanded: a tire diagram fed all four pressures.
				View expand = inflater.inflate(R.layout.mycar_carmonitor_tirepressure_expand, null);
				CarMonitorTirepressure tire = (CarMonitorTirepressure) expand.findViewById(R.id.carmonitor_tire);
				tire.setPressures(carLocation.getTirePressureFl(), carLocation.getTirePressureFr(), 
						carLocation.getTirePressureRl(), carLocation.getTirePressureRr());
				((PageItem) items.get(position)).setView(expand);
			}
		}
		// The warranty view is built once from the invoice date, warranty time and mileage, then
		// shown or hidden on every call to follow the dismissible state.
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[1]) {
			if (((PageItem) items.get(position)).getView() == null) {
				View remain = inflater.inflate(R.layout.mycar_carmonitor_remain, null);
				CarMonitorTemainTimeMileage remainView = (CarMonitorTemainTimeMileage) remain.findViewById(R.id.remain_time_mileage);
				remainView.setTimeRange(car.getInvoiceDate(), car.getWarrantTime());
				remainView.setMileage(carLocation.getMileage(), car.getWarrantMileage());
				remainView.updateRemainText();
				((PageItem) items.get(position)).setView(remain);
				remainView.updateHint(R.string.warranty_mileage_end, R.string.warranty_time_end);
			}
			if (dismissible.isDismissible())
				((CarMonitorTemainTimeMileage) ((PageItem) items.get(position)).getView()).show();
			else
				((CarMonitorTemainTimeMileage) ((PageItem) items.get(position)).getView()).hide();
		}
		// Vehicle row: same view type as warranty, fed from the ThreeR time and mileage fields.
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[2]) {
			if (((PageItem) items.get(position)).getView() == null) {
				View remain = inflater.inflate(R.layout.mycar_carmonitor_remain, null);
				CarMonitorTemainTimeMileage remainView = (CarMonitorTemainTimeMileage) remain.findViewById(R.id.remain_time_mileage);
				remainView.setTimeRange(car.getInvoiceDate(), car.getThreeRTime());
				remainView.setMileage(carLocation.getMileage(), car.getThreeRMileage());
				remainView.updateRemainText();
				((PageItem) items.get(position)).setView(remain);
				remainView.updateHint(R.string.vehicle_mileage_end, R.string.vehicle_time_end);
			}
			if (dismissible.isDismissible())
				((CarMonitorTemainTimeMileage) ((PageItem) items.get(position)).getView()).show();
			else
				((CarMonitorTemainTimeMileage) ((PageItem) items.get(position)).getView()).hide();
		}
		// The position view is built only once the row is dismissible; its map image gets a cover
		// drawer and a size callback bound to this adapter.
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[3]) {
			if (((PageItem) items.get(position)).getView() == null && dismissible.isDismissible()) {
				View location = inflater.inflate(R.layout.mycar_carmonitor_location, null);
				((TextView) location.findViewById(R.id.tv_location)).setText(((PageItem) items.get(position)).getTitle());
				AsyncImageViewReload mapImage = (AsyncImageViewReload) location.findViewById(R.id.mapImage);
				mapImage.setCoverDrawer(new MapCoverDrawer(CarMonitorAdapter.this, mapImage, location));
				mapImage.setImageSizeCallback(new MapSizeChangeListener(CarMonitorAdapter.this, mapImage));
				((PageItem) items.get(position)).setView(location);
			}
		}
		
	}

	/**
	 * Places the shared geofence view into a new geofence row as its last child, sets the header
	 * from the item, then binds data through bindItem.
	 */
	private void bindAreaItem(View convertView) {
		ItemViewHolder holder = null;
		
		holder = (ItemViewHolder) convertView.getTag();

		PageItem item = findItem(iconIds[4]);
		item.setView(monitorView);
		// The one monitorView may still sit in a row the list has dropped: detach it first.
		if (item.getView().getParent() != null) {
			((ViewGroup) item.getView().getParent()).removeView(item.getView());
		}
		((ViewGroup) convertView).addView(item.getView());

		holder.icon.setImageResource(item.getLabelResId());
		holder.titleView.setText(context.getString(item.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);

		holder.infoButton.setImageResource(item.getOrder());
		holder.infoButton.setVisibility(View.VISIBLE);

		bindItem(convertView, item);
	}

	/**
	 * Shows the share choices from the share_array resource in a bottom list; listener receives
	 * the chosen entry.
	 */
	void showShareDialog(AdapterView.OnItemClickListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
		String[] sArray = context.getResources().getStringArray(R.array.share_array);
		BottomListDialog dialog = new BottomListDialog(context, sArray, listener);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}
	/**
	 * Created on the first share and reused afterwards, keeping the context from that first call.
	 */
	AdapterView.OnItemClickListener shareListener;

	/**
	 * Shares the car position. With a saved image, it decodes it once and shows the dialog.
	 * Otherwise it loads a square static map centred on the coordinates stored in AppSettings and
	 * hands it to ShareImageTask. The square is the screen width minus padding on both sides, so a
	 * 1080 pixel screen with 24 pixel padding gives 1032.
	 */
	void shareCarLocation(Context context) {
		if (shareListener == null) {
			shareListener = new ShareMenuItemClickListener(this, context);
		}
		if (shareFile != null) {
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeFile(shareFile.getPath());
			}
			showShareDialog(shareListener, true, true);
		} else {
			// No shared image yet: load a square static map of the screen width first
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int size = metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2;
			// Same scaling rule as loadMapImage, applied to both sides of the square.
			double scale = AppUtils.calcScale(size, size, NetUtils.kilo, NetUtils.mega);
			String mapUrl = String.format(context.getString(R.string.STATIC_CARLOCATION_MAP_URL),
					AppSettings.getLongitude(context), AppSettings.getLatitude(context), 15,
					(int) (size * scale), (int) (scale * size), NetUtils.getAppKey(context));
			ImageRequest request = new ImageRequest(mapUrl);
			ImageLoader loader = new ImageLoader();
			loader.load(context, request, new ShareImageTask(this, context, size, loader));
		}
	}

}
