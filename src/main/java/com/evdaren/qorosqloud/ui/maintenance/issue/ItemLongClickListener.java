/*
 * Responds to a long press on an item view. It plays a short vibration, then opens an
 * ActionPopupWindow with a single delete button at the pressed view, using that view's measured
 * height.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

class ItemLongClickListener implements View.OnLongClickListener {

	final DealerPagerAdapter parent;

	ItemLongClickListener(DealerPagerAdapter parent) {
		super();
		this.parent = parent;
	}

	@Override
	public boolean onLongClick(View v) {
		Vibrator vibrator = (Vibrator) parent.host.getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Android patterns alternate off and on times in milliseconds: wait 50, vibrate 100, then
		// two zero steps. The -1 below plays the pattern once without repeating.
		long[] pattern = { 50, 100, 0, 0 };
		vibrator.vibrate(pattern, -1);

		ActionPopupWindow popup = new ActionPopupWindow(parent.host.getActivity(),
				ViewGroup.LayoutParams.WRAP_CONTENT, v.getMeasuredHeight());
		popup.addButton(R.drawable.icon_delete, new DeleteClickListener(this));
		popup.showAtView(v);

		// Returning false marks the long click as not consumed, so the view's own long-click
		// handling can still run.
		return false;
	}
}
