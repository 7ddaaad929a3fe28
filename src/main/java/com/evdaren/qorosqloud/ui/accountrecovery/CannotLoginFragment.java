/*
 * Offers the two recovery choices and reports the pick to the hosting ActivityCannotLogin. The
 * view with id ll1 switches to forgot-account mode 1 and ll2 to forgot-password mode 0, and each
 * click also logs a tracking event.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;

public class CannotLoginFragment extends Fragment {

    /**
     * Must be set through setActivity before either row is tapped, because both listeners call
     * setForgotMode on it.
     */
    ActivityCannotLogin activity;

    public void setActivity(ActivityCannotLogin activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_cannot_login, null);
        rootView.findViewById(R.id.ll1).setOnClickListener(new ForgotAccountClickListener(this));
        rootView.findViewById(R.id.ll2).setOnClickListener(new ForgotPasswordClickListener(this));

        return rootView;
    }
}
