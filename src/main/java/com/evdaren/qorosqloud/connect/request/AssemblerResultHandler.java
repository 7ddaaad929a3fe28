/*
 * When the batched call completes, feeds each request that has an object handler the cached entry
 * stored under its data object name, then tells the assembler's listener.
 */
package com.evdaren.qorosqloud.connect.request;

class AssemblerResultHandler implements com.evdaren.qorosqloud.connect.ResultListener {

    final RequestAssembler assembler;

    AssemblerResultHandler(RequestAssembler assembler) {
        this.assembler = assembler;
    }

    @Override
    public void onResult(String[] result) {
        // The result array is not read; every entry handed to a handler comes from the cache table
        // instead.
        com.evdaren.qorosqloud.response.db.CacheTableDb db = new com.evdaren.qorosqloud.response.db.CacheTableDb(assembler.context);
        for (int i = 0; i < assembler.requests.size(); i++) {
            if (((ApiRequest) assembler.requests.get(i)).getObjectHandler() != null) {
                ((ApiRequest) assembler.requests.get(i)).getObjectHandler().onResult(db.getCachedEntry(((ApiRequest) assembler.requests.get(i)).getDataObjectName()));
            }
        }
        db.close();
        if (assembler.listener != null) {
            assembler.listener.onResponse(new NoOpResultStatus(this));
        }
    }
}
