/*
 * Shows the progress of the newest maintenance order on a landing card as a status icon and text.
 * setMaintenanceList looks only at the order at index 0. An empty list or a finished order shows
 * the no-status text with the icon hidden; otherwise the order's status code picks a drawable and
 * a string. That order is kept in currentRecord, so openDetailList can open the detail screen with
 * its maintenanceId.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.MaintenanceOrder2;
import com.evdaren.qorosqloud.response.callback.ParamMarker;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityMaintenanceDetail;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVMaintenanceStatus extends LSView implements ParamMarker {

	private MaintenanceOrder2 currentRecord;
	private ImageView statusIcon;
	private TextView statusText;

	public LSVMaintenanceStatus(Context context) {
		super(context);
		initView();
	}

	public LSVMaintenanceStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LSVMaintenanceStatus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	public int unchanged(int residual) {
		return residual;
	}

	@Override
	public void openDetailList(Fragment fragment) {
		// Taps before any unfinished order has been received do nothing.
		if(currentRecord != null){
			Intent it = new Intent(getContext(), ActivityMaintenanceDetail.class);
			it.putExtra("maintenanceId", currentRecord.getMaintenanceId());
			fragment.startActivityForResult(it, 4096);
		}
	}

	public void setMaintenanceList(MaintenanceListResponse data) {
		if(data != null){
			// Null data leaves the card exactly as it was.
			if(data.getMaintenances().isEmpty()){
				statusIcon.setVisibility(View.GONE);
				statusText.setText(R.string.landing_maintenance_no_status);
			}else{
				MaintenanceOrder2 none = data.getMaintenances().get(0);
				// A finished order does not touch currentRecord, which keeps whatever an earlier
				// call stored.
				if(none.isFinished()){
					statusIcon.setVisibility(View.GONE);
					statusText.setText(R.string.landing_maintenance_no_status);
				}
				else{
					currentRecord = data.getMaintenances().get(0);
					// Codes without a case, such as 4, reach default and leave the icon and text
					// from the previous state.
					switch (data.getMaintenances().get(0).getStatus()) {
					case 0:// 已提交预约
						statusIcon.setImageResource(R.drawable.state1);
						statusText.setText(R.string.mainten_status_appointment_submitted);
						break;
					case 1:// DMS受理
						statusIcon.setImageResource(R.drawable.state2);
						statusText.setText(R.string.mainten_status_dms_accept);
						break;
					case 2:// DMS保养中
						statusIcon.setImageResource(R.drawable.state3);
						statusText.setText(R.string.mainten_status_dms_maintening);
						break;
					case 3:// 待客户提车
						statusIcon.setImageResource(R.drawable.state4);
						statusText.setText(R.string.mainten_status_ready_for_taking);
						break;
					case 5:// 保养单完成
						statusIcon.setImageResource(R.drawable.state5);
						statusText.setText(R.string.mainten_status_finished);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private void initView() {
		if (ScreenUtils.isSmallScreen()) {
			inflate(getContext(), R.layout.landing_subview_maintenance_status_small_text, this);
		} else {
			inflate(getContext(), R.layout.landing_subview_maintenance_status, this);
		}
		statusText = (TextView) findViewById(R.id.textView_info);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
	}
}
