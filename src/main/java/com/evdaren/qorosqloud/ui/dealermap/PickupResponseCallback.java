/*
 * Handles the server reply to the pickup save request sent from the send-to-car button. On success
 * it marks the order complete, hands it to the main page and asks the main page to refresh the car
 * status. On failure it shows an error dialog, a confirmation dialog or the server's message.
 * Whatever the outcome, including a null response, the send-to-car button is enabled again and the
 * loading dialog is closed.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;
import com.evdaren.qorosqloud.ui.dialog.LoadingDialog;

class PickupResponseCallback implements ResultCallback {
    final PickMeUpFragment owner;
    private final LoadingDialog loadingDialog;

    PickupResponseCallback(PickMeUpFragment owner, LoadingDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null) {
            try {
                // Codes 0 and -100 both count as a successful send
                if (!(response.getCode() == 0 || response.getCode() == -100)) {
                    // Code 904 goes to ErrorDialog; code 200 shows a confirmation dialog and
                    // clears the pickup on the main page. Any other failure shows the server's
                    // error text, or nothing when that text is empty.
                    if (response.getCode() == 904) {
                        ErrorDialog.showIfErrorCode(this.owner.getActivity(), response.getCode());
                    } else if (response.getCode() == 200) {
                        ConfirmDialog dialog = new ConfirmDialog(this.owner.getActivity());
                        dialog.setTitleResource(R.string.tcancel_pickup_title);
                        dialog.setMessageResource(R.string.tcancel_pickup_hint);
                        dialog.setConfirmButton(R.string.ok, new DismissDialogListener(this));
                        dialog.show();
                        this.owner.mainPage.clearPickup();
                    } else if (response.getCode() == -100) {
                        Toast.makeText(this.owner.getActivity(), R.string.sent_success, Toast.LENGTH_LONG).show();
                    } else if (!TextUtils.isEmpty(response.getErrorDescription())) {
                        Toast.makeText(this.owner.getActivity(), response.getErrorDescription(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    SurveyManager.onLocationVisited(this.owner.getActivity(), "PickMeUpFinish");
                    Toast.makeText(this.owner.getActivity(), R.string.sent_success, Toast.LENGTH_LONG).show();
                    // pickupOrder must be non-null here; the complete status is the one
                    // onCreateView and updatePickupStatus map to the go-now role.
                    this.owner.pickupOrder.setStatus(this.owner.getActivity().getString(R.string.pickup_status_complete));
                    this.owner.mainPage.setPickupInfo(this.owner.pickupOrder);
                    this.owner.mainPage.refreshCarStatus();
                }
            } finally {
                // Sits in finally, so the button is re-enabled and the dialog closed even if one
                // of the branches above throws.
                this.owner.sendToCarButton.setEnabled(true);
                this.loadingDialog.dismiss();
            }
        } else {
            this.owner.sendToCarButton.setEnabled(true);
            this.loadingDialog.dismiss();
        }
    }
}
