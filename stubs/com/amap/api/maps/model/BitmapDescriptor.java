/*
 * Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, either a Bitmap or a drawable
 * resource id that the stand-in map decodes with its own view's resources when it draws.
 */
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

	private Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	Bitmap getBitmap(Resources resources) {
		if (bitmap == null && resourceId != 0) {
			bitmap = BitmapFactory.decodeResource(resources, resourceId);
		}
		return bitmap;
	}
}
