/*
 * Road assistance screen. It shows the stored VIN and an assistance phone number in a
 * RoadAsistanceLayout, and tapping that layout dials the number through DialClickListener. Each
 * close of the sliding menu sends a CarInfoRequest, and LicenseCallback then fills the license
 * number in this fragment's view. onCreateView hides toolbar items of the host activity before
 * building the view.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.main.SlidingFragmentActivity;
import com.evdaren.qorosqloud.ui.views.RoadAsistanceLayout;

public class RoadAssistanceFragment extends Fragment implements SlidingMenu.OnClosedListener {

    private SlidingFragmentActivity slidingActivity;

    public void setupViews(View contentView) {
        String vin = AppSettings.getVin(getActivity());
        TextView vinText = (TextView) contentView.findViewById(R.id.vin_text);
        vinText.setText(vin);


        RoadAsistanceLayout roadAssistantceSign = (RoadAsistanceLayout) contentView.findViewById(R.id.road_assistance_layout);
        // The layout stores the number, and DialClickListener reads it back on click.
        roadAssistantceSign.setPhoneNumber(getResources().getString(R.string.phone_assistance));
        //设置监听
        roadAssistantceSign.setClickable(true);
        roadAssistantceSign.setOnClickListener(new DialClickListener(this));

        // iv_howto is hidden here rather than with the other toolbar items; the effect is the
        // same, because onCreateView calls setupViews.
        getActivity().findViewById(R.id.iv_howto).setVisibility(View.GONE);
    }


    @Override
    public void onClosed(CustomViewAbove customViewAbove) {


        // Each close sends a new request. The view must still exist when LicenseCallback answers.
        CarInfoRequest carInfoRequest = new CarInfoRequest(getActivity());
        carInfoRequest.setListCallback(new LicenseCallback(this));
        carInfoRequest.send();
    }


    public void setSlidingActivity(SlidingFragmentActivity slidingActivity) {
        this.slidingActivity = slidingActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // These ids are in the host activity's layout, and each lookup must find its view or
        // setVisibility throws.
        getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
        getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
        getActivity().findViewById(R.id.iv_more).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
        getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
        getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);


        // The layout is inflated with no parent, so the root's layout params are not resolved
        // against a container.
        View contentView = inflater.inflate(R.layout.fragment_road_asistance_layout,
                null);
        setupViews(contentView);

        return contentView;
    }

}
