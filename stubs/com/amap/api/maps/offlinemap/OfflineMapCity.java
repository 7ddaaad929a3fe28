/*
 * Stand-in for the AMap SDK's OfflineMapCity: one city of the stand-in's offline city list
 * (cities.txt beside it): name, pinyin, city (telephone) code and administrative code.
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {

	private final String city;
	private final String pinyin;
	private final String code;
	private final String adcode;

	OfflineMapCity(String city, String pinyin, String code, String adcode) {
		this.city = city;
		this.pinyin = pinyin;
		this.code = code;
		this.adcode = adcode;
	}

	public String getCity() {
		return city;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getCode() {
		return code;
	}

	public String getAdcode() {
		return adcode;
	}
}
