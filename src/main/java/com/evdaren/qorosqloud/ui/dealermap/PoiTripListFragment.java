/*
 * Shows the user's POIs and trips in a drag-sortable list with a search bar and three type tabs.
 * Drops and removals go to DragDropListener and DragRemoveListener, which send the server request
 * built here and then change the adapter. refreshList then recomputes the leading favorites and
 * passes their ids to the parent MapMainFragment. setParent must be called, as FragmentDispatcher
 * does, before refreshList, and the list view must exist before setData replaces the item list and
 * the adapter.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.DeletePoiRequest;
import com.evdaren.qorosqloud.connect.request.SetPoiSortRequest;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.response.PoiListResponse;
import com.evdaren.qorosqloud.ui.adapter2.PoiListAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerDragSortListView;

import java.util.ArrayList;
import java.util.List;

public class PoiTripListFragment extends Fragment 
{

	ViewGroup typeBar;
	InSerDragSortListView listView;
	PoiListAdapter adapter;
	DragSortController dragController;
	private MapMainFragment parent;
	/**
	 * Holds MyPoi rows and may hold other row objects; refreshList stops at the first row that is
	 * not a MyPoi.
	 */
	List items;

	/**
	 * tabMode, dragEnabled, dragMode and sortEnabled are read only by createDragController, so
	 * changing them later does not affect a controller that already exists.
	 */
	private int tabMode = 2;
	private boolean dragEnabled = false;
	private int dragMode = 1;
	private boolean sortEnabled = true;
	private boolean clickEnabled = true;
	ViewGroup searchBar;

	/**
	 * The listeners hold this fragment and read adapter, items and dragController from it at each
	 * event, so they see the adapter that setData installs.
	 */
	DragSortListView.DropListener dropListener = new DragDropListener(this);
	DragSortListView.RemoveListener removeListener = new DragRemoveListener(this);
	private PoiListResponse data;

	/**
	 * Highlights the tab whose index matches: 0 for all, 1 for POI, 2 for trip; any other value
	 * leaves all three plain.
	 */
	void highlightTab(int to)
	{
		setTabStyle(to == 0, (TextView) typeBar.findViewById(R.id.textView_all));
		setTabStyle(to == 1, (TextView) typeBar.findViewById(R.id.textView_poi));
		setTabStyle(to == 2, (TextView) typeBar.findViewById(R.id.textView_trip));
	}

	private void initSearchBar(View view) 
	{
		searchBar = (ViewGroup) view.findViewById(R.id.ll_search_bar);

		EditText searchText = (EditText) searchBar.findViewById(R.id.editText_search);
		searchText.setOnFocusChangeListener(new SearchFocusListener(this, searchText));

		searchText.addTextChangedListener(new SearchTextWatcher(this));

		searchBar.findViewById(R.id.imageView_del_search_text).setOnClickListener(new ClearSearchListener(this, searchText));
	}

	private void initTypeButtons(View view) 
	{
		typeBar = (ViewGroup) view.findViewById(R.id.ll_type_select_btn);

		typeBar.findViewById(R.id.textView_all).setOnClickListener(new RefreshListListener(this));
		typeBar.findViewById(R.id.textView_poi).setOnClickListener(new PoiTypeClickListener(this));
		typeBar.findViewById(R.id.textView_trip).setOnClickListener(new TripTypeClickListener(this));
	}

	/**
	 * With the field defaults, removal is off and sorting is on, and drags start from the view
	 * with id drag_handle.
	 */
	public DragSortController createDragController(DragSortListView listView) 
	{
		DragSortController dragController = new DragSortController(listView);
		dragController.setDragHandleId(R.id.drag_handle);
		dragController.setRemoveEnabled(dragEnabled);
		dragController.setSortEnabled(sortEnabled);
		dragController.setDragInitMode(tabMode);
		dragController.setRemoveMode(dragMode);
		return dragController;
	}

	/**
	 * The request is built but not sent; the caller calls send, and IgnoreListCallback ignores the
	 * result.
	 */
	public DeletePoiRequest createQueryTask(String myPoiId) 
	{
		DeletePoiRequest delPoiTask = new DeletePoiRequest(getActivity());
		delPoiTask.setPoiId(myPoiId);
		delPoiTask.setResultCallback(new IgnoreListCallback(this));
		return delPoiTask;
	}

	/**
	 * Built but not executed; the caller calls execute, and index is sent unchanged as the order
	 * number.
	 */
	public SetPoiSortRequest createRequest(boolean isFav, String myPoiId, int index) 
	{
		SetPoiSortRequest request = new SetPoiSortRequest(getActivity());
		request.setFavorite(isFav);
		request.setMyPoiId(myPoiId);
		request.setOrderNumber(index);
		request.setCallback(new IgnoreResultCallback(this));
		return request;
	}

	public void refreshList() 
	{
		// Example: four MyPoi rows A, B, C, D give ids A, B, C, and D loses its favorite flag; A
		// followed by a non-MyPoi row gives only A.
		ArrayList<String> ids = new ArrayList<String>();

		// only the first three leading POIs stay favourites
		for (int a = 0; a < items.size(); a++) 
		{
			if (items.get(a) instanceof MyPoi) 
			{
				if (a >= 3) 
				{
					((MyPoi) items.get(a)).setFavorite(false);
					// resetDivider runs after the fourth entry loses its flag, and the loop stops
					// there, so later entries keep their flags.
					adapter.resetDivider(items);
					break;
				}
				ids.add(((MyPoi) items.get(a)).getMyPoiId());
			} 
			else
			{
				break;
			}
		}
		// parent must have been set through setParent, or this throws a NullPointerException.
		parent.setFavorites(ids, true);
	}

	/**
	 * listView must already exist from onCreateView, since the new adapter is set on it.
	 */
	public void setData(PoiListResponse data) 
	{
		this.data = data;
		items = this.data.getMyPois();
		adapter = new PoiListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
	}

	public void setParent(MapMainFragment parent) 
	{
		this.parent = parent;
	}

	/**
	 * Selected tabs get the purple background and white text; all others get the gray border and
	 * black text.
	 */
	public void setTabStyle(boolean highlight, TextView tv) 
	{
		tv.setSelected(highlight);
		if (!highlight) 
		{
			tv.setBackgroundResource(R.drawable.border_gray);
			tv.setTextColor(getActivity().getResources().getColor(R.color.black));
		} 
		else {
			tv.setBackgroundColor(getActivity().getResources().getColor(R.color.qoros_purple));
			tv.setTextColor(getActivity().getResources().getColor(R.color.white));
		}
	}

	/**
	 * Throws a NullPointerException before onCreateView has created the adapter.
	 */
	public void notifyChanged() 
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// A fresh empty list and adapter are made on each view creation, so earlier rows are gone
		// until setData runs again.
		items = new ArrayList();
		View view = inflater.inflate(R.layout.tab_content_poi_trip, null);
		listView = (InSerDragSortListView) view.findViewById(R.id.inserListView1);
		adapter = new PoiListAdapter(getActivity(), items);
		listView.setAdapter(adapter);

		dragController = createDragController(listView);
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		// clickEnabled is the value handed to setDragEnabled.
		listView.setDragEnabled(clickEnabled);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		listView.setOnItemClickListener(new RouteItemClickListener(this));
		listView.setOnItemLongClickListener(new PoiItemLongClickListener(this));

		initSearchBar(view);

		initTypeButtons(view);

		view.findViewById(R.id.imageView_search_btn).setOnClickListener(new SearchToggleListener(this));
		return view;
	}
}
