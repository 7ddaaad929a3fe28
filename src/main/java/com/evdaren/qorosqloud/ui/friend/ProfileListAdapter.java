package com.evdaren.qorosqloud.ui.friend;

/**
 * Owner of the rows that SettingsSlotViewHolder holds; no screen of the app builds such a list.
 */
class ProfileListAdapter {
}
