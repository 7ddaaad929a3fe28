/*
 * Looks up Android resource ids by name at run time. Each method asks the context's Resources for
 * one resource type, searching only the context's own package name.
 */
package com.garvatia.livechat.utils;

import android.content.Context;

public class ResourceUtil {

	/**
	 * getIdentifier returns 0 when no resource of this type has the given name. A misspelled name
	 * therefore fails only later, when the 0 id is used to find a view or load a layout.
	 */
	public static int getStringId(Context context, String text) {
		return context.getResources().getIdentifier(text, "string", context.getPackageName());
	}

	public static int getAnimId(Context context, String text) {
		return context.getResources().getIdentifier(text, "anim", context.getPackageName());
	}

	public static int getColorId(Context context, String text) {
		return context.getResources().getIdentifier(text, "color", context.getPackageName());
	}

	public static int getDrawableId(Context context, String text) {
		return context.getResources().getIdentifier(text, "drawable", context.getPackageName());
	}

	public static int getLayoutId(Context context, String text) {
		return context.getResources().getIdentifier(text, "layout", context.getPackageName());
	}

	public static int getStyleId(Context context, String text) {
		return context.getResources().getIdentifier(text, "style", context.getPackageName());
	}

	public static int getId(Context context, String text) {
		return context.getResources().getIdentifier(text, "id", context.getPackageName());
	}
}
