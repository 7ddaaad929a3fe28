/*
 * Shows the pickup tab of the main map page as three buttons: request a pickup, pickup not
 * allowed, and a send-to-car button that serves two roles. Which one is visible depends on two
 * values copied from MapMainFragment in attachMainPage: the pickup info and the current pickup
 * order, whose status string is compared with string resources. attachMainPage is expected before
 * the view is created; otherwise both values are null, the request button shows, and the click
 * listeners have no main page to call. Later, updatePickupInfo and updatePickupStatus change the
 * buttons in place, and this package's listeners read and write the package-private fields
 * directly.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.PickupSaveRequest;
import com.evdaren.qorosqloud.response.CarTrackingStatus;
import com.evdaren.qorosqloud.response.PickupResponse;
import com.evdaren.qorosqloud.ui.dialog.LoadingDialog;

public class PickMeUpFragment extends Fragment {
    Button pickupButton;
    private Button pickupForbiddenButton;
    Button sendToCarButton;
    /**
     * Null means a pickup can be requested; createRequest reads the pickup id from it, so it must
     * be non-null there.
     */
    private PickupResponse pickupInfo;
    CarTrackingStatus pickupOrder;
    MapMainFragment mainPage;
    /**
     * Each listener is made once and swapped onto sendToCarButton by setSendToCarState and
     * setGoNowState, so that button has one role at a time.
     */
    private View.OnClickListener sendToCarListener = new SendToCarClickListener(this);
    private View.OnClickListener checkRouteListener = new CheckRouteClickListener(this);

    /**
     * The callback re-enables the send-to-car button and closes the given loading dialog when the
     * response arrives.
     */
    PickupSaveRequest createRequest(LoadingDialog dialog) {
        PickupSaveRequest request = new PickupSaveRequest(getActivity());
        request.setPickupId(this.pickupInfo.getPickupId());
        request.setCallback(new PickupResponseCallback(this, dialog));
        return request;
    }

    private void setSendToCarState() {
        this.sendToCarButton.setText(R.string.save_and_send_to_car);
        this.sendToCarButton.setOnClickListener(this.sendToCarListener);
    }

    private void setGoNowState() {
        this.sendToCarButton.setText(R.string.go_now);
        this.sendToCarButton.setOnClickListener(this.checkRouteListener);
    }

    /**
     * The request button is re-enabled on every call, because PickMeUpClickListener disables it on
     * tap. A null argument shows the request button and a non-null one shows the forbidden button;
     * send-to-car stays hidden either way.
     */
    public void updatePickupInfo(PickupResponse pickupInfo) {
        this.pickupButton.setEnabled(true);
        if (pickupInfo == null) {
            this.pickupButton.setVisibility(0);
            this.pickupForbiddenButton.setVisibility(8);
            this.sendToCarButton.setVisibility(8);
        } else {
            this.pickupButton.setVisibility(8);
            this.pickupForbiddenButton.setVisibility(0);
            this.sendToCarButton.setVisibility(8);
        }
        this.pickupInfo = pickupInfo;
    }

    /**
     * Accepted shows the send-to-car role, cancelled brings back the request button, and complete
     * shows the go-now role. A status that matches none of these leaves every button as it was.
     * The fragment must be attached, and the status must be non-null when an order is given.
     */
    public void updatePickupStatus(CarTrackingStatus pickupOrder) {
        this.pickupOrder = pickupOrder;
        if (this.pickupOrder != null) {
            if (this.pickupOrder.getStatus().equals(getActivity().getString(R.string.pickup_status_taccepted))) {
                this.pickupButton.setVisibility(8);
                this.pickupForbiddenButton.setVisibility(8);
                this.sendToCarButton.setEnabled(true);
                this.sendToCarButton.setVisibility(0);
                setSendToCarState();
            } else if (this.pickupOrder.getStatus().equals(getActivity().getString(R.string.pickup_status_tcancel))) {
                this.pickupButton.setVisibility(0);
                this.pickupForbiddenButton.setVisibility(8);
                this.sendToCarButton.setVisibility(8);
            } else if (this.pickupOrder.getStatus().equals(getActivity().getString(R.string.pickup_status_complete))) {
                this.pickupButton.setVisibility(8);
                this.pickupForbiddenButton.setVisibility(8);
                this.sendToCarButton.setEnabled(true);
                this.sendToCarButton.setVisibility(0);
                setGoNowState();
            }
        }
    }

    public void attachMainPage(MapMainFragment mainPage) {
        this.mainPage = mainPage;
        this.pickupInfo = mainPage.getCarState();
        this.pickupOrder = mainPage.getPickupInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root layout's own layout parameters are not applied.
        View view = inflater.inflate(R.layout.tab_content_pickmeup_layout, null);
        this.pickupButton = (Button) view.findViewById(R.id.pickup);
        this.pickupButton.setOnClickListener(new PickMeUpClickListener(this));
        this.pickupForbiddenButton = (Button) view.findViewById(R.id.pickup_forbiden);
        this.sendToCarButton = (Button) view.findViewById(R.id.pick_send_to_car);
        // Checks run in order: missing pickup info, then a complete order, then an accepted one.
        // Every other case shows the forbidden button, except a cancelled status. Example:
        // pickupInfo is set and the status equals pickup_status_tcancel, so only the final else
        // matches and the request button shows.
        if (this.pickupInfo == null) {
            this.pickupButton.setEnabled(true);
            this.pickupButton.setVisibility(0);
            this.pickupForbiddenButton.setVisibility(8);
            this.sendToCarButton.setVisibility(8);
        } else if (this.pickupOrder != null && this.pickupOrder.getStatus().equals(getActivity().getString(R.string.pickup_status_complete))) {
            this.pickupButton.setVisibility(8);
            this.pickupForbiddenButton.setVisibility(8);
            this.sendToCarButton.setEnabled(true);
            this.sendToCarButton.setVisibility(0);
            setGoNowState();
        } else if (this.pickupOrder != null && this.pickupOrder.getStatus().equals(getActivity().getString(R.string.pickup_status_taccepted))) {
            this.pickupButton.setVisibility(8);
            this.pickupForbiddenButton.setVisibility(8);
            this.sendToCarButton.setEnabled(true);
            this.sendToCarButton.setVisibility(0);
            setSendToCarState();
        } else if (this.pickupOrder == null || !this.pickupOrder.getStatus().equals(getActivity().getString(R.string.pickup_status_tcancel))) {
            this.pickupButton.setEnabled(false);
            this.pickupButton.setVisibility(8);
            this.pickupForbiddenButton.setVisibility(0);
            this.sendToCarButton.setVisibility(8);
        } else {
            this.pickupButton.setEnabled(true);
            this.pickupButton.setVisibility(0);
            this.pickupForbiddenButton.setVisibility(8);
            this.sendToCarButton.setVisibility(8);
        }
        return view;
    }
}
