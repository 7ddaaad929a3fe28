/*
 * Called from a task's onPreExecute, before its background work starts.
 */
package com.evdaren.qorosqloud.connect;

public interface StartListener {
    public void onStart();
}
