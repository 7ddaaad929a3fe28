/*
 * Stand-in for the AMap SDK's LocationProviderProxy: the name of its network ("lbs")
 * positioning, which the stand-in LocationManagerProxy serves from Android's network and
 * GPS providers.
 */
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
