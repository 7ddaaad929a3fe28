/*
 * Second step of the upload-address chain. It uses the parsed address reply to decide whether to
 * start the DownloadTask. Code 0 starts the task with the request's file and the returned URL. A
 * null reply or any other code reports null to the request's parsed callback, if one is set.
 */
package com.evdaren.qorosqloud.connect.request;

import com.evdaren.qorosqloud.connect.DownloadTask;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FileUrlResponse;

import java.util.concurrent.Executors;

class UploadAddressResponseHandler implements ResultCallback {
    final UploadAddressRequest request;

    UploadAddressResponseHandler(UploadAddressRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            if (request.parsedCallback != null) {
                request.parsedCallback.onResponse(null);
            }
        } else {
            if (response.getCode() == 0) {
                // The cast holds in this chain because UploadAddressResultCallback passes only
                // FileUrlResponse objects or null.
                FileUrlResponse fr = (FileUrlResponse) response;
                DownloadTask task = new DownloadTask(request.context);
                task.setOutputFile(request.file);
                task.setUrl(fr.getUrl());
                task.setResultListener(new UploadFileCallback(this, fr));
                // Runs the task on a newly created single-thread executor, off the calling thread.
                // The outcome arrives later through UploadFileCallback.
                Executors.newSingleThreadExecutor().execute(task);
            }
            else {
                if (request.parsedCallback != null) {
                    request.parsedCallback.onResponse(null);
                }
            }
        }
    }
}
