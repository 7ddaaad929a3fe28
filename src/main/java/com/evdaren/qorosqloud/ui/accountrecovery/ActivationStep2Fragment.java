/*
 * Shows the second activation step as a static layout; it wires no listeners and only keeps the
 * inflated root.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;

public class ActivationStep2Fragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activition_step_2, null);

        return rootView;
    }
}
