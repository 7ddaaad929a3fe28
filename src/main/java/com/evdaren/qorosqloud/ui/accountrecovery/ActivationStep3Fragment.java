/*
 * Shows the last activation step, whose login button closes the hosting activity through
 * FinishActivityClickListener.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdaren.qorosqloud.R;

public class ActivationStep3Fragment extends Fragment {
    private View rootView;
    private Button nowLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activition_step_3, null);
        nowLoginButton = (Button) rootView.findViewById(R.id.nowLoginBtn);

        // The listener keeps this fragment and calls getActivity().finish() on click, so it
        // depends on the fragment still being attached to an activity.
        nowLoginButton.setOnClickListener(new FinishActivityClickListener(this));

        return rootView;
    }

}
