/*
 * Stand-in for the AMap SDK's OfflineMapManager: the offline city list is its server's data,
 * answered here from cities.txt beside this file, a few provinces and their cities. Downloads
 * are not offered (the app starts none).
 */
package com.amap.api.maps.offlinemap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import android.content.Context;

public class OfflineMapManager {

	/**
	 * @param downloadListener the listener of downloads; the app passes null and downloads none
	 */
	public OfflineMapManager(Context context, Object downloadListener) {
	}

	/**
	 * A fresh list of the provinces, each with its cities, in the data file's order.
	 */
	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					OfflineMapManager.class.getResourceAsStream("cities.txt"), "UTF-8"));
			try {
				String line;
				OfflineMapProvince province = null;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("#") || line.trim().length() == 0) {
						continue;
					}
					String[] row = line.split("\t");
					if (province == null || !province.getProvinceCode().equals(row[0])) {
						province = new OfflineMapProvince(row[0], row[1]);
						provinces.add(province);
					}
					province.getCityList().add(new OfflineMapCity(row[2], row[3], row[4], row[5]));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return provinces;
	}
}
