/*
 * Shows the error-info layout as a fragment and wires its bottom button to a MainPageOpenListener.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdaren.qorosqloud.R;

public class ErrorInfoFragment extends Fragment
{
	private View dialogView;
	private Button bottomButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// With a null parent, the layout's root does not get layout parameters from a container.
		dialogView = inflater.inflate(R.layout.dialog_error_info_layout, null);

		bottomButton = (Button) dialogView.findViewById(R.id.bottom_btn);
		bottomButton.setOnClickListener(new MainPageOpenListener(this));

		return dialogView;
	}

}
