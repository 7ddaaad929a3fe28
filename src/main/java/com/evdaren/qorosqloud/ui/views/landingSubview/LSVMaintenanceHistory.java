/*
 * Shows the most recent maintenance order on a three-line landing card: a fixed title, the
 * reservation time, and an info line filled from a dealer-detail request. setMaintenanceList
 * passes the order to showRecord. The first time a record is shown with no cached text, showRecord
 * sends a DealerDetailRequest whose MaintenanceHistoryCallback holds this view. cachedText is
 * static, so once it is set every instance shows it and no further request is sent. openDetailList
 * opens the history screen only after a non-empty list has been stored.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.DealerDetailRequest;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.MaintenanceOrder2;
import com.evdaren.qorosqloud.response.callback.ParamMarker;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityMaintenanceHistory;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LSVMaintenanceHistory extends LSView implements ParamMarker {

	private MaintenanceListResponse maintenanceList;

	TextView infoView;
	private TextView titleView;
	private TextView suffixView;

	/**
	 * Static and package-visible: one value is shared by all instances and can be read or set from
	 * other classes in this package.
	 */
	static String cachedText;
	/**
	 * Per-instance guard, so one view sends at most one request even while cachedText is still
	 * null.
	 */
	boolean loadRequested;

	public LSVMaintenanceHistory(Context context) {
		super(context);
		initView();
	}

	public LSVMaintenanceHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LSVMaintenanceHistory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	public void openDetailList(Fragment fragment) {
		if (maintenanceList == null) {
		} else {
			Intent it = new Intent(getContext(), ActivityMaintenanceHistory.class);
			fragment.startActivityForResult(it, 4096);
		}
	}

	@Override
	public int unchanged(int residual) {
		return residual;
	}

	public void setMaintenanceList(MaintenanceListResponse data) {
		if (data == null) {
		} else if (data.getMaintenances().isEmpty()) {
			showRecord(null);
		} else {
			maintenanceList = data;
			int i = 0;
			// Only index 0 is shown, and the list is already known to be non-empty here.
			if (i < data.getMaintenances().size()) {
				MaintenanceOrder2 maintenance = data.getMaintenances().get(i);
				showRecord(maintenance);
			} else {
				showRecord(null);
			}
		}
	}

	private void showRecord(MaintenanceOrder2 order) {
		if (order == null) {
			infoView.setText(R.string.landing_maintenance_no_history);
		} else {
			titleView.setText(this.getContext().getString(R.string.wipers_replacement));

			// The reserve time is taken as seconds; multiplying by 1000L keeps the math in long,
			// e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, well past int range.
			Date date = new Date(order.getReserveTime() * 1000L);
			// The date pattern comes from a string resource, so each locale can format it
			// differently.
			SimpleDateFormat sdf = new SimpleDateFormat(this.getContext().getString(R.string.landing_mainten_time));
			suffixView.setText(sdf.format(date));

			if(!loadRequested && cachedText == null){
				loadRequested = true;
				DealerDetailRequest req = buildHistoryRequest(order);
				req.execute();
			}
			else{
				infoView.setText(cachedText);
			}
		}
	}

	/** 请求接口获取详细描述 */
	private DealerDetailRequest buildHistoryRequest(MaintenanceOrder2 order) {
		DealerDetailRequest req = new DealerDetailRequest(getContext());
		req.setDealerNo(order.getDealerNo());
		req.setCallback(new MaintenanceHistoryCallback(this));

		return req;
	}

	private void initView() {
		if (ScreenUtils.isSmallScreen()) {
			inflate(getContext(), R.layout.landing_subview_three_line_text_small_text, this);
		} else {
			inflate(getContext(), R.layout.landing_subview_three_line_text, this);
		}
		infoView = (TextView) findViewById(R.id.textView_info);
		titleView = (TextView) findViewById(R.id.textView_title);
		suffixView = (TextView) findViewById(R.id.textView_suffix);
	}
}
