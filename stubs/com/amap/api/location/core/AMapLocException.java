/*
 * Stand-in for the AMap SDK's location error: every fix of the stand-in LocationManagerProxy
 * comes from Android's LocationManager and is good, so its error code is 0.
 */
package com.amap.api.location.core;

public class AMapLocException {

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
