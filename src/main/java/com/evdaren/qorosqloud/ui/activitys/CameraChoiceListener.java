/*
 * Maps the first two rows of the photo-source dialog to taking a photo and picking one on the
 * owning ActivityCutPhoto; other rows do nothing.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

class CameraChoiceListener implements AdapterView.OnItemClickListener {
	final ActivityCutPhoto cutPhoto;

	CameraChoiceListener(ActivityCutPhoto photo) {
		cutPhoto = photo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (pos == 0) {
			cutPhoto.takePhoto();
		} else if (pos == 1) {
			cutPhoto.pickPhoto();
		}
	}
}
