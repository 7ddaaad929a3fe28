/*
 * Callback that the panel stores through setListener, with a single no-argument update method.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

public interface OnRouteUpdateListener {
    void onUpdate();
}
