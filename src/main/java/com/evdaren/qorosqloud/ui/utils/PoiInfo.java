/*
 * Mutable holder, filled through setters, for a point of interest's name, address, phone,
 * category, level, coordinates and route index.
 */
package com.evdaren.qorosqloud.ui.utils;

import com.amap.api.maps.model.LatLng;

public class PoiInfo {
	private int category;
	/**
	 * -360 lies outside any valid latitude or longitude and marks coordinates not yet set.
	 */
	private double latitude = -360;
	private double longitude = -360;
	
	private String name = "";
	private String address = "";
	private int level;
	
	private String phone = "";
	// A waypoint's number in the route, from 1.
	private int index;
	
	public LatLng toLatLng() {
		// Returns null until setLatLng stores real coordinates, since the -360 defaults fail these
		// range checks.
		if (latitude < -90 || longitude < -180) {
			return null;
		} else {
			return new LatLng(latitude, longitude);
		}
	}
	
	public PoiInfo() {
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	
	public void setLatLng(LatLng latLng) {
		this.latitude = latLng.latitude;
		this.longitude = latLng.longitude;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public int getCategory() {
		return category;
	}
	
	public int getLevel() {
		return level;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
