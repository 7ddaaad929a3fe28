/*
 * Single-method callback that hands over a VehicleInfoResponse through onData.
 */
package com.evdaren.qorosqloud.response.callback;

import com.evdaren.qorosqloud.response.VehicleInfoResponse;

public interface DataCallback {

    void onData(VehicleInfoResponse index);
}
