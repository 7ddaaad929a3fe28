/*
 * Contract for parsed replies: a numeric status code and error text.
 */
package com.evdaren.qorosqloud.response;

public interface ApiResponse {
    int getCode();
    public String getErrorDescription();
}
