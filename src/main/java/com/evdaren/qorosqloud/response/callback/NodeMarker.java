/*
 * Marker interface with an empty body and no declared methods.
 */
package com.evdaren.qorosqloud.response.callback;

public interface NodeMarker {
}
