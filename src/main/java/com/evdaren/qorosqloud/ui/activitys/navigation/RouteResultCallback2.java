/*
 * Handles the reply to a route request made from ActivityRouateLine. A null reply reinitialises
 * the map, and a nonzero code shows the matching error dialog. A successful reply enables the save
 * button, clears the map, draws the route, may rebuild the route list and then shows the result.
 * The finally block dismisses loading on every path, early returns included.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class RouteResultCallback2 implements ResultCallback {
    final ActivityRouateLine line;
    private final boolean keepExisting;
    private final boolean updateCamera;

    @Override
    public void onResponse(ApiResponse apiResponse) {
        try {
            if (apiResponse == null) {
                line.dismissLoading();
                line.initMap();
                return;
            }
            if (apiResponse.getCode() != 0) {
                line.dismissLoading();
                ErrorDialog.showIfErrorCode(line, apiResponse.getCode());
                return;
            }
            line.saveSendButton.setEnabled(true);
            LatLng[] routePoints = ((RouteResponse) apiResponse).getRoutePoints();
            boolean hasRoutePoints = routePoints != null && routePoints.length > 0;
            // Clearing before drawing leaves only the new route's overlays on the map.
            line.getAMap().clear();
            RouteResponse routeResponse = (RouteResponse) apiResponse;
            // The valid flag takes keepExisting, the same flag that, together with whether any
            // points came back, is passed to buildPointList below.
            routeResponse.setValid(keepExisting);
            line.drawRoute(routeResponse);
            if (updateCamera) {
                line.updateRouteList(line.buildPointList(keepExisting, hasRoutePoints));
            }
            line.showRouteResult(routeResponse);
        } finally {
            line.dismissLoading();
        }
    }

    /**
     * flag becomes keepExisting and flag1 becomes updateCamera, which decides whether the route
     * list is rebuilt.
     */
    RouteResultCallback2(ActivityRouateLine activityrouateline, boolean flag, boolean flag1) {
        line = activityrouateline;
        keepExisting = flag;
        updateCamera = flag1;
    }
}
