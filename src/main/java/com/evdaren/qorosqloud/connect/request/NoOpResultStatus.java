/*
 * Fixed status handed to the assembler's listener after the cache pass, always reporting code 0
 * and no error description.
 */
package com.evdaren.qorosqloud.connect.request;

class NoOpResultStatus implements com.evdaren.qorosqloud.response.ApiResponse {

    final AssemblerResultHandler parent;

    NoOpResultStatus(AssemblerResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getErrorDescription() {
        return null;
    }
}
