/*
 * Stand-in for the AMap search SDK's DriveRouteResult: the stand-in RouteSearch plans no
 * driving routes, so none is ever made; the type only completes OnRouteSearchListener.
 */
package com.amap.api.services.route;

public class DriveRouteResult {

	private DriveRouteResult() {
	}
}
