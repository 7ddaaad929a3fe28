/*
 * Moves a map marker smoothly from one point to another by reposting itself on a Handler. Each run
 * derives progress from the time since startTime, blends the two coordinates, moves the marker and
 * redraws the map view.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerMoveTask
    implements Runnable {

    final DealerMapFragment owner;
    private final LatLng fromPoint;
    private final Handler handler;
    private final Interpolator interpolator;
    private final Marker marker;
    /**
     * uptimeMillis value that elapsed time is measured from. It must use the same clock as run.
     */
    private final long startTime;
    private final LatLng toPoint;

    MarkerMoveTask(DealerMapFragment dealermapfragment, long start, Interpolator moveInterpolator, LatLng target, LatLng origin, Marker movingMarker, 
            Handler postHandler)
    {
        owner = dealermapfragment;
        startTime = start;
        interpolator = moveInterpolator;
        toPoint = target;
        fromPoint = origin;
        marker = movingMarker;
        handler = postHandler;
    }

    @Override
    public final void run()
    {
        long elapsed = SystemClock.uptimeMillis();
        elapsed -= startTime;
        // Elapsed time is scaled to a 1500 ms span before easing, so 750 ms gives an input of 0.5.
        float fraction = interpolator.getInterpolation((float)elapsed / 1500F);
        // Linear blend of the two points: a fraction of 0.25 puts the marker a quarter of the way
        // from fromPoint to toPoint.
        double lng = fraction * toPoint.longitude + (1.0F - fraction) * fromPoint.longitude;
        double lat = fraction * toPoint.latitude + (1.0F - fraction) * fromPoint.latitude;
        marker.setPosition(new LatLng(lat, lng));
        owner.mapView.invalidate();
        // keep stepping roughly once per frame until the animation is done
        if ((double)fraction < 1.0D)
        {
            // The same task instance is reposted, so its fields stay fixed for the whole move.
            handler.postDelayed(this, 16L);
        }
    }
}
