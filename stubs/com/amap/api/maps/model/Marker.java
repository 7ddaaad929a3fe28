/*
 * Stand-in for the AMap SDK's Marker: a marker the stand-in map keeps and draws. It moves,
 * changes icon, shows or hides, goes on top of the others, shows its info window (only one
 * on the map at a time) and leaves the map when removed.
 */
package com.amap.api.maps.model;

import java.util.List;

import android.view.View;

public class Marker {

	private static int count;

	private final String id;
	private final List<Marker> owner;
	private final View view;
	LatLng position;
	final String title;
	final String snippet;
	BitmapDescriptor icon;
	final float anchorU;
	final float anchorV;
	boolean visible = true;
	boolean infoWindowShown;

	Marker(MarkerOptions options, List<Marker> owner, View view) {
		synchronized (Marker.class) {
			this.id = "Marker" + (++count);
		}
		this.owner = owner;
		this.view = view;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.anchorU = options.anchorU;
		this.anchorV = options.anchorV;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		view.postInvalidate();
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		view.postInvalidate();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		view.postInvalidate();
	}

	/**
	 * Draws this marker after (above) every other marker of the map.
	 */
	public void setToTop() {
		synchronized (owner) {
			if (owner.remove(this)) {
				owner.add(this);
			}
		}
		view.postInvalidate();
	}

	public void showInfoWindow() {
		synchronized (owner) {
			for (Marker other : owner) {
				other.infoWindowShown = false;
			}
		}
		infoWindowShown = true;
		view.postInvalidate();
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		view.postInvalidate();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		synchronized (owner) {
			owner.remove(this);
		}
		view.postInvalidate();
	}

	public void destroy() {
		remove();
	}
}
