/*
 * Shows the first activation step: inflates its layout and hands a click on the call-phone text to
 * a CallPhoneClickListener built with this fragment.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

public class ActivationStep1Fragment extends Fragment {

    private View rootView;
    TextView callPhoneText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against container; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_activition_step_1, null);
        callPhoneText = (TextView) rootView.findViewById(R.id.call_phone_text);

        callPhoneText.setOnClickListener(new CallPhoneClickListener(this));

        return rootView;
    }

}
