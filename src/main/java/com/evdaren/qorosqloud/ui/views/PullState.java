/*
 * Names three pull states: normal, dragging and refreshing.
 */
package com.evdaren.qorosqloud.ui.views;

enum PullState {
	NORMAL, DRAGGING, REFRESHING
}
