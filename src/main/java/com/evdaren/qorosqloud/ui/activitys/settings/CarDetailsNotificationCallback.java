/*
 * Applies the server's notification type to the car-details screen. On a non-null response with
 * code 0, it stores the type on the activity and sets the label to the app or SMS reminder text.
 * The finally block calls loadNotificationType on every path, including an early return or a
 * failed cast.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NotificationResponse;

class CarDetailsNotificationCallback implements ResponseCallback {
    final ActivityCarDetails carDetails;

    CarDetailsNotificationCallback(ActivityCarDetails details) {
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
            // Any type other than the app value shows the SMS text. A null type makes equals
            // throw, and loadNotificationType still runs.
            if(carDetails.notificationType.equals(carDetails.getResources().getString(R.string.JSO_VALUE_NOTIFICATION_TYPE_APP)))
                carDetails.notificationText.setText(carDetails.getResources().getString(R.string.remind_app));
            else carDetails.notificationText.setText(carDetails.getResources().getString(R.string.remind_sms));
        } finally {
            carDetails.loadNotificationType();
        }
    }
}
