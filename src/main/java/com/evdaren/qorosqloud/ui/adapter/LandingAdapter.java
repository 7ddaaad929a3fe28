/*
 * Backs the landing list. Position 0 holds a cover view, the next positions hold one card row per
 * active LandingItem, and the list ends with an add-widget row and a back-to-top row;
 * getItemViewType tells these apart by position alone. Data is fetched in RequestAssembler batches
 * built from the factory methods below, and each request's listeners are constructed with this
 * adapter. loadItems sends the fixed cover requests plus every request class a card lists, each
 * class only once. Cover data is kept in four fields that are handed to each new MainCoverView,
 * while card data lives as observer objects on each LandingItem, which createLandingView replays
 * into a fresh card view on every bind. The constructor fills the list from LandingManager
 * straight away, so the fragment must already have an activity when the adapter is built.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ServiceOrderRequest;
import com.evdaren.qorosqloud.connect.request.ApiRequest;
import com.evdaren.qorosqloud.connect.request.LandingListRequest;
import com.evdaren.qorosqloud.connect.request.BadgesRequest;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.connect.request.CarLocationRequest;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.DepartureAlertRequest;
import com.evdaren.qorosqloud.connect.request.EcoPointWeeklyRequest;
import com.evdaren.qorosqloud.connect.request.EcoRankRequest;
import com.evdaren.qorosqloud.connect.request.GeofencingInfoRequest;
import com.evdaren.qorosqloud.connect.request.MaintenanceListRequest;
import com.evdaren.qorosqloud.connect.request.MyBadgesRequest;
import com.evdaren.qorosqloud.connect.request.LatestPointDailyRequest;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.SafeDriveSummaryRequest;
import com.evdaren.qorosqloud.connect.request.SafePointWeeklyRequest;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.connect.request.RouteRequest;
import com.evdaren.qorosqloud.connect.request.UserLocationRequest;
import com.evdaren.qorosqloud.response.AlertsResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.DestinationInfo;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.response.RankResponse;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.response.RouteResponse3;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.ui.activitys.main.AddWidgetActivity;
import com.evdaren.qorosqloud.ui.views.NLPullRefreshView;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVBadgeOverView;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVCarInfo;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVCarLocation;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVDepartureAlert;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVEcoRank;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVGeofencing;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVMaintenanceBook;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVMaintenanceHistory;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVMaintenanceStatus;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVNextBadge;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVNightDrive;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVPeakTimeDrive;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVRemain3RInfo;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVRemainWarrantyInfo;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVTireDrive;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVTirePressure;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVTotalDriveTime;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVUserMenu;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVWeeklyEcoPoint;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSVWeeklySafePoint;
import com.evdaren.qorosqloud.ui.views.landingSubview.LSView;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

import java.util.ArrayList;

/**
 * The four callback methods at the end only cache cover data for later covers. The same object is
 * the list's click listener, so clicks follow the same position rules as getView.
 */
public class LandingAdapter extends PagedAdapter implements
		AdapterView.OnItemClickListener, ResultCallback, DataCallback, ItemCallback, DetailCallback {
	
	/**
	 * Obtained from the fragment's activity in setup and used to inflate the card, add-widget and
	 * back-to-top rows.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Raw list that mixes the marker strings "top", "addWidget" and "backToTop" with LandingItem
	 * cards. After setup the first entry is "top" and the last two are the other markers, which is
	 * what getItemViewType relies on.
	 */
	ArrayList items;
	
	/**
	 * Latest non-null results stored by onResult, onData, onDetail and onItem. They stay null
	 * until the matching callback runs, and getView passes whatever they hold to each
	 * MainCoverView it creates.
	 */
	private TotalsResponse badgeInfo;
	private VehicleInfoResponse carInfo;
	private DrivingScoreResponse userInfo;
	private VehicleStatus tireInfo;
	
	/**
	 * Every MainCoverView that getView has built, kept so onLocationChanged can push location data
	 * to covers already created.
	 */
	ArrayList coverViews;
	
	/**
	 * Source of the activity used by every request and view; getActivity() is dereferenced without
	 * a null check throughout.
	 */
	Fragment fragment;
	/**
	 * Passed to MainCoverView.setupFragments whenever a cover is created.
	 */
	private android.support.v4.app.FragmentManager fragmentManager;
	
	/**
	 * Departure-alert views waiting for a RouteRequest result. A non-null, non-empty list means a
	 * trip request has already been sent, so later views join it instead of sending another
	 * request.
	 */
	ArrayList pendingViews;
	/**
	 * Read by removeCompleted and by the add-widget click; while it is null, tapping the
	 * add-widget row does nothing.
	 */
	OrdersResponse widgets;

	/**
	 * setup runs first and reads the fragment's activity and LandingManager's list. coverViews is
	 * only read from getView and onLocationChanged.
	 */
	public LandingAdapter(Fragment fragment, android.support.v4.app.FragmentManager manager) {
		super();
		setup(fragment);
		this.fragmentManager = manager;
		this.coverViews = new ArrayList();
	}
	
	/**
	 * Returns null when the cached latitude equals -360.0, a value outside any real latitude. In
	 * that case no location request is built until a position has been cached.
	 */
	private CarLocationRequest createLocationTask() {
		CarLocationRequest task = null;
		if (AppSettings.getCachedLatitude(this.fragment.getActivity()) != -360.0) {
			task = new CarLocationRequest(this.fragment.getActivity());
			task.setLatitude(AppSettings.getCachedLatitude(this.fragment.getActivity()));
			task.setLongitude(AppSettings.getCachedLongitude(this.fragment.getActivity()));
			task.setCallback(new RouteResultListener(this));
		}
		return task;
	}
	
	/**
	 * The flag pattern used by most factories: on refresh an extra update callback is attached,
	 * while the list callback is attached every time.
	 */
	private CarInfoRequest createCarStatusTask(final boolean isGettingUpdate) {
		CarInfoRequest task = new CarInfoRequest(this.fragment.getActivity());
		if(isGettingUpdate) {
			task.setObjectCallback(new PanelCoverUpdateListener(this));
		}
		task.setListCallback(new PanelCoverPruneListener(this));
		return task;
	}

	/**
	 * The timed callback is added only on refresh; the result callback is always set.
	 */
	private CarStatusRequest createVehicleTask(final boolean isGettingUpdate) {
		CarStatusRequest task = new CarStatusRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setTimedCallback(new LocationCoverUpdateListener(this));
		}
		task.setResultCallback(new LocationDisplayListener(this));
		return task;
	}

	/**
	 * The id callback is added only on refresh; the geofence result callback is always set.
	 */
	private GeofencingInfoRequest createDeviceTask(final boolean isGettingUpdate) {
		GeofencingInfoRequest task = new GeofencingInfoRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setIdCallback(new ConfigDispatchListener(this));
		}
		task.setCallback(new GeofenceResultListener(this));
		return task;
	}

	private MaintenanceListRequest createTripTask(final boolean isGettingUpdate) {
		MaintenanceListRequest task = new MaintenanceListRequest(this.fragment.getActivity());
		// Asks for the first page, index 0, with up to six entries.
		task.setPageSize(6);
		task.setPageIndex(0);
		if (isGettingUpdate) {
			task.setModelListener(new MaintenanceListResponseListener(this));
		}
		task.setSingleListener(new MaintenanceListResultListener(this));
		return task;
	}

	/**
	 * Returns null unless LandingManager holds a list changed on this device, so the caller
	 * receives null instead of a request.
	 */
	private LandingListRequest createBadgeTask() {
		// The request is built first and then discarded when isUpToDate() returns false.
		LandingListRequest task = new LandingListRequest(this.fragment.getActivity());
		if (!LandingManager.getInstance().isUpToDate()) {
			task = null;
		} else {
			task.setCallback(new ErrorToastListener(this));
		}
		return task;
	}

	/**
	 * Takes no update flag; only the result callback is set.
	 */
	private DepartureAlertRequest createNoticeTask() {
		DepartureAlertRequest task = new DepartureAlertRequest(this.fragment.getActivity());
		task.setResultCallback(new WeatherDispatchListener(this));
		return task;
	}

	/**
	 * Both the parsed and the plain callback are attached.
	 */
	private SafeDriveSummaryRequest createRemoteTask(final boolean isGettingUpdate) {
		SafeDriveSummaryRequest task = new SafeDriveSummaryRequest(this.fragment.getActivity());
		task.setParsedCallback(new DrivingReportResponseListener(this));
		task.setCallback(new DrivingReportResultListener(this));
		return task;
	}

	/**
	 * The list-result listener is added only on refresh; the plain result listener is always set.
	 */
	private LatestPointDailyRequest createRecordTask(final boolean isGettingUpdate) {
		LatestPointDailyRequest task = new LatestPointDailyRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setListResultListener(new CoverUpdateResponseListener(this));
		}
		task.setResultListener(new CoverUpdateResultListener(this));
		return task;
	}

	private EcoPointWeeklyRequest createEcoTask(final boolean isGettingUpdate) {
		EcoPointWeeklyRequest task = new EcoPointWeeklyRequest(this.fragment.getActivity());
		task.setQueryFlag(true);
		// Uses the same -7 to 0 start and end values as createPointTask, so the weekly eco and
		// weekly safe cards cover the same span.
		task.setStartTime(-7);
		task.setEndTime(0);
		task.setParser(new PointsResponseListener(this));
		task.setCallback(new PointsResultListener(this));
		return task;
	}

	private SafePointWeeklyRequest createPointTask(final boolean isGettingUpdate) {
		SafePointWeeklyRequest task = new SafePointWeeklyRequest(this.fragment.getActivity());
		task.setFlag(true);
		task.setStartTime(-7);
		task.setEndTime(0);
		task.setObjectCallback(new DrivingScoreResponseListener(this));
		task.setListCallback(new DrivingScoreResultListener(this));
		return task;
	}

	/**
	 * The data callback is added only on refresh; the listener is always set.
	 */
	private BadgesRequest createSafetyTask(final boolean isGettingUpdate) {
		BadgesRequest task = new BadgesRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setDataCallback(new TotalsResponseListener(this));
		}
		task.setListener(new TotalsResultListener(this));
		return task;
	}

	/**
	 * The parsed listener is added only on refresh; the plain listener is always set.
	 */
	private MyBadgesRequest createStatsTask(final boolean isGettingUpdate) {
		MyBadgesRequest task = new MyBadgesRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setParsedListener(new PagedListResponseListener(this));
		}
		task.setListener(new PagedListResultListener(this));
		return task;
	}

	private EcoRankRequest createDriveTask(final boolean isGettingUpdate) {
		EcoRankRequest task = new EcoRankRequest(this.fragment.getActivity());
		// The locale flag is read when the request is built, not when it is sent.
		task.setChinese(NetUtils.isChineseLocale());
		if (isGettingUpdate) {
			task.setTimedCallback(new RankResponseListener(this));
		}
		task.setResultCallback(new StatusItemDispatchListener(this));
		return task;
	}

	/**
	 * The parsed callback is added only on refresh; the result callback is always set.
	 */
	private ShowCarLocationRequest createPeakTask(final boolean isGettingUpdate) {
		ShowCarLocationRequest task = new ShowCarLocationRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setParsedCallback(new CoverAxPushListener(this));
		}
		task.setResultCallback(new CoverAxRefreshListener(this));
		return task;
	}

	/**
	 * The data callback is added only on refresh; the listener is always set.
	 */
	private ServiceOrderRequest createAlertTask(final boolean isGettingUpdate) {
		ServiceOrderRequest task = new ServiceOrderRequest(this.fragment.getActivity());
		if (isGettingUpdate) {
			task.setDataCallback(new CarInfoUpdateListener(this));
		}
		task.setListener(new CarInfoSyncListener(this));
		return task;
	}

	/**
	 * Maps a class from LandingItem.getRequiredClasses to its factory by exact class equality, so
	 * a subclass never matches a branch. A class with no branch, such as LandingListRequest, gives
	 * null, and so does CarLocationRequest when no position is cached; addCardRequests skips null
	 * results. For example, CarInfoRequest with the flag true yields a request carrying both the
	 * update and the prune listeners.
	 */
	@SuppressWarnings("unchecked")
	private ApiRequest createConnectTask(final Class requestType, final boolean isGettingUpdate) {
		ApiRequest task = null;
		if (requestType.equals(CarLocationRequest.class)) {
			task = createLocationTask();
		} else if (requestType.equals(CarInfoRequest.class)) {
			task = createCarStatusTask(isGettingUpdate);
		} else if (requestType.equals(CarStatusRequest.class)) {
			task = createVehicleTask(isGettingUpdate);
		} else if (requestType.equals(GeofencingInfoRequest.class)) {
			task = createDeviceTask(isGettingUpdate);
		} else if (requestType.equals(MaintenanceListRequest.class)) {
			task = createTripTask(isGettingUpdate);
		} else if (requestType.equals(SafeDriveSummaryRequest.class)) {
			task = createRemoteTask(isGettingUpdate);
		} else if (requestType.equals(EcoPointWeeklyRequest.class)) {
			task = createEcoTask(isGettingUpdate);
		} else if (requestType.equals(SafePointWeeklyRequest.class)) {
			task = createPointTask(isGettingUpdate);
		} else if (requestType.equals(MyBadgesRequest.class)) {
			task = createStatsTask(isGettingUpdate);
		} else if (requestType.equals(BadgesRequest.class)) {
			task = createSafetyTask(isGettingUpdate);
		} else if (requestType.equals(EcoRankRequest.class)) {
			task = createDriveTask(isGettingUpdate);
		} else if (requestType.equals(ShowCarLocationRequest.class)) {
			task = createPeakTask(isGettingUpdate);
		} else if (requestType.equals(DepartureAlertRequest.class)) {
			task = createNoticeTask();
		}
		return task;
	}
	
	/**
	 * Builds a new card view from the item's id, then replays every observer stored on the item
	 * into it, dispatching on each observer's runtime type and ignoring types that branch does not
	 * handle. An id with no branch returns null. Observers are applied in list order, so when two
	 * of the same type are stored, the later one is applied last.
	 */
	private LSView createLandingView(LandingItem item) {
		LSView sv = null;
		if (item.getLandingId().equals("A001")) {
			sv = new LSVCarLocation(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof NearestPoiResponse) {
					((LSVCarLocation) sv).updateAddress((NearestPoiResponse) item.getObservers().get(i));
				} else if (item.getObservers().get(i) instanceof RouteResponse3) {
					((LSVCarLocation) sv).updateCarLocation((RouteResponse3) item.getObservers().get(i));
				} else if (item.getObservers().get(i) instanceof ShowCarLocationResponse) {
					((LSVCarLocation) sv).updateShareLocation((ShowCarLocationResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A007")) {
			sv = new LSVCarInfo(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof VehicleInfoResponse) {
					((LSVCarInfo) sv).onData((VehicleInfoResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A005")) {
			sv = new LSVRemain3RInfo(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof VehicleInfoResponse) {
					((LSVRemain3RInfo) sv).onData((VehicleInfoResponse) item.getObservers().get(i));
				} else if (item.getObservers().get(i) instanceof VehicleStatus) {
					((LSVRemain3RInfo) sv).onItem((VehicleStatus) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A004")) {
			sv = new LSVRemainWarrantyInfo(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof VehicleInfoResponse) {
					((LSVRemainWarrantyInfo) sv).onData((VehicleInfoResponse) item.getObservers().get(i));
				} else if (item.getObservers().get(i) instanceof VehicleStatus) {
					((LSVRemainWarrantyInfo) sv).onItem((VehicleStatus) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A015")) {
			sv = new LSVNightDrive(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof DrivingReportResponse2) {
					((LSVNightDrive) sv).setSummary((DrivingReportResponse2) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A016")) {
			sv = new LSVPeakTimeDrive(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof DrivingReportResponse2) {
					((LSVPeakTimeDrive) sv).setSummary((DrivingReportResponse2) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A017")) {
			sv = new LSVTireDrive(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof DrivingReportResponse2) {
					((LSVTireDrive) sv).setSummary((DrivingReportResponse2) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A011")) {
			sv = new LSVWeeklyEcoPoint(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof PointsResponse) {
					((LSVWeeklyEcoPoint) sv).bindPoints((PointsResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A012")) {
			sv = new LSVWeeklySafePoint(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof DrivingScoreResponse2) {
					((LSVWeeklySafePoint) sv).bindPoints((DrivingScoreResponse2) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A014")) {
			sv = new LSVTotalDriveTime(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof DrivingReportResponse2) {
					((LSVTotalDriveTime) sv).setDriveTime((DrivingReportResponse2) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A010")) {
			sv = new LSVBadgeOverView(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof TotalsResponse) {
					((LSVBadgeOverView) sv).onResult((TotalsResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A009")) {
			sv = new LSVNextBadge(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof PagedListResponse) {
					((LSVNextBadge) sv).setBadgeData((PagedListResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A003")) {
			sv = new LSVTirePressure(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof VehicleStatus) {
					((LSVTirePressure) sv).onItem((VehicleStatus) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A008")) {
			// A008 and A019 cards receive no observer data here.
			sv = new LSVUserMenu(this.fragment.getActivity());
		} else if (item.getLandingId().equals("A019")) {
			sv = new LSVMaintenanceBook(this.fragment.getActivity());
		} else if (item.getLandingId().equals("A006")) {
			sv = new LSVGeofencing(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof VehicleStatus) {
					((LSVGeofencing) sv).onItem((VehicleStatus) item.getObservers().get(i));
				} else if (item.getObservers().get(i) instanceof GeofenceResponse) {
					((LSVGeofencing) sv).setGeofenceInfo((GeofenceResponse) item.getObservers().get(i));
				} else if (item.getObservers().get(i) instanceof ShowCarLocationResponse) {
					((LSVGeofencing) sv).setLocationInfo((ShowCarLocationResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A018")) {
			sv = new LSVMaintenanceStatus(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof MaintenanceListResponse) {
					((LSVMaintenanceStatus) sv).setMaintenanceList((MaintenanceListResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A020")) {
			sv = new LSVMaintenanceHistory(this.fragment.getActivity());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof MaintenanceListResponse) {
					((LSVMaintenanceHistory) sv).setMaintenanceList((MaintenanceListResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A013")) {
			// Before any rank data is applied, the user icon is taken from the UserInfo cached in
			// HashtableCache under the activity's toString() key and the DATA_OBJ_USERINFO string.
			sv = new LSVEcoRank(this.fragment.getActivity());
			((LSVEcoRank) sv).loadUserIcon(((UserInfo) HashtableCache.get(this.fragment.getActivity().toString(), this.fragment.getActivity().getString(R.string.DATA_OBJ_USERINFO))).getUserIconId());
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof RankResponse) {
					((LSVEcoRank) sv).setRankData((RankResponse) item.getObservers().get(i));
				}
			}
		} else if (item.getLandingId().equals("A002")) {
			// Ends up holding the last AlertsResponse seen in the loop; the route request below
			// uses the first destination of that response.
			AlertsResponse alerts = null;
			sv = new LSVDepartureAlert(this.fragment.getActivity());
			boolean hasRoute = false;
			for (int i = 0; i < item.getObservers().size(); i++) {
				if (item.getObservers().get(i) instanceof AlertsResponse) {
					alerts = ((AlertsResponse) item.getObservers().get(i));
					((LSVDepartureAlert) sv).updateDepartureAlerts(alerts);
				}
				if (item.getObservers().get(i) instanceof RouteResponse) {
					hasRoute = true;
					((LSVDepartureAlert) sv).onList((RouteResponse) item.getObservers().get(i));
				}
			}
			// If any RouteResponse is already stored, the view has its route and no request is
			// sent. Otherwise the first card with alerts sends one RouteRequest, built from the
			// first alert's destination, and later cards queue behind it.
			if (hasRoute) {
				//Has been updated
			} else if (this.pendingViews == null || this.pendingViews.isEmpty()) {
				if (alerts != null && !alerts.getAlerts().isEmpty()) {
					RouteRequest task = createGeofenceCircle((DestinationInfo) alerts.getAlerts().get(0));
					// A null request, which happens when either latitude is -360.0, leaves
					// pendingViews untouched and queues no view. The next A002 card that is bound
					// then tries again.
					if (task != null) {
						task.send();
						this.pendingViews = new ArrayList();
						this.pendingViews.add(sv);
					}
				}
			} else {
				// Each bind of an A002 row creates a new view, so rebinding the same row adds
				// another entry to this list.
				this.pendingViews.add(sv);
			}
		}
		return sv;
	}
	
	/**
	 * Copies only active items from LandingManager, in list order, then inserts "top" at index 0
	 * and appends the two end markers. With three active items A, B and C, the list becomes top,
	 * A, B, C, addWidget, backToTop, six entries in all. setCount(2) and setPosition(1) are passed
	 * on to PagedAdapter.
	 */
	private void setup(Fragment fragment) {
		this.fragment = fragment; 
		this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList();
		for (int i = 0; i < LandingManager.getInstance().getLandingList().size(); i++) {
			if (((LandingItem) LandingManager.getInstance().getLandingList().get(i)).isActive()) {
				addItem(LandingManager.getInstance().getLandingList().get(i));
			}
		}
		this.items.add(0, "top");
		this.items.add("addWidget");
		this.items.add("backToTop");
		setCount(2);
		setPosition(1);
	}

	/**
	 * Fetches only the car location and passes pullRefreshView to the completion listener.
	 */
	public void refresh(final NLPullRefreshView pullRefreshView) {
		final RequestAssembler assembler = new RequestAssembler(this.fragment.getActivity());
		assembler.addRequest(createLocationTask());
		assembler.setCallback(new LocationRefreshListener(this, pullRefreshView));
		assembler.execute();
	}
	
	/**
	 * During setup this runs before the markers are added. Once they are in place, appending puts
	 * obj after "backToTop", and getItemViewType then reports type 3 for obj's position.
	 */
	public void addItem(Object obj) {
		this.items.add(obj);
		notifyDataSetChanged();
	}
	
	/**
	 * location must lie within 0 to size, or ArrayList throws IndexOutOfBoundsException. An index
	 * from 1 to size-2 keeps the entry between the cover and the end markers.
	 */
	public void addItem(Object obj, int location) {
		this.items.add(location, obj);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the first entry equal to obj. The list is notified even when nothing matched.
	 */
	public void removeItem(Object obj) {
		this.items.remove(obj);
		notifyDataSetChanged();
	}
	
	/**
	 * Walks backwards so removing index i does not shift entries not yet visited. It drops each
	 * LandingItem whose isAvailable returns true for the current widgets and never touches marker
	 * strings. Unlike addItem and removeItem, it does not call notifyDataSetChanged.
	 */
	final void removeCompleted() {
		for (int i = this.items.size() - 1; i >= 0; i--) {
			if (this.items.get(i) instanceof LandingItem) {
				if (((LandingItem) this.items.get(i)).isAvailable(this.fragment.getActivity(), this.widgets)) {
					this.items.remove(i);
				}
			}
		}
	}
	
	/**
	 * Adds one request per required class, skipping any class already present in the assembler. A
	 * class needed by several cards, or already added by loadItems, is therefore requested once.
	 * Null results from createConnectTask are skipped.
	 */
	private void addCardRequests(final RequestAssembler assembler, final LandingItem item, final boolean isGettingUpdate) {
		@SuppressWarnings("rawtypes")
		Class[] reqClasses = item.getRequiredClasses();
		for (int j = 0; j < reqClasses.length; j++) {
			if (!assembler.hasRequestOfType(reqClasses[j])) {
				ApiRequest task = createConnectTask(reqClasses[j], isGettingUpdate);
				if (task != null) {
					assembler.addRequest(task);
				}
			}
		}
	}
	
	/**
	 * The first three children of the row layout are fixed. Anything from index 3 on is a card
	 * view from an earlier bind of this recycled row, and it is removed before the new one is
	 * added. onItemClick relies on the card view sitting at index 3.
	 */
	private void bindRow(final LandingItem item, final ItemHolder holder, final ViewGroup rowView) {
		while (rowView.getChildCount() > 3) {
			rowView.removeViewAt(3);
		}
		holder.icon.setImageResource(item.getIconResId(this.fragment.getActivity()));
		holder.title.setText(item.getTitle(this.fragment.getActivity()));
		// The card view is rebuilt on every bind, so its content comes only from the observers
		// stored on the item.
		LSView sv = createLandingView(item);
		if (sv != null) {
			// The icon is replaced by whatever resource id the card view's unchanged method
			// returns for the item's own icon id.
			holder.icon.setImageResource(sv.unchanged(item.getIconResId(this.fragment.getActivity())));
			// -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT.
			rowView.addView(sv, new ViewGroup.LayoutParams(-1, -1));
		} else {
			holder.icon.setImageResource(item.getIconResId(this.fragment.getActivity()));
		}
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position != 0 && position != getCount() - 1) {
			getCount();
		}
		// Returns the raw entry; for position 0 and the last two positions this is a marker
		// string, not a LandingItem.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// One type for each row kind produced by getItemViewType: 0 is a card, 1 the cover, 2 the
		// add-widget row and 3 the back-to-top row.
		return 4;
	}

	@Override
	public int getItemViewType(final int position) {
		int type = 0;
		// Position 0 is checked first. With only the three markers, position 0 is the cover, 1 the
		// add-widget row and 2 back-to-top. In the six-entry example from setup, positions 1 to 3
		// are cards, 4 is add-widget and 5 is back-to-top.
		if (position == 0) {
			type = 1;
		} else if (position == getCount() - 1) {
			type = 3;
		} else if (position == getCount() - 2) {
			type = 2;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final int iType = getItemViewType(position);
		View view = null; ItemHolder holder = null;
		// Only card rows get a tag holder and go on to binding; every other type returns straight
		// after it is created.
		if (convertView == null) {
			switch (iType) {
				case 0:
					holder = new ItemHolder(this);
					convertView = this.inflater.inflate(R.layout.list_item_landing, null);
					holder.title = (TextView) convertView.findViewById(R.id.textView_title);
					holder.icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
					convertView.setTag(holder);
					break;
				case 1:
					// A new cover is built whenever the list supplies no recycled view. It
					// receives the cached cover fields, which may still be null, and is recorded
					// in coverViews.
					MainCoverView view0 = new MainCoverView(this.fragment.getActivity());
					convertView = view0;
					// Any exception from setupFragments is discarded, and the cover is still
					// filled and returned.
					try {
						view0.setupFragments(this.fragment, this.fragmentManager);
					} catch (Exception ex) { }
					view0.onResult(this.badgeInfo);
					view0.onData(this.carInfo);
					view0.onItem(this.tireInfo);
					view0.onDetail(this.userInfo);
					view0.bindShareButton();
					this.coverViews.add(convertView);
					return convertView;
				case 2:
					convertView = this.inflater.inflate(R.layout.list_item_add_widget, null);
					return convertView;
				case 3:
					convertView = this.inflater.inflate(R.layout.list_item_backtotop, null);
					return convertView;
			}
			view = convertView;
		} else {
			// A recycled view of a non-card type is returned as it is, so a recycled cover keeps
			// the data it already had; only card rows are rebound.
			switch (iType) {
				case 0:
					holder = (ItemHolder) convertView.getTag();
					view = convertView;
					break;
				default:
					return convertView;
			}
		}
		
		// Marker strings never reach bindRow, because this check skips any position whose entry is
		// not a LandingItem.
		if (this.items.get(position) instanceof LandingItem) {
			bindRow((LandingItem) this.items.get(position), holder, (ViewGroup) view);
		}
		convertView = view;
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView list, View row, int position, long id) {
		// Uses the same position rules as getView; a tap on the cover, type 1, matches no case and
		// does nothing.
		int iType = getItemViewType(position);
		switch (iType) {
			case 0:
				// Opens the card's detail list only when child index 3 of the row is a card view,
				// which bindRow adds only when createLandingView returned one.
				ViewGroup rowView = (ViewGroup) row.findViewById(R.id.ll_landing);
				if (rowView.getChildCount() > 3 && rowView.getChildAt(3) instanceof LSView) {
					((LSView) rowView.getChildAt(3)).openDetailList(this.fragment);
				}
				break;
			case 2:
				if (this.widgets != null) {
					Intent intent = new Intent(this.fragment.getActivity(), AddWidgetActivity.class);
					// Request code 256 identifies this launch when its result returns to the
					// fragment.
					this.fragment.startActivityForResult(intent, 256);
				}
				break;
			// Scrolls smoothly back to position 0 with no offset from the top.
			case 3:
				((AbsListView) list).smoothScrollToPositionFromTop(0, 0);
				break;
		}
	}
	
	/**
	 * Sends the car location request, which is null when no position is cached, together with a
	 * user location request; NoopResultListener is the completion callback.
	 */
	public void loadHeader() {
		final RequestAssembler assembler = new RequestAssembler(this.fragment.getActivity());
		assembler.addRequest(createLocationTask());
		assembler.addRequest(createSpeedTask());
		assembler.setCallback(new NoopResultListener(this));
		assembler.execute();
	}
	
	/**
	 * Uses the cached coordinates as they are, including -360.0 when no latitude is cached.
	 */
	private UserLocationRequest createSpeedTask() {
		UserLocationRequest request = new UserLocationRequest(this.fragment.getActivity());
		request.setLatitude(AppSettings.getCachedLatitude(this.fragment.getActivity()));
		request.setLongitude(AppSettings.getCachedLongitude(this.fragment.getActivity()));
		request.setCallback(new NoOpResponseListener(this));
		return request;
	}

	/**
	 * The seven cover requests go in first. Each card's required classes are then added only if no
	 * request of that class is present yet, so a card that needs, say, CarStatusRequest reuses the
	 * one added here. isRefresh is passed to every factory, and the factories that check it add
	 * their update listener only when it is true. RefreshAdapterListener is set only on refresh.
	 */
	public void loadItems(final boolean isRefresh) {
		final RequestAssembler assembler = new RequestAssembler(this.fragment.getActivity());
		assembler.addRequest(createCarStatusTask(isRefresh));
		assembler.addRequest(createSafetyTask(isRefresh));
		assembler.addRequest(createVehicleTask(isRefresh));
		assembler.addRequest(createRecordTask(isRefresh));
		assembler.addRequest(createAlertTask(isRefresh));
		assembler.addRequest(createBadgeTask());
		assembler.addRequest(createPeakTask(isRefresh));
		
		if (isRefresh) {
			assembler.setListener(new RefreshAdapterListener(this));
		}
		assembler.setCallback(new ErrorOrRefreshListener(this));
		
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof LandingItem) {
				addCardRequests(assembler, (LandingItem) items.get(i), isRefresh);
			}
		}	
		assembler.execute();
	}

	/**
	 * Builds a RegeoRequest for the given point's latitude and longitude, with a
	 * ListUpdateListener bound to this adapter.
	 */
	RegeoRequest createMarker(LatLng point) {
		RegeoRequest request = new RegeoRequest(this.fragment.getActivity());
		request.setLatitude(point.latitude);
		request.setLongitude(point.longitude);
		request.setCallback(new ListUpdateListener(this));
		return request;
	}
	
	/**
	 * Returns null unless both the cached latitude and AppSettings.getLatitude differ from -360.0.
	 * The route starts at the cached position and gets the destination as its one added point, and
	 * the listener keeps the DestinationInfo.
	 */
	private RouteRequest createGeofenceCircle(DestinationInfo destination) {
		RouteRequest trip = null;
		if (AppSettings.getCachedLatitude(this.fragment.getActivity()) != -360.0 && AppSettings.getLatitude(this.fragment.getActivity()) != -360.0) {
			trip = new RouteRequest(this.fragment.getActivity());
			trip.setLatitude(AppSettings.getCachedLatitude(this.fragment.getActivity()));
			trip.setLongitude(AppSettings.getCachedLongitude(this.fragment.getActivity()));
			trip.addPoint(new LatLng(destination.getLat(), destination.getLng()));
			trip.setSingleListener(new TripResponseListener(this, destination));
		}
		return trip;
	}
	
	/**
	 * Adds the response as an observer to every card whose usesClass(EventMarker.class) is true,
	 * so the next bind of that card replays it. In createLandingView, the A001 and A006 card views
	 * accept ShowCarLocationResponse.
	 */
	public void onLocationChanged(ShowCarLocationResponse sclResponse) {
		for (int i = 0; i < this.items.size(); i++) {
			if (this.items.get(i) instanceof LandingItem) {
				if (((LandingItem) this.items.get(i)).usesClass(EventMarker.class)) {
					((LandingItem) this.items.get(i)).addObserver(sclResponse);
				}
			}
		}
		// Each cover created so far receives the new location, newest first. A
		// NullPointerException from any cover ends the loop for the remaining covers and is
		// discarded.
		try {
			for (int i = this.coverViews.size() - 1; i >= 0; i--) {
				((MainCoverView) this.coverViews.get(i)).setDataListener(sclResponse);
			}
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Each callback below ignores null, so a failed result keeps the previous value. Stored values
	 * are read only when getView builds a new cover, so covers already created are not updated by
	 * these calls.
	 */
	@Override
	public void onDetail(DrivingScoreResponse result) {
		if (result != null) {
			this.userInfo = result;
		}
	}

	@Override
	public void onResult(TotalsResponse result) {
		if (result != null) {
			this.badgeInfo = result;
		}
	}

	@Override
	public void onData(VehicleInfoResponse result) {
		if (result != null) {
			this.carInfo = result;
		}
	}

	@Override
	public void onItem(VehicleStatus result) {
		if (result != null) {
			this.tireInfo = result;
		}
	}
}
