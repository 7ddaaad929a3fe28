/*
 * Adds photo selection to a tab fragment. takePhoto and pickImage start the camera or a content
 * picker, each with its own request code; getImagePath turns the result into a file path, and
 * startCrop passes that path to ActivityCutPhoto. Between takePhoto and its result, the camera's
 * target file name and folder are kept in default SharedPreferences. savePath starts as the
 * external cache directory read in onCreate.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import com.evdaren.qorosqloud.ui.activitys.ActivityCutPhoto;
import com.evdaren.qorosqloud.ui.utils.UriPathResolver;

import java.io.File;

/**
 * 图片选取 Fragment
 */
public abstract class PhotoPickFragment extends BaseTabFragment {


    private final String saveNameKey = "save_data_name";
    private final String savePathKey = "save_data_path";

    /**
     * These are the request codes for startActivityForResult; getImagePath picks its branch by
     * them.
     */
    public final int cameraRequestCode = 10001;
    public final int galleryRequestCode = 10002;
    public final int documentRequestCode = 10005;
    public final int cropRequestCode = 10003;
    public final int saveRequestCode = 10004;

    private String savePath = "";
    private String saveName = "";
    private int outputSize = 200;


    public String getImagePath(int requestCode, Intent data) {
        String imagePath = "";
        if (requestCode == cameraRequestCode) {
            // This reloads the name and folder written by takePhoto, so the path is still right if
            // this fragment was recreated while the camera was open. The camera branch ignores
            // data, since the photo is in the EXTRA_OUTPUT file.
            loadSettings();
            imagePath = getFullPath();

        } else if (requestCode == documentRequestCode) {
            Uri uri = data.getData();
            imagePath = UriPathResolver.getPath(getActivity(), uri);
        } else if (requestCode == galleryRequestCode) {
            Uri selectedImage = data.getData();
            // Older pickers are resolved through the MediaStore DATA column, read from the first
            // row of the query.
            String[] filePathColumn = {MediaColumns.DATA};

            Cursor cursor = getActivity().getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
        }

        // Any other request code gives the empty string.
        return imagePath;
    }

    public void startCrop(Intent data, int requestCode) {
        Intent intent = new Intent(getActivity(), ActivityCutPhoto.class);
        intent.putExtra("out_path", getImagePath(requestCode, data));
        // ActivityCutPhoto receives the source path and an output size of 200 by default.
        intent.putExtra("out_size", outputSize);
        startActivityForResult(intent, cropRequestCode);
    }

    private String defaultFileName() {
        return "qoros_cache.jpg";
    }


    private void saveSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(saveNameKey, saveName);
        editor.putString(savePathKey, savePath);
        // commit() writes synchronously, so both values are stored before takePhoto starts the
        // camera.
        editor.commit();
    }

    private void loadSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing keys give empty strings, and getFullPath then returns just the separator: "" +
        // "/" + "" is "/".
        saveName = settings.getString(saveNameKey, "");
        savePath = settings.getString(savePathKey, "");
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture points the camera at the same file name in savePath.
        saveName = defaultFileName();
        File out = new File(savePath, saveName);
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        saveSettings();
        startActivityForResult(intent, cameraRequestCode);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");

        // From KitKat on, the result goes to the document branch of getImagePath; earlier versions
        // use the gallery branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, documentRequestCode);
        } else {
            startActivityForResult(
                    intent, galleryRequestCode);
        }
    }

    public String getFullPath() {
        // For example, savePath "<cache>" and saveName "qoros_cache.jpg" give
        // "<cache>/qoros_cache.jpg".
        return new StringBuilder(String.valueOf(savePath)).append(File.separator.toString())
                .append(saveName).toString();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savePath = getActivity().getExternalCacheDir().getAbsolutePath();
    }
}
