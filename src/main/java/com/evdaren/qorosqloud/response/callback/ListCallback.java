/*
 * Single-method callback that hands over a RouteResponse through onList.
 */
package com.evdaren.qorosqloud.response.callback;

import com.evdaren.qorosqloud.response.RouteResponse;

public interface ListCallback {

    void onList(RouteResponse list);
}
