/*
 * Hosts a maintenance list whose adapter is created in onCreate, before any view exists. Car
 * mileage, maintenance list data and a host fragment can be set at any time. Each setter stores
 * the value and forwards it to the adapter if the adapter already exists. onCreateView forwards
 * any stored values again before attaching the adapter to the list as its item, click and
 * long-click handler.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.ParamMarker;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.MileageResponse;
import com.evdaren.qorosqloud.ui.carmonitor.MaintenanceAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

public class TabListFragment extends Fragment implements ParamMarker {

    private InSerListView listView;
    private MaintenanceAdapter adapter;

    private Fragment fragment;

    private MileageResponse car;
    private MaintenanceListResponse serviceInfo;

    public MaintenanceAdapter getAdapter(){
        return adapter;
    }

    public void setFragment(Fragment f){
        fragment = f;
        if(adapter != null)
            adapter.setFragment(fragment);
    }


    public void setServiceInfo(MaintenanceListResponse serviceInfo){
        // A null argument is ignored so earlier data stays in place; setCar behaves the same way.
        if (serviceInfo != null) {
            this.serviceInfo = serviceInfo;
            if (adapter != null) {
                adapter.setResponse(this.serviceInfo);
            }
        }
    }

    public void setCar(MileageResponse car){
        if (car != null) {
            this.car = car;
            if (adapter != null) {
                adapter.setSummary(this.car);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so that setters called between the two stages
        // reach it directly.
        adapter = new MaintenanceAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_content_list, container, false);
        listView = (InSerListView) view.findViewById(R.id.inserListView1);
        // Values set before the adapter existed reach it here.
        if(car != null)
            adapter.setSummary(car);
        if(serviceInfo != null)
            adapter.setResponse(serviceInfo);
        if(fragment != null)
            adapter.setFragment(fragment);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
        return view;
    }
}
