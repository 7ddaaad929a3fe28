package com.evdaren.qorosqloud.ui.adapter.menu;

/**
 * One entry of the sliding menu: its title, its icon and the section id handed to switchSection.
 */
public class MenuItem2 {

	private final String title;
	private final int iconResId;
	private final int id;

	public MenuItem2(String title, int iconResId, int id) {
		this.title = title;
		this.iconResId = iconResId;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getId() {
		return id;
	}
}
