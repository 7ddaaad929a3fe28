/*
 * Receives each handler's parsed ApiResponse, or null on failure.
 */
package com.evdaren.qorosqloud.connect.request;

import com.evdaren.qorosqloud.response.ApiResponse;

public interface ResultCallback {
    void onResponse(ApiResponse response);
}
