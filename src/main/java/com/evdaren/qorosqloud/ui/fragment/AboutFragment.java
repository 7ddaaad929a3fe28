/*
 * Shows the About screen with company text from an HTML string resource, the installed version
 * name, and an update button. The version check runs each time the sliding menu closes: onClosed
 * sends a VersionRequest whose VersionCheckCallback holds this fragment and sets updateButton, so
 * onCreateView must have run first. onCreateView also hides several toolbar items that belong to
 * the host activity.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.VersionRequest;
import com.evdaren.qorosqloud.ui.activitys.main.SlidingFragmentActivity;
import com.evdaren.qorosqloud.ui.utils.AppLog;

public class AboutFragment extends Fragment implements SlidingMenu.OnClosedListener {
    private SlidingFragmentActivity slidingActivity;
    /**
     * This field is package-private so VersionCheckCallback can show and label the button. It
     * stays null until onCreateView.
     */
    Button updateButton;
    private TextView currentVersionText;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }


    //设置公司信息
    public void setCompanyInfo(View view) {
        TextView companyName = (TextView) view.findViewById(R.id.about_complay_text);

        // Html.fromHtml lets the string resource carry HTML markup instead of plain text.
        companyName.setText(Html.fromHtml(getResources().getString(R.string.about_com)));
    }


    @Override
    public void onClosed(CustomViewAbove customViewAbove) {



        // Every close of the sliding menu sends a fresh request.
        VersionRequest request = new VersionRequest(getActivity());
        request.setResultCallback(new VersionCheckCallback(this));
        request.send();

    }

    public void setSlidingActivity(SlidingFragmentActivity slidingActivity) {
        this.slidingActivity = slidingActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // These ids are in the host activity's layout, not this fragment's view. Each lookup must
        // find its view, or setVisibility throws NullPointerException.
        getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
        getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
        getActivity().findViewById(R.id.iv_more).setVisibility(View.GONE);
        getActivity().findViewById(R.id.iv_howto).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
        getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
        getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);


        // The layout is inflated with no parent, so the root's layout params are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_about_layout, null);

        setCompanyInfo(view);

        updateButton = (Button) view.findViewById(R.id.btn_updata_version);

        currentVersionText = (TextView) view.findViewById(R.id.current_version);

        try {
            // current_version is a format string, and versionName fills its argument. On
            // NameNotFoundException the text keeps whatever the layout gave it.
            currentVersionText.setText(getActivity().getString(R.string.current_version, getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        TextView textView_temp = (TextView) view.findViewById(R.id.textView_temp);

        // When AppLog.enabled is set the label is hidden; otherwise it shows fixed text.
        if (AppLog.enabled) {
            textView_temp.setVisibility(View.GONE);
        } else {
            textView_temp.setText("2015.4.17 12:00");
        }


        return view;
    }

}
