/*
 * Base activity that starts the camera or a gallery picker for one JPEG and turns the result into
 * a file path. takePhoto names the output file inside the external cache directory that onCreate
 * sets up. It stores the directory and name in the default shared preferences, then starts the
 * capture. getPickedPath and previewPhoto reload that stored pair, so the path is kept even if the
 * activity is recreated while the camera runs. Picked images are resolved through UriPathResolver,
 * or on older platforms by querying the media store DATA column.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.evdaren.qorosqloud.ui.utils.UriPathResolver;

import java.io.File;

public class ActivityCamera extends ActivityBase {

	/**
	 * Sets the preference keys under which the pending photo's name and directory are stored;
	 * restoreState reads the same keys back.
	 */
	public ActivityCamera() {
		saveNameKey = "save_data_name";
		savePathKey = "save_data_path";
	}

	/**
	 * Request codes passed to startActivityForResult; subclasses compare resultCode handlers
	 * against them to decide how to read the returned Intent.
	 */
	public final int REQUEST_TAKE_PHOTO = 10001;
	public final int REQUEST_PICK_PHOTO_OLD = 10002;
	public final int REQUEST_PICK_PHOTO = 10005;
	public final int REQUEST_PICK_PHOTO_KITKAT = 10003;
	public final int REQUEST_PREVIEW_PHOTO = 10004;

	private final String saveNameKey;
	private final String savePathKey;

	/**
	 * Uses commit rather than apply, so both values are written before takePhoto launches the
	 * camera.
	 */
	private void saveState() {
		SharedPreferences.Editor pre = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		pre.putString(saveNameKey, photoName);
		pre.putString(savePathKey, photoDir);
		pre.commit();
	}

	/**
	 * If a key is absent it reads as an empty string, so getPhotoPath returns just the separator.
	 */
	private void restoreState() {
		SharedPreferences pre = PreferenceManager
				.getDefaultSharedPreferences(this);
		photoName = pre.getString(saveNameKey, "");
		photoDir = pre.getString(savePathKey, "");
	}

	private String photoDir = "";
	private String photoName = "";

	private int photoSize = 200;

	/**
	 * For a capture, the path is rebuilt from the stored state rather than read from data, because
	 * the camera writes to the file given in EXTRA_OUTPUT. For picks, the content Uri is read from
	 * data. Any other request code returns the empty string.
	 */
	public String getPickedPath(int requestCode, Intent data) {
		String pickedPath = "";
		if (requestCode == REQUEST_TAKE_PHOTO) {
			this.restoreState();
			pickedPath = this.getPhotoPath();
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			Uri uri = data.getData();
			pickedPath = UriPathResolver.getPath(this, uri);
		} else if (requestCode == REQUEST_PICK_PHOTO_OLD) {

			// Older platforms: the path is the DATA column of the first row of a media store query
			// on the returned Uri.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			pickedPath = picturePath;
		}

		return pickedPath;
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is fixed, so each capture overwrites the previous file in the same directory.
		photoName = this.getPhotoFileName();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(photoDir, photoName)));
		Log.e("", "Photo Path : " + this.getPhotoPath());
		// Saved before launching, because the fields would be lost if this activity were recreated
		// while the camera app is in front.
		this.saveState();
		this.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void pickPhoto() {
		Intent picturePickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		picturePickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
		picturePickerIntent.setType("image/jpeg");
		// API 19 and later use the code resolved by UriPathResolver; earlier versions use the
		// media store query branch.
		if (Build.VERSION.SDK_INT >= 19) {
			startActivityForResult(picturePickerIntent, REQUEST_PICK_PHOTO);
		} else {
			startActivityForResult(picturePickerIntent, REQUEST_PICK_PHOTO_OLD);
		}


	}

	/**
	 * Restores the stored state first, so the preview gets the path of the last capture, passed as
	 * a plain string under EXTRA_OUTPUT.
	 */
	public void previewPhoto() {
		this.restoreState();
		Intent previewIntent = new Intent(this, ActivityPreviewPhoto.class);
		String photoPath = this.getPhotoPath();
		previewIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
		Log.e("", "CODE_PREVIEW Photo Path : " + this.getPhotoPath());
		this.startActivityForResult(previewIntent, REQUEST_PREVIEW_PHOTO);
	}

	public String getPhotoFileName() {
		String filename = "qoros_cut.jpg";
		return filename;
	}

	/**
	 * Example: with photoDir /a/cache and the fixed name, this returns /a/cache/qoros_cut.jpg.
	 */
	public String getPhotoPath() {
		String filepath = this.photoDir + File.separator.toString()
				+ this.photoName;
		return filepath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// photoDir defaults to the app's external cache directory, and takePhoto writes into it.
		File photoFolder = this.getExternalCacheDir();
		photoDir = photoFolder.getAbsolutePath();

	}

}
