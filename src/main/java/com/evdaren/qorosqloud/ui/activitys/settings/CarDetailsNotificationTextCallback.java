/*
 * Applies the server's notification type to the car-details screen, with the same steps as the
 * other notification callback. On a non-null response with code 0, it stores the type and shows
 * the app or SMS reminder text. loadNotificationType sits in the finally block, so it runs after
 * early returns and exceptions too.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NotificationResponse;

class CarDetailsNotificationTextCallback implements ResultCallback {
    final ActivityCarDetails carDetails;

    CarDetailsNotificationTextCallback(ActivityCarDetails details) {
        carDetails = details;
    }

    @Override
    public void onResponse(ApiResponse apiresponse) {
        try {
            if(apiresponse == null) {
                return;
            }
            if(apiresponse.getCode() != 0) {
                return;
            }
            NotificationResponse notificationResponse = (NotificationResponse)apiresponse;
            carDetails.notificationType = notificationResponse.getNotificationType();
            // Reads the app value through the activity's getString, which gives the same string as
            // getResources().getString. Every non-app type shows the SMS text.
            if(carDetails.notificationType.equals(carDetails.getString(R.string.JSO_VALUE_NOTIFICATION_TYPE_APP)))
                carDetails.notificationText.setText(carDetails.getResources().getString(R.string.remind_app));
            else carDetails.notificationText.setText(carDetails.getResources().getString(R.string.remind_sms));
        } finally {
            carDetails.loadNotificationType();
        }
    }
}
