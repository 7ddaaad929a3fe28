/*
 * Lets a view say whether it can be dismissed right now.
 */
package com.evdaren.qorosqloud.ui.views;

public interface Dismissible {
	public boolean isDismissible();
}
