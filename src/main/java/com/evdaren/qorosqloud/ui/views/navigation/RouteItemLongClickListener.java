/*
 * Offers deletion of a route point on long press. Only points whose "pointItem" PoiInfo has level
 * 1 get a popup, sized to the item_long_height dimension, with a single trash button wired to a
 * RouteItemClickListener for that position. Other points get nothing.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

import java.util.Map;

class RouteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RouteDragListController controller;

	RouteItemLongClickListener(RouteDragListController listController) {
		this.controller = listController;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			final View view, final int position, long id) {
		
		Map<String, Object> route = controller.adapter
				.getPoints().get(position);
		if(((PoiInfo) route.get("pointItem")).getLevel()==1){
			
			int h = controller.context.getResources().getDimensionPixelSize(R.dimen.item_long_height);
			ActionPopupWindow pop1 = new ActionPopupWindow(controller.context,ViewGroup.LayoutParams.WRAP_CONTENT,h);
			pop1.clearButtons();
			pop1.addButton( R.drawable.icon_trash, new RouteItemClickListener(
					RouteItemLongClickListener.this, position));
			pop1.showAtItem(controller.listView,view,position);
		}
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
