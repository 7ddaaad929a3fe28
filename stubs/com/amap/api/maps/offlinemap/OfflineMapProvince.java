/*
 * Stand-in for the AMap SDK's OfflineMapProvince: one province of the stand-in's offline city
 * list (cities.txt beside it), with its cities in the list's order.
 */
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {

	private final String provinceCode;
	private String provinceName;
	private final ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

	OfflineMapProvince(String provinceCode, String provinceName) {
		this.provinceCode = provinceCode;
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public ArrayList<OfflineMapCity> getCityList() {
		return cityList;
	}
}
