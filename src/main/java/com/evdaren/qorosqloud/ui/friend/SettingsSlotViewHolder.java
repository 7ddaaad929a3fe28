/*
 * Fills one of the two slots in a ProfileListAdapter row from a UserProfile. The chosen slot
 * becomes visible with the profile icon and nickname, and the other slot is hidden.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.UserProfile;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

class SettingsSlotViewHolder
{

	TextView titleText;
	ViewGroup firstSlot;
	ViewGroup secondSlot;
	IconCircle firstIcon;
	IconCircle secondIcon;
	TextView firstInfo;
	TextView secondInfo;
	final ProfileListAdapter owner;

	SettingsSlotViewHolder(ProfileListAdapter profileListAdapter)
	{
		owner = profileListAdapter;
	}

	public void bindSlot(int i, UserProfile userprofile)
	{
		// Any value other than 0 or 1 leaves both slots unchanged.
		if(i == 0)
		{
			firstSlot.setVisibility(View.VISIBLE);
			secondSlot.setVisibility(View.GONE);
			firstIcon.setCircleCrop(false);
			// The default drawable is set before loading the profile's icon URL, and circle
			// cropping is turned off.
			firstIcon.setImageResId(R.drawable.ps_default);
			firstIcon.setImageUrlAndLoad(userprofile.getIcon());
			firstInfo.setText(userprofile.getNickname());
		} else
		if(i == 1)
		{
			secondSlot.setVisibility(View.VISIBLE);
			firstSlot.setVisibility(View.GONE);
			secondIcon.setCircleCrop(false);
			secondIcon.setImageResId(R.drawable.ps_default);
			secondIcon.setImageUrlAndLoad(userprofile.getIcon());
			secondInfo.setText(userprofile.getNickname());
		}
	}
}
