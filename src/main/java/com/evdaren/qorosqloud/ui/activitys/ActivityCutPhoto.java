/*
 * Screen that crops an image and uploads the result as the user's icon. It loads the path from the
 * out_path extra into a CutPictureView, and the user can replace that image through the camera or
 * gallery launchers it inherits. On confirm it crops to an outSize square, writes a JPEG into the
 * external cache and sends it with UploadAddressRequest, whose reply goes to PhotoIconCallback. If
 * the upload fails, the local path is stored in preferences so the static uploadUserIcon can build
 * a retry request later. The icon path and icon id are kept in two separate preference files,
 * which clearUploadState empties together.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ApiRequest;
import com.evdaren.qorosqloud.connect.request.UploadAddressRequest;
import com.evdaren.qorosqloud.connect.request.UserUpdateRequest;
import com.evdaren.qorosqloud.response.FileUrlResponse;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.CutPictureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityCutPhoto extends ActivityCamera implements
		View.OnClickListener {

	private CutPictureView cutPictureView;
	private Button backButton;
	private Button okButton;
	private Button chooseButton;

	private ToastDialog progressDialog;

	/**
	 * Edge length in pixels of the square crop; the out_size extra overrides it, and it stays 200
	 * when the extra is absent.
	 */
	private int outSize = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_photo_layout);
		cutPictureView = (CutPictureView) findViewById(R.id.cutPictureView1);
		backButton = (Button) findViewById(R.id.back_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		chooseButton = (Button) findViewById(R.id.choose_image);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		chooseButton.setOnClickListener(this);
		outSize = getIntent().getIntExtra("out_size", 200);
		String imagePath = getIntent().getStringExtra("out_path");
		// A missing source path, or one whose file does not exist, shows an error toast and
		// finishes the screen.
		if (imagePath == null) {
			Toast.makeText(this, R.string.imagereadfailed, Toast.LENGTH_LONG).show();
			finish();
		} else {
			File imageFile = new File(imagePath);
			if (!imageFile.exists()) {
				Toast.makeText(this, R.string.imagereadfailed, Toast.LENGTH_LONG).show();
				finish();
			}
		}
		cutPictureView.setCropShape(0);
		cutPictureView.loadImage(imagePath);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for the three photo request codes reload the view; cancellations
		// leave the current image in place.
		if( resultCode == RESULT_OK){
			if( requestCode == this.REQUEST_TAKE_PHOTO || requestCode == this.REQUEST_PICK_PHOTO_OLD 
					|| requestCode == this.REQUEST_PICK_PHOTO){
				String pickedPath = this.getPickedPath(requestCode, data);
				this.cutPictureView.loadImage(pickedPath);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			closeScreen();
			break;
		case R.id.ok_btn:
			confirmCrop();
			break;
		case R.id.choose_image: {
			showChooseDialog();
		}
			break;

		default:
			break;
		}

	}

	private void showChooseDialog() {
		BottomListDialog dialog = new BottomListDialog(this,
				getResources().getStringArray(R.array.cemare_array),
				new CameraChoiceListener(this));
		dialog.show();
	}
	
	/**
	 * The progress dialog is shown before work starts. It is dismissed by saveBitmapToCache when
	 * the write fails, or by PhotoIconCallback when the upload fails.
	 */
	private void confirmCrop() {
		this.showProgress();
		cropAndUpload();
	}

	private void closeScreen() {
		finish();
	}

	/**
	 * Sends a single string extra back to the caller with RESULT_OK and closes the screen.
	 */
	public void returnResult(String strKey, String strValue) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(
				strKey,
				strValue);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Each call creates a new non-cancelable dialog and replaces the field, so dismissProgress
	 * only reaches the most recent one.
	 */
	public void showProgress() {
		progressDialog = new ToastDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressMode(1);
		progressDialog.setMessage(this.getString(R.string.uploading));
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private Bitmap croppedBitmap;
	String picturePath;

	private void cropAndUpload() {
		// Example: with the default outSize the crop is 200 x 200 pixels. If the file write fails
		// nothing is uploaded and picturePath keeps its previous value.
		croppedBitmap = cutPictureView.getCroppedBitmap(outSize, outSize);
		File imageFile = saveBitmapToCache(croppedBitmap);
		if (imageFile != null) {
			picturePath = imageFile.getAbsolutePath();
			uploadFile(imageFile);
		}
	}

	/**
	 * The callback is given the file so it can record the path if the upload fails; send is called
	 * only after the callback is attached.
	 */
	private void uploadFile(File imageFile) {
		if (imageFile.exists() && imageFile.isFile()) {
			UploadAddressRequest addrRequest = new UploadAddressRequest(this);
			addrRequest.uploadFile(imageFile);
			addrRequest.setParsedCallback(new PhotoIconCallback(this, imageFile));
			addrRequest.send();
		}
	}

	/**
	 * Stores the cropped file's path in the upload-address preferences; uploadUserIcon reads this
	 * key to retry.
	 */
	final void saveUploadPath(String filePath) {
		SharedPreferences pre = this.getSharedPreferences(
				getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pre.edit();
		ed.putString(
				getString(R.string.JSO_ATT_USER_ICON_PATH),
				filePath);
		ed.commit();
	}

	/**
	 * Records the icon id in the user info preferences; uploadUserIcon skips its retry whenever
	 * this key is present.
	 */
	final void saveUserIconId(String iconId) {
		SharedPreferences pre = this.getSharedPreferences(
				getString(R.string.DATA_OBJ_FULL_USER_INFO),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pre.edit();
		ed.putString(
				getString(R.string.JSO_ATT_USER_ICON_ID),
				iconId);
		ed.commit();
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to the fixed photo file name in the external
	 * cache, the same file takePhoto uses by default, overwriting it. Any exception dismisses the
	 * progress dialog and returns null.
	 */
	private File saveBitmapToCache(Bitmap croppedBitmap) {
		File imageFile = null;
		File cacheDir = this.getExternalCacheDir();
		String photoPath = cacheDir.getAbsolutePath() + File.separator
				+ this.getPhotoFileName();
		imageFile = new File(photoPath);
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			this.dismissProgress();
			e.printStackTrace();
			imageFile = null;
		} catch (IOException e) {
			this.dismissProgress();
			e.printStackTrace();
			imageFile = null;
		} catch (Exception e) {
			this.dismissProgress();
			imageFile = null;
		}
		return imageFile;
	}

	/**
	 * Clears every entry in the upload-address file but only the icon id in the user info file, so
	 * uploadUserIcon finds no stored path to retry.
	 */
	final void clearUploadState() {
		SharedPreferences pre = this.getSharedPreferences(
				getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pre.edit();
		ed.clear();
		ed.commit();

		SharedPreferences pre1 = this.getSharedPreferences(
				getString(R.string.DATA_OBJ_FULL_USER_INFO),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed1 = pre1.edit();
		ed1.remove(getString(R.string.JSO_ATT_USER_ICON_ID));
		ed1.commit();
	}

	/**
	 * The file name returned by the upload becomes the UserIconId field of the user update
	 * request.
	 */
	private UserUpdateRequest createIconRequest(FileUrlResponse pojo) {
		UserUpdateRequest updateRequest = new UserUpdateRequest(this);
		updateRequest.addAction("UserIconId", pojo.getFileName());
		updateRequest.setCallback(new UserIconUploadCallback(this, pojo));
		return updateRequest;
	}

	// Lets the upload callback reach the private request factory.
	static UserUpdateRequest createIconRequestFor(ActivityCutPhoto activity, FileUrlResponse pojo) {
		return activity.createIconRequest(pojo);
	}

	/**
	 * Builds a retry upload for an icon path saved earlier, but does not send it. It returns null
	 * when an icon id already exists or no path is stored. It also returns null when the stored
	 * path is missing or is not a regular file, and in those two cases it clears the
	 * upload-address preferences too. The caller must send the returned request.
	 */
	public static ApiRequest uploadUserIcon(Context ctx) {
		ApiRequest result = null;
		SharedPreferences fullUserInf = ctx.getSharedPreferences(
				ctx.getString(R.string.DATA_OBJ_FULL_USER_INFO),
				Context.MODE_PRIVATE);
		if (fullUserInf
				.contains(ctx.getString(R.string.JSO_ATT_USER_ICON_ID)) == false) {
			SharedPreferences uploadAddr = ctx.getSharedPreferences(ctx.getString(
					R.string.DATA_OBJ_GET_UPLOAD_ADDRESS),
					Context.MODE_PRIVATE);
			if (uploadAddr
					.contains(ctx.getString(R.string.JSO_ATT_USER_ICON_PATH))) {
				String iconPath = uploadAddr
						.getString(ctx.getString(R.string.JSO_ATT_USER_ICON_PATH),
								null);
				File uploadIcon = new File(iconPath);
				if (uploadIcon.exists() == false) {
					uploadAddr.edit().clear().commit();
				} else if (uploadIcon.isFile() == false) {
					uploadAddr.edit().clear().commit();
				} else {
					UploadAddressRequest jsr = new UploadAddressRequest(ctx);
					jsr.uploadFile(uploadIcon);

					jsr.setParsedCallback(new UserIconSaveCallback(ctx,uploadAddr));

					result = jsr;
				}
			}
		}

		return result;
	}
	
	
}
