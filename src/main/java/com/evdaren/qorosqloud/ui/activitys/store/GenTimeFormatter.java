package com.evdaren.qorosqloud.ui.activitys.store;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The time at which a store startup info is generated, in the pattern the app writes its other
 * timestamps with.
 */
class GenTimeFormatter {

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
