/*
 * Receives {1, code} progress arrays published by AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect;

public interface ProgressListener {
    public void onProgress(Integer[] values);
}
