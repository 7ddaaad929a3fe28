/*
 * Stand-in for the AMap SDK's AMapLocation: an Android fix with the address the SDK's server
 * would add. The address is computed from the fix: the nearest city of the stand-in's city
 * list (stubs/com/amap/api/maps/offlinemap/cities.txt) gives the city, its code and province;
 * the list has no districts.
 */
package com.amap.api.location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private static final String CITIES = "/com/amap/api/maps/offlinemap/cities.txt";

	private String province = "";
	private String city = "";
	private String cityCode = "";

	AMapLocation(Location location) {
		super(location);
		findCity();
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return "";
	}

	/**
	 * The province and the city; a city that is its own province (Shanghai) is named once.
	 */
	public String getAddress() {
		return province.equals(city) ? city : province + city;
	}

	/**
	 * Rows: province code, province, city, pinyin, city code, adcode, latitude, longitude
	 * (tab-separated; "-" for a row with no place, such as the whole country).
	 */
	private void findCity() {
		double best = Double.MAX_VALUE;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					AMapLocation.class.getResourceAsStream(CITIES), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("#") || line.trim().length() == 0) {
						continue;
					}
					String[] row = line.split("\t");
					if (row[6].equals("-")) {
						continue;
					}
					float[] distance = new float[1];
					Location.distanceBetween(getLatitude(), getLongitude(),
							Double.parseDouble(row[6]), Double.parseDouble(row[7]), distance);
					if (distance[0] < best) {
						best = distance[0];
						province = row[1];
						city = row[2];
						cityCode = row[4];
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
