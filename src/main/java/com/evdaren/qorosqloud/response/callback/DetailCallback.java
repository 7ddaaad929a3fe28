/*
 * Single-method callback that hands over a DrivingScoreResponse through onDetail.
 */
package com.evdaren.qorosqloud.response.callback;

import com.evdaren.qorosqloud.response.DrivingScoreResponse;

public interface DetailCallback {

    void onDetail(DrivingScoreResponse detail);
}
