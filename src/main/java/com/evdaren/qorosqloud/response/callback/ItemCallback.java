/*
 * Single-method callback that hands over a VehicleStatus through onItem.
 */
package com.evdaren.qorosqloud.response.callback;

import com.evdaren.qorosqloud.response.VehicleStatus;

public interface ItemCallback {

    void onItem(VehicleStatus item);
}
