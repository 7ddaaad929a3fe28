/*
 * Callback fired after a tapped row index is stored as selectedPosition.
 */
package com.evdaren.qorosqloud.ui.adapter2;

public interface OnRouteChangeListener {

	public void onRouteChanged();
}
