/*
 * Callback that receives the support Fragment that has been selected.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.support.v4.app.Fragment;

public interface FragmentSelectionCallback {
	public void onFragmentSelected(Fragment fragment);
}
