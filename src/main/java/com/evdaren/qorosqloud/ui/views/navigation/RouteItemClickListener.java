/*
 * Click handler that asks the adapter, reached through the given RouteItemLongClickListener, to
 * remove the point at the position stored when the handler was created.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

class RouteItemClickListener implements View.OnClickListener {

    final RouteItemLongClickListener controller;
    private final int position;

    RouteItemClickListener(RouteItemLongClickListener searchSongsAdapter,
            int i1) {
        super();
        controller = searchSongsAdapter;
        position = i1;
    }

    @Override
    public void onClick(View v) {
        controller.controller.adapter.removePoint(position);
    }
}
