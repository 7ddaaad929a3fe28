/*
 * Gives ApiResponse a status code that starts at -1 and an error description, both read only
 * through the getters.
 */
package com.evdaren.qorosqloud.response;

public class BaseResponse implements ApiResponse {

    private int code = -1;

    private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }
}
