/*
 * Plain data holder for one row of SettingListAdapter; bindItem reads its type, group, flags and
 * texts to choose and fill the row layout.
 */
package com.evdaren.qorosqloud.ui.friend;

public class SettingItem {
	/**
	 * Row kind read by bindItem: 0 and 2 are value rows, 1 and 3 are switch rows, and any other
	 * value leaves the row unfilled.
	 */
	private int type;
	private String key;
	private String group;
	private String title;
	private String value;
	private String hint;
	/**
	 * Sets the switch button's selected state, while checked decides whether the row takes clicks.
	 */
	private boolean flagged;
	private boolean checked;
	private boolean highlighted;
	/**
	 * Starts true, and SettingListAdapter lists only items whose flag is false, so a new item
	 * stays off the list until setVisible(false) is called.
	 */
	private boolean visible = true;
	public void setType(int type) {
		this.type = type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
	public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}
	public String getHint() {
		return hint;
	}
	public boolean isChecked() {
		return checked;
	}
	public boolean isFlagged() {
		return flagged;
	}
	
	public int getType() {
		return type;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroup() {
		return group;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	public boolean isHighlighted() {
		return highlighted;
	}
	
}
