/*
 * Builds and owns the draggable route list. The constructor inflates the list once and gives it a
 * RouteLineAdapter over the supplied point maps and a RotatingFloatViewManager as touch
 * controller. It also attaches a DragSortListener, which applies drops and removals to the
 * adapter, and a RouteItemLongClickListener, which offers deletion. getView returns the list for
 * the caller to attach.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.adapter.PagedAdapter;
import com.evdaren.qorosqloud.ui.adapter2.RouteLineAdapter;
import com.evdaren.qorosqloud.ui.drag.RotatingFloatViewManager;
import com.evdaren.qorosqloud.ui.views.flipScrollview.RouateDragSortListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteDragListController {
	RouateDragSortListView listView;
	RouteLineAdapter adapter;
	Context context;
	private LayoutInflater inflater;

	public RouteDragListController(Context context, LayoutInflater inflater,ViewGroup parentView, List<Map<String, Object>> paramList) {
		super();
		this.context = context;
		this.inflater = inflater;
		initList(parentView, paramList);
	}

	/**
	 * Field initializers run before the constructor body, so this field and longClickListener are
	 * already set when the constructor calls initList.
	 */
	com.mobeta.android.dslv.DragSortListView.DragSortListener dragListener = new DragSortListener(
			RouteDragListController.this);

	
	/**
	 * A drag starts only from the view with id drag_id; sorting is on and removal through the
	 * controller is off.
	 */
	public com.mobeta.android.dslv.DragSortController createDragController(DragSortListView listView,  PagedAdapter adapter) {
		RotatingFloatViewManager carDragController = new RotatingFloatViewManager(listView,adapter);
		carDragController.setDragHandleId(R.id.drag_id);
		carDragController.setRemoveEnabled(false);
		carDragController.setSortEnabled(true);
		carDragController.setDragInitMode(2);
		return carDragController;
	}

	

	public RouteLineAdapter getAdapter() {
		return adapter;
	}

	
	public void initList(ViewGroup parentView, List<Map<String, Object>> paramList) {
		
		// Only the first call builds anything; later calls change nothing, whatever their
		// arguments.
		if (listView == null) {
			// A null list is replaced by an empty one, so the adapter is always given a list.
			if(paramList == null){
				paramList = new ArrayList<Map<String, Object>>();
			}
			
			// The list is inflated without a parent; setParentView hands the container to the list
			// instead.
			listView = (RouateDragSortListView) inflater.inflate(
					R.layout.view_rouate_line_get_draglist_layout, null);
			listView.setDragEnabled(true);
			listView.setDragScrollStart(0.33f);
			listView.setFloatAlpha(0.6f);
			listView.setMaxScrollSpeed(0.5f);
			listView.setParentView(parentView);
			adapter = new RouteLineAdapter(context, inflater, paramList);
			listView.setAdapter(adapter);
			com.mobeta.android.dslv.DragSortController controller = createDragController(listView, adapter);
			listView.setTouchListener(controller);
			listView.setDragSortListener(dragListener);
			listView.setOnItemLongClickListener(longClickListener);
			
		} 
	}
	AdapterView.OnItemLongClickListener longClickListener = new RouteItemLongClickListener(RouteDragListController.this);

	public View getView() {
		return listView;
	}

}
