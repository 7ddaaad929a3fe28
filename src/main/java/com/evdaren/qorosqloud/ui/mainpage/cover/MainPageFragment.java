/*
 * Hosts the landing page, a pull-to-refresh and drag-sortable list backed by a LandingAdapter and
 * the shared LandingManager list. onCreateView builds the adapter before wiring the drag
 * controller and the drop, remove, click and long-click listeners, and it also adjusts the host
 * activity's toolbar buttons. Drops and removals go through helper listeners that update both the
 * adapter and the landing list and then save it to cache. reinsertItem places a removed item ahead
 * of the inactive entries. Loading starts from the newInstance argument, a closed sliding menu or
 * a returned activity result, and onDestroy resets the landing items.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.ui.adapter.LandingAdapter;
import com.evdaren.qorosqloud.ui.dialog.HowToDialog;
import com.evdaren.qorosqloud.ui.drag.BoundedFloatViewManager;
import com.evdaren.qorosqloud.ui.utils.LandingPrefs;
import com.evdaren.qorosqloud.ui.views.NLPullRefreshView;
import com.evdaren.qorosqloud.ui.views.OnRefreshListener;

public class MainPageFragment extends Fragment implements SlidingMenu.OnClosedListener, OnRefreshListener {

	DragSortListView listView;
	LandingAdapter adapter;

	private NLPullRefreshView refreshView;
	
	// Pages of the how-to dialog
	private int[] titleIds = new int[]{R.string.ht_lp_title_1, R.string.ht_lp_title_2, R.string.ht_lp_title_3, R.string.ht_lp_title_4};
	private int[] contentIds = new int[]{R.string.ht_lp_content_1, R.string.ht_lp_content_2, R.string.ht_lp_content_3, R.string.ht_lp_content_4};
	private int[] imageIds = new int[]{R.drawable.ht_lp1_content, R.drawable.ht_lp2_content, R.drawable.ht_lp3_content, R.drawable.ht_lp4_content};

    /**
     * The drop listener for ListView
     */
    private DragSortListView.DropListener dropListener =
            new MainPageDropListener(this);

    /**
     * The remove listener for ListView
     */
    DragSortListView.RemoveListener removeListener = new MainPageRemoveListener(this);

    /**
     * The drag controller
     */
    private DragSortController dragController;

	/**
	* Creates the drag-sort controller for the list and configures it.
	* @return a controller bound to the list for drag-n-drop.
	*/
    public DragSortController createDragController(DragSortListView dslv) {
    	// The drag and sort settings below are read only at creation, so changing them afterwards
    	// does not affect a controller already built. The adapter must already be assigned because
    	// it is handed to the controller.
    	BoundedFloatViewManager controller = new BoundedFloatViewManager(dslv, adapter);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragInitMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

    /**
     * These settings are copied into the controller by createDragController. dragEnabled is
     * applied to the list directly in onCreateView.
     */
    public int dragInitMode = 2;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    private int fromIndex = 0;
    private int toIndex = 0;

    
    final void showHowToDialog() {
    	HowToDialog d = HowToDialog.create(getActivity(), titleIds, contentIds, imageIds, null, 1);
    	
    	// The first time, the dialog is not cancelable, and it becomes dismissible only after that
    	// first showing has been recorded. The seen flag is set right after show, under the same
    	// key that onCreateView checks.
    	d.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_0"));
    	if ( !d.isShowing() ) {
    		d.show();
    		LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_0");
    	}
    }

    public void refreshAdapter() {
    	adapter.loadHeader();
    }


	@Override
	public void onClosed(CustomViewAbove above) {
		// Loads the items once the menu has closed, then unregisters itself so later closes do not
		// reload unless the listener is set again.
		setLoading(true);
		above.setOnClosedListener(null);
	}

	/**
	 * Puts the item back in front of the first inactive entry, or at the end if there is none.
	 */
	public void reinsertItem(LandingItem item) {
		// The item is removed first so that it is never present twice.
		LandingManager.getInstance().getLandingList().remove(item);
		if (LandingManager.getInstance().getLandingList().isEmpty()) {
			LandingManager.getInstance().getLandingList().add(item);
			return;
		}
		// Walks to the first inactive entry and inserts the item there, or appends it if every
		// entry is active. Example: [active, active, inactive] becomes [active, active, item,
		// inactive], and [active, active] becomes [active, active, item].
		for (int i = 0; i < LandingManager.getInstance().getLandingList().size(); i++) { 
			if (LandingManager.getInstance().getLandingList().get(i).isActive()) {
				if (i != LandingManager.getInstance().getLandingList().size() - 1) {
					continue;
				}
				LandingManager.getInstance().getLandingList().add(item);
				break;
			}
			
			LandingManager.getInstance().getLandingList().add(i, item);
			break;
		}
	}
	
	@Override
	public void onRefresh(NLPullRefreshView rview) {
		adapter.refresh(rview);
	}
	
	public void setLoading(boolean loading) {
		adapter.loadItems(loading);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 256 replaces the adapter with a new one and reloads, so the list starts
		// again from fresh adapter state.
		if(requestCode == 256 && resultCode == Activity.RESULT_OK) {
			adapter = new LandingAdapter(this, getChildFragmentManager());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
			setLoading(true);
		}
		
		if(requestCode == 4096 && resultCode == Activity.RESULT_OK){
			// Reacts when either flag is true, and the non-short-circuit | reads both extras. data
			// must not be null here.
			if(data.getBooleanExtra("car_setting_changed", false) | data.getBooleanExtra("new_appointment", false)){
				String oKey = data.getStringExtra("dtus");
				ShowCarLocationResponse mRes = null;
				if(oKey != null){
					// The cached response is fetched by the returned key and then removed, so each
					// hand-off is read only once.
					mRes = (ShowCarLocationResponse)HashtableCache.get(oKey, getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION));
					HashtableCache.remove(oKey);
				}
				if(mRes != null){
					adapter.onLocationChanged(mRes);
					adapter.notifyDataSetChanged();
				}
				
				// setLoading(false) is called whether or not a location response was found.
				setLoading(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// A new adapter is made on every view creation. It must exist before createDragController
		// and setAdapter use it.
		adapter = new LandingAdapter(this, getChildFragmentManager());
		
		View root = inflater.inflate(R.layout.fragment_main_page, container, false);
		
		refreshView = (NLPullRefreshView)root.findViewById(R.id.refresh_root);
		refreshView.setOnRefreshListener(this);
		
		listView = (DragSortListView)root.findViewById(android.R.id.list);
		
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(dragEnabled);
        
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(new MainPageLongClickListener(this));
		
		// These ids belong to the host activity's layout, so this fragment needs an activity that
		// contains all of them.
		getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);
		
		View iv_howto = getActivity().findViewById(R.id.iv_howto);
		iv_howto.setVisibility(View.VISIBLE);
		iv_howto.setOnClickListener(new MainPageHowToClickListener(this));
		// The how-to dialog opens by itself only until it has been marked as seen.
		if(LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_0")){
			showHowToDialog();
		}
		
		// getArguments() must be non-null. Only a newInstance value of true starts the initial
		// load.
		if (this.getArguments().getBoolean("newInstance", false)) {
			setLoading(true);
		}
		
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// LandingManager is reached through getInstance, so its items are shared beyond this
		// fragment and are reset here when it is destroyed.
		LandingManager.getInstance().resetItems();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
