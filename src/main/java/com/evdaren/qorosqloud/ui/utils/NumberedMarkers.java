/*
 * Puts one numbered pin per point of interest on an AMap and can move the camera to show them all.
 * buildMarkers walks the item list in order, adds a marker whose icon is a base drawable with the
 * 1-based position drawn on it, and widens a latitude/longitude box as it goes. moveCameraToBounds
 * reads that box, so it is meaningful only after buildMarkers has run over a non-empty list. The
 * created markers are kept so clearMarkers can remove them from the map.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记点图层类
 */
public class NumberedMarkers {
	private AMap map;
	private List<Marker> markers;
	private Context context;
	/**
	 * Shared by the base image and the number drawing: anti-aliased, purple, centred horizontally,
	 * at the icon text size.
	 */
	private Paint paint;
	private ArrayList items;
	/**
	 * Bounding box filled by buildMarkers; all four are zero before it runs.
	 */
	private double maxLat;
	private double minLat;
	private double maxLng;
	private double minLng;

	/**
	 * items must hold only PoiInfo objects, because buildMarkers casts each element.
	 */
	public NumberedMarkers(Context context, AMap overlay, ArrayList items) {
		map = overlay;
		this.items = items;
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(context.getResources().getColor(R.color.qoros_purple));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.icon_text_size));
		markers = new ArrayList<Marker>();
	}

	private Marker createMarker(LatLng position, String title, String snippet, BitmapDescriptor bitmap, float anchorX,
								float anchorY) {
		MarkerOptions option = new MarkerOptions();
		option.position(position);
		option.title(title);
		option.snippet(snippet);
		option.icon(bitmap);
		option.anchor(anchorX, anchorY);
		return map.addMarker(option);
	}

	private Marker createMarker(LatLng position, String title, String snippet, BitmapDescriptor bitmap) {
		// Anchor (0.5, 1.0) puts the bottom centre of the icon, the pin's tip, on the position.
		return createMarker(position, title, snippet, bitmap, 0.5f, 1.0f);
	}

	/**
	 * 生成经过点的位置图标
	 *
	 * @param index 点的序号，从0起，图标上显示序号加1
	 * @return 构造完成比的图标<code>BitmapDescriptor</code>
	 */
	private BitmapDescriptor createNumberedIcon(int index) {
		Bitmap mapImage = createNumberedBitmap(index);
		return BitmapDescriptorFactory.fromBitmap(mapImage);
	}

	private LatLngBounds getBounds() {
		Log.e("", "minLat=" + minLat);
		Log.e("", "minLng=" + minLng);
		Log.e("", "maxLat=" + maxLat);
		Log.e("", "maxLng=" + maxLng);
		LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		return bounds;
	}

	public Bitmap createNumberedBitmap(int index) {
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.icon_text_size);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.p1);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap userBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(userBitmap);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		// Index 0 is drawn as "1".
		String str = (index + 1) + "";
		int x = w / 2;
		// Text baseline: with h = 60 and textSize = 20, y = (10 + 60) / 2 = 35, just below the
		// middle.
		int y = (textSize / 2 + h) / 2;
		canvas.drawText(str, x, y, paint);
		return userBitmap;
	}

	public List getMarkers() {
		return markers;
	}

	public void moveCameraToBounds() {
		// Leaves 100 pixels of padding around the box on every side.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), 100));
	}

	public void buildMarkers() {
		for (int i = 0; i < items.size(); i++) {
			PoiInfo item = (PoiInfo) items.get(i);
			double lat = item.getLat();
			double lng = item.getLng();

			LatLng begin = new LatLng(lat, lng);
			// The title keeps the 0-based index, so the first marker has title "0" but shows "1".
			String title = i + "";
			String snippet = item.getCityName() + " " + item.getAddress();
			markers.add(createMarker(begin, title, snippet, createNumberedIcon(i)));
			// The first item seeds all four extremes, which also discards values left from an
			// earlier build.
			if (i == 0) {
				maxLat = lat;
				minLat = lat;
				maxLng = lng;
				minLng = lng;
			} else {
				minLat = Math.min(lat, minLat);
				minLng = Math.min(lng, minLng);
				maxLat = Math.max(lat, maxLat);
				maxLng = Math.max(lng, maxLng);
			}
		}

	}

	/**
	 * 清除外覆层
	 */
	public void clearMarkers() {
		for (int i = 0; i < markers.size(); i++) {
			Marker m = markers.get(i);
			// Destroying removes each marker from the map; the list is then emptied while items
			// stay, so buildMarkers can run again.
			m.destroy();
		}
		markers.clear();
	}
}
