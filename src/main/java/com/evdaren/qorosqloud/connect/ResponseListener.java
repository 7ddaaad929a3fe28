/*
 * Receives a task's final result; the array may be null.
 */
package com.evdaren.qorosqloud.connect;

public interface ResponseListener {
    public void onResponse(String[] result);
}
