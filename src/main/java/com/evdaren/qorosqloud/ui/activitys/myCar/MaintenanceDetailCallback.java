package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MaintenanceOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fills the maintenance detail screen from a MaintenanceOrder response. The loading dialog is
 * dismissed on every outcome, including null, failure codes and exceptions.
 */
class MaintenanceDetailCallback implements ResultCallback {
    final ActivityMaintenanceDetail activity;

    MaintenanceDetailCallback(ActivityMaintenanceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            // Only a non-null response with code 0 counts as success. The cast assumes such a
            // response is always a MaintenanceOrder.
            if (response != null && response.getCode() == 0) {
                this.activity.maintenance = (MaintenanceOrder) response;
                if (this.activity.maintenance.isPending()) {
                    // In setVisibility, 0 is View.VISIBLE and 8 is View.GONE. Only a pending order
                    // shows the cancel button. The edit button is hidden in both branches.
                    this.activity.findViewById(R.id.cancel_appointment).setVisibility(0);
                    this.activity.findViewById(R.id.editBtn).setVisibility(8);
                } else {
                    this.activity.findViewById(R.id.cancel_appointment).setVisibility(8);
                    this.activity.findViewById(R.id.editBtn).setVisibility(8);
                }
                this.activity.updateStepIcons(this.activity.maintenance.getStatus());
                if (this.activity.maintenance.isFinished()) {
                    this.activity.findViewById(R.id.head_finished).setVisibility(0);
                    this.activity.findViewById(R.id.head_not_finished).setVisibility(8);
                    ((TextView) this.activity.findViewById(R.id.tv_date_time)).setText(new SimpleDateFormat(this.activity.getString(R.string.mainten_detail_time)).format(new Date(this.activity.maintenance.getReserveTime() * 1000L)));
                    this.activity.findViewById(R.id.tableRow1).setVisibility(0);
                    ((TextView) this.activity.findViewById(R.id.tv_maintenance_name)).setText(this.activity.getString(R.string.wipers_replacement));
                    TextView tv_status = (TextView) this.activity.findViewById(R.id.tv_maintenance_status);
                    tv_status.setText(this.activity.getStatusText(this.activity.maintenance.getStatus()));
                    // Statuses 4 and 6 get tomato text, the repair image and no status icon bar.
                    // Every other finished status gets the icon bar.
                    if (this.activity.maintenance.getStatus() == 4 || this.activity.maintenance.getStatus() == 6) {
                        tv_status.setTextColor(this.activity.getResources().getColor(R.color.tomato));
                        this.activity.findViewById(R.id.status_icon_bar).setVisibility(8);
                        ((ImageView) this.activity.findViewById(R.id.imageView1)).setImageResource(R.drawable.mc_repair);
                    } else {
                        tv_status.setTextColor(this.activity.getResources().getColor(R.color.lightblack));
                        this.activity.findViewById(R.id.status_icon_bar).setVisibility(0);
                        ((ImageView) this.activity.findViewById(R.id.imageView1)).setImageResource(R.drawable.icons_shadow);
                    }
                } else {
                    this.activity.findViewById(R.id.head_finished).setVisibility(8);
                    this.activity.findViewById(R.id.head_not_finished).setVisibility(0);
                    this.activity.findViewById(R.id.tableRow1).setVisibility(8);
                    ((TextView) this.activity.findViewById(R.id.service_status)).setText(this.activity.getStatusText(this.activity.maintenance.getStatus()));
                    ((TextView) this.activity.findViewById(R.id.service_date)).setText(new SimpleDateFormat(this.activity.getString(R.string.mainten_detail_time)).format(new Date(this.activity.maintenance.getReserveTime() * 1000L)));
                    ((TextView) this.activity.findViewById(R.id.tv_service_name)).setText(this.activity.getString(R.string.wipers_replacement));
                }
                // A dealer response that is already cached is reused. Otherwise a lookup by the
                // order's dealer number is sent and these fields stay untouched for now.
                if (this.activity.extraInfo != null) {
                    ((TextView) this.activity.findViewById(R.id.tv_dealer_name)).setText(NetUtils.isChineseLocale() ? this.activity.extraInfo.getDealerName() : this.activity.extraInfo.getDealerNameEn());
                    ((TextView) this.activity.findViewById(R.id.tv_dealer_address)).setText(NetUtils.isChineseLocale() ? this.activity.extraInfo.getAddress() : this.activity.extraInfo.getAddressEn());
                    ((TextView) this.activity.findViewById(R.id.tv_dealer_phone)).setText(this.activity.extraInfo.getTel());
                } else {
                    this.activity.newStatusRequest(this.activity.maintenance.getDealerNo()).send();
                }
                ((TextView) this.activity.findViewById(R.id.tv_appointment_num)).setText(this.activity.maintenance.getMaintenanceId());
                ((TextView) this.activity.findViewById(R.id.tv_object_name)).setText(this.activity.getString(R.string.wipers_replacement));
            }
        } finally {
            // In finally so the dialog still closes when the cast or a view lookup throws.
            this.activity.loadingDialog.dismiss();
        }
    }
}
