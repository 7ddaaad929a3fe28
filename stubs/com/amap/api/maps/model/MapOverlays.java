/*
 * Part of the stand-in for the AMap SDK, no class the app names: the stand-in map
 * (com.amap.api.maps) makes its markers, circles and lines here, draws them on its canvas
 * through its Projection, and finds the marker or info window under a touch.
 */
package com.amap.api.maps.model;

import java.util.List;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.amap.api.maps.Projection;

public final class MapOverlays {

	// A marker with no icon is drawn as a pin of this size, in pixels.
	private static final int PIN_WIDTH = 24;
	private static final int PIN_HEIGHT = 36;
	private static final float TEXT_SIZE = 24;
	private static final float PADDING = 8;
	// Metres in one degree of latitude.
	private static final double METRES_PER_DEGREE = 111320;

	private MapOverlays() {
	}

	public static Marker newMarker(MarkerOptions options, List<Marker> owner, View view) {
		return new Marker(options, owner, view);
	}

	public static Circle newCircle(CircleOptions options) {
		return new Circle(options);
	}

	public static Polyline newPolyline(PolylineOptions options) {
		return new Polyline(options);
	}

	public static boolean isVisible(Marker marker) {
		return marker.visible;
	}

	public static void draw(Canvas canvas, Projection projection, Resources resources,
			List<Circle> circles, List<Polyline> polylines, List<Marker> markers) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Circle circle : circles) {
			CircleOptions o = circle.options;
			if (o.center == null) {
				continue;
			}
			Point c = projection.toScreenLocation(o.center);
			Point edge = projection.toScreenLocation(new LatLng(o.center.latitude
					+ o.radius / METRES_PER_DEGREE, o.center.longitude));
			float r = Math.abs(c.y - edge.y);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(o.fillColor);
			canvas.drawCircle(c.x, c.y, r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(o.strokeColor);
			paint.setStrokeWidth(o.strokeWidth);
			canvas.drawCircle(c.x, c.y, r, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : polylines) {
			PolylineOptions o = line.options;
			Path path = new Path();
			for (int i = 0; i < o.points.size(); i++) {
				Point p = projection.toScreenLocation(o.points.get(i));
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			paint.setColor(o.color);
			paint.setStrokeWidth(o.width);
			paint.setPathEffect(o.dottedLine ? new DashPathEffect(new float[] { o.width * 2,
					o.width * 2 }, 0) : null);
			canvas.drawPath(path, paint);
		}
		paint.setPathEffect(null);
		for (Marker marker : markers) {
			if (!marker.visible || marker.position == null) {
				continue;
			}
			RectF rect = iconRect(marker, projection, resources);
			Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(resources);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, rect.left, rect.top, null);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xffe04040);
				canvas.drawCircle(rect.centerX(), rect.top + PIN_WIDTH / 2, PIN_WIDTH / 2, paint);
				canvas.drawLine(rect.centerX(), rect.top, rect.centerX(), rect.bottom, paint);
			}
		}
		for (Marker marker : markers) {
			RectF box = infoWindowRect(marker, projection, resources);
			if (box == null) {
				continue;
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffffffff);
			canvas.drawRect(box, paint);
			paint.setColor(0xff333333);
			paint.setTextSize(TEXT_SIZE);
			float y = box.top + PADDING + TEXT_SIZE;
			for (String text : new String[] { marker.title, marker.snippet }) {
				if (text != null) {
					canvas.drawText(text, box.left + PADDING, y, paint);
					y += TEXT_SIZE + PADDING;
				}
			}
		}
	}

	/**
	 * The top-most visible marker whose icon covers the point, or null.
	 */
	public static Marker markerAt(List<Marker> markers, Projection projection,
			Resources resources, float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.visible && marker.position != null
					&& iconRect(marker, projection, resources).contains(x, y)) {
				return marker;
			}
		}
		return null;
	}

	/**
	 * The marker whose shown info window covers the point, or null.
	 */
	public static Marker infoWindowAt(List<Marker> markers, Projection projection,
			Resources resources, float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			RectF box = infoWindowRect(markers.get(i), projection, resources);
			if (box != null && box.contains(x, y)) {
				return markers.get(i);
			}
		}
		return null;
	}

	private static RectF iconRect(Marker marker, Projection projection, Resources resources) {
		Point p = projection.toScreenLocation(marker.position);
		Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(resources);
		int w = bitmap != null ? bitmap.getWidth() : PIN_WIDTH;
		int h = bitmap != null ? bitmap.getHeight() : PIN_HEIGHT;
		float left = p.x - marker.anchorU * w;
		float top = p.y - marker.anchorV * h;
		return new RectF(left, top, left + w, top + h);
	}

	/**
	 * The box of a shown info window with some text, just above the marker's icon; else null.
	 */
	private static RectF infoWindowRect(Marker marker, Projection projection,
			Resources resources) {
		if (!marker.infoWindowShown || !marker.visible || marker.position == null
				|| (marker.title == null && marker.snippet == null)) {
			return null;
		}
		Paint paint = new Paint();
		paint.setTextSize(TEXT_SIZE);
		float width = 0;
		int lines = 0;
		for (String text : new String[] { marker.title, marker.snippet }) {
			if (text != null) {
				width = Math.max(width, paint.measureText(text));
				lines++;
			}
		}
		RectF icon = iconRect(marker, projection, resources);
		float w = width + 2 * PADDING;
		float h = lines * (TEXT_SIZE + PADDING) + PADDING;
		return new RectF(icon.centerX() - w / 2, icon.top - h, icon.centerX() + w / 2, icon.top);
	}
}
