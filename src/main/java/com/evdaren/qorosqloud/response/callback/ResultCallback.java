/*
 * Single-method callback that hands over a TotalsResponse through onResult.
 */
package com.evdaren.qorosqloud.response.callback;

import com.evdaren.qorosqloud.response.TotalsResponse;

public interface ResultCallback {

    void onResult(TotalsResponse result);
}
