/*
 * Holds the monitor tab's list. It stores each non-null response or tab fragment it receives and
 * forwards it to a CarMonitorAdapter presenter once that presenter exists. In onCreateView it
 * hands every stored value to the presenter again before binding the presenter to the list. The
 * presenter is created in onCreate. A value that arrives earlier is only stored, and reaches the
 * presenter in onCreateView. Lifecycle events are passed on to the presenter whenever it is
 * non-null.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.carmonitor.CarMonitorAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

public class CarMonitorFragment extends Fragment 
			implements DataCallback, ItemCallback, 
				ApiMarker, EventMarker {

	private CarMonitorAdapter presenter;
	private InSerListView listView;
	private GeofenceResponse carProfile;
	private VehicleStatus carStatus;
	private Fragment currentTab;
	private ShowCarLocationResponse carDetails;
	private VehicleInfoResponse maintenance;

	public CarMonitorAdapter getPresenter() {
		return presenter;
	}
	
	/**
	 * Unlike the other setters, this one accepts null, and a null tab is still stored so that
	 * onCreateView skips it.
	 */
	public void setCurrentTab(Fragment fragment){
		currentTab = fragment;
		if (presenter != null) {
			presenter.setFragment(currentTab);
		}
	}

	/**
	 * A null argument is ignored, so the last good profile is kept rather than cleared.
	 */
	public void setCarProfile(GeofenceResponse carProfile) {
		if (carProfile != null) {
			this.carProfile = carProfile;
			if (presenter != null) {
				presenter.setGeofencing(this.carProfile);
			}
		}
	}

	public void setCarDetails(ShowCarLocationResponse carDetails) {
		if (carDetails != null) {
			this.carDetails = carDetails;
			if (presenter != null) {
				presenter.setLocation(this.carDetails);
			}
		}
	}
	@Override
	public void onData(VehicleInfoResponse data) {
		if (data != null) {
			this.maintenance = data;
			if (presenter != null) {
				presenter.onData(this.maintenance);
			}
		}
	}

	@Override
	public void onItem(VehicleStatus status) {
		if(status != null){
			this.carStatus = status;
			if(presenter != null){
				presenter.onItem(this.carStatus);
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is built here and not in onCreateView, so the setters and callbacks above
		// can already forward data before the view exists.
		presenter = new CarMonitorAdapter(getActivity());
		// The saved state goes to create before the map view is read, because initMap is only
		// reached through the presenter that create set up.
		presenter.create(savedInstanceState);
		presenter.getGeofencingView().initMap();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is not attached to the container here, because the returned view is attached by
		// the fragment manager.
		final View rootView = inflater.inflate(R.layout.tab_content_list, container, false);
		listView = (InSerListView) rootView.findViewById(R.id.inserListView1);
		// Values that arrived before onCreate reach the presenter only here. Values that arrived
		// later were already forwarded, and they are passed again so a recreated view starts with
		// the latest data.
		if (maintenance != null) {
			presenter.onData(maintenance);
		}
		if (carProfile != null) {
			presenter.setGeofencing(carProfile);
		}
		if (carStatus != null) {
			presenter.onItem(carStatus);
		}
		if(carDetails != null){
			presenter.setLocation(carDetails);
		}
		if (currentTab != null) {
			presenter.setFragment(currentTab);
		}
		// The presenter is the list's adapter and also handles both plain clicks and long clicks
		// on its rows.
		listView.setAdapter(presenter);
		listView.setOnItemClickListener(presenter);
		listView.setOnItemLongClickListener(presenter);
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(presenter != null){
			presenter.destroy();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(presenter != null){
			presenter.pause();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(presenter != null){
			presenter.resume();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(presenter != null){
			presenter.saveState(outState);
		}
	}
}
