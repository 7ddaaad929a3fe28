/*
 * Takes the DownloadTask's result and reports to the request's parsed callback. A null or empty
 * result array gives null. Any other array gives a one-element array with the file name from the
 * FileUrlResponse this callback was built with. The contents of the task's result are never read.
 */
package com.evdaren.qorosqloud.connect.request;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.FileUrlResponse;

class UploadFileCallback implements ResponseListener {
    final UploadAddressResponseHandler owner;
    private final FileUrlResponse response;

    UploadFileCallback(UploadAddressResponseHandler responseHandler, FileUrlResponse fr) {
        this.owner = responseHandler;
        this.response = fr;
    }

    @Override
    public void onResponse(String[] results) {
        if (results == null) {
            if (owner.request.parsedCallback != null) {
                owner.request.parsedCallback.onResponse(null);
            }
        } else {
            if (results.length == 0) {
                if (owner.request.parsedCallback != null) {
                    owner.request.parsedCallback.onResponse(null);
                }
            }else {
                if (owner.request.parsedCallback != null) {
                    // The name comes from the stored address reply, not from results. For example,
                    // {"x"} still reports the reply's file name.
                    owner.request.parsedCallback.onResponse(new String[]{response.getFileName()});
                }
            }
        }
    }
}
