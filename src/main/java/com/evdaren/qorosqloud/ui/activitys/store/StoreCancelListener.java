/*
 * Cancel listener for the loading dialog built in ActivityStore.initWebView. onCancel is empty, so
 * cancelling closes the dialog without stopping or changing the page load.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.content.DialogInterface;

/**
 * WebView加载取消监听.
 */
class StoreCancelListener implements DialogInterface.OnCancelListener {
    /** The store. */
    final ActivityStore store;

    /**
     * Instantiates a new store cancel listener.
     *
     * @param store the store
     */
    StoreCancelListener(ActivityStore store) {
        this.store = store;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
