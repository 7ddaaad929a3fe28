/*
 * Stand-in for the AMap search SDK's BusRouteResult: the stand-in RouteSearch plans no bus
 * routes, so none is ever made; the type only completes OnRouteSearchListener.
 */
package com.amap.api.services.route;

public class BusRouteResult {

	private BusRouteResult() {
	}
}
