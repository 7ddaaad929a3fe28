/*
 * Receives the cached entry published before AuthorizedRequestTask's network request.
 */
package com.evdaren.qorosqloud.connect;

public interface ResultListener {
    public void onResult(String[] result);
}
