/*
 * Declares one method that receives an ApiResponse.
 */
package com.evdaren.qorosqloud.connect.request;

import com.evdaren.qorosqloud.response.ApiResponse;

public interface ResponseCallback {
    void onResponse(ApiResponse response);
}
