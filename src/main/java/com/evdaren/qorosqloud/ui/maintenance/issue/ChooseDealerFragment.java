/*
 * Shows the dealer list for choosing a maintenance location and tracks which dealer is picked.
 * setData turns a dealer response into one map per dealer, keyed by the same strings DealerAdapter
 * reads. It stores them in the shared dealers list that the adapter, its view holder and
 * CheckClickListener all use. The picked dealer is the map whose checked flag is true, and
 * getCheckedIndex finds it. onCreateView must run before setData, since it creates both the list
 * and the adapter.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.BaseResponse;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.DealerListResponse;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  选择保养地点的表单.
 *
 */
public class ChooseDealerFragment extends DealerBaseFragment{

    /** 经销商列表控件 */
    private InSerListView listView;
    /** 经销商列表视图的adapter */
    private DealerAdapter adapter;

    /**
     * Raw list of Map rows shared with DealerAdapter; it is null until onCreateView runs.
     */
    List dealers;

    private View rootView;

    @Override
    public int getCheckedIndex() {
        return adapter.findCheckedIndex();
    }

    /**
     * noCheck picks the initial selection. When it is negative, every dealer flagged default is
     * checked; otherwise only the row at that index is checked. For example, noCheck 2 checks the
     * third dealer, and an index past the end checks none.
     */
    public void fillDealers(DealerListResponse response, int noCheck){
        int index = 0;

        for (DealerInfo info : response.getDealers()) {
            Map map = new HashMap();
            map.put("name", info.getName());
            map.put("name_en", info.getNameEn());
            map.put("distance", info.getDistance());
            map.put("phone", info.getTel());
            map.put("address", info.getAddress());
            map.put("address_en", info.getAddressEn());
            map.put("default", info.isDefault());
            map.put("last", info.isFastest());
            if(noCheck < 0){
                if(info.isDefault()){
                    map.put("checked", true);
                }else{
                    map.put("checked", false);
                }
            }else {
                if(noCheck == index){
                    map.put("checked", true);
                }else{
                    map.put("checked", false);
                }
            }

            dealers.add(map);
            index++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setData(Object obj, int noCheck){
        if(obj != null){
            // Old rows are dropped only when a non-null object arrives, so passing null keeps the
            // current list.
            dealers.clear();
            if(obj instanceof DealerListResponse){
                fillDealers((DealerListResponse)obj, noCheck);
            }else if(obj instanceof BaseResponse){

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mycar_maintenance_choose_dearler_list, null);
        listView = (InSerListView) rootView.findViewById(R.id.inSerListView1);
        adapter = new DealerAdapter(this, inflater, getActivity());
        listView.setAdapter(adapter);
        dealers = new ArrayList();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
