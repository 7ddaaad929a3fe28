/*
 * Last step of the upload-address chain. It takes the one-element array holding a file name from
 * UploadFileCallback, wraps the name in a FileUrlResponse and passes it to the caller's
 * ResultCallback. A null or empty array, or an empty first element, gives the caller null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.FileUrlResponse;

class UploadAddressParsedCallback implements ResponseListener {
    final UploadAddressRequest request;
    private final ResultCallback callback;

    UploadAddressParsedCallback(UploadAddressRequest request, ResultCallback responseCallback) {
        this.request = request;
        this.callback = responseCallback;
    }

    @Override
    public void onResponse(String[] results) {
        if (results == null || results.length == 0) {
            callback.onResponse(null);
        } else {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            }
            else {
                FileUrlResponse response = new FileUrlResponse();
                // Only the file name is set here; no JSON is parsed at this step.
                response.setFileName(results[0]);
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                    // errors thrown by the callback are ignored
                }
            }
        }
    }
}
