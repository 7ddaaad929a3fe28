/*
 * Callback that receives the route rows each time RouteLineAdapter renumbers its points.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import java.util.List;

public interface OnPointsChangeListener {
	public void onPointsChanged(List newPoints);
}
