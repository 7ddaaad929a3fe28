/*
 * Handles a pick in the notification-type list dialog. It marks the row as selected, updates the
 * activity's label and stored type, sends the change to the server, then closes the dialog. Only
 * position 0 selects SMS.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.friend.GenderListAdapter;
import com.evdaren.qorosqloud.ui.dialog.TitledListDialog;

class CarDetailsNotificationTypeListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityCarDetails carDetails;
    private final GenderListAdapter optionAdapter;
    private final TitledListDialog optionDialog;

    CarDetailsNotificationTypeListener(ActivityCarDetails details, GenderListAdapter adapter, TitledListDialog dialog) {
        carDetails = details;
        optionAdapter = adapter;
        optionDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        optionAdapter.setSelectedIndex(position);
        // Position 0 maps to SMS, and every other position maps to app. For example, position 1
        // stores the app value and shows the app reminder text.
        if(position == 0) {
            carDetails.notificationText.setText(carDetails.getResources().getString(R.string.remind_sms));
            carDetails.notificationType = carDetails.getResources().getString(R.string.JSO_VALUE_NOTIFICATION_TYPE_SMS);
        } else {
            carDetails.notificationText.setText(carDetails.getResources().getString(R.string.remind_app));
            carDetails.notificationType = carDetails.getResources().getString(R.string.JSO_VALUE_NOTIFICATION_TYPE_APP);
        }
        // The request is built from the field set just above, so it carries this choice and not
        // the previous type.
        carDetails.createNotificationRequest(carDetails.notificationType).send();
        optionDialog.dismiss();
    }
}
