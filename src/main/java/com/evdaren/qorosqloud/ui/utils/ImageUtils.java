/*
 * Image helpers: one turns a photo file's EXIF orientation into a rotation in degrees, the other
 * decodes a content Uri downsampled by a power of two chosen from a minimum side length.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageUtils {
	
	public static int getExifRotation(Context context, Uri photoUri, String currentPhotoPath){
	    int rotate = 0;
	    try {
	        // The notification targets the Uri, but the EXIF data is read from the file path.
	        context.getContentResolver().notifyChange(photoUri, null);
	        File imageFile = new File(currentPhotoPath);

	        ExifInterface exif = new ExifInterface(
	                imageFile.getAbsolutePath());
	        int orientation = exif.getAttributeInt(
	                ExifInterface.TAG_ORIENTATION,
	                ExifInterface.ORIENTATION_NORMAL);

	        // Only the three plain rotations give degrees; any other orientation, or a read
	        // failure, leaves 0.
	        switch (orientation) {
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return rotate;
	} 
	
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int minSideLength) throws FileNotFoundException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, but it
        // consumes its stream, so a fresh one is opened for the real decode.
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
        
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Halves while both halves stay at or above minSideLength: 4000x3000 with 1000 gives
        // sample size 2 (2000x1500), since halving again would make the height 750.
        while(width / 2 >= minSideLength && height / 2 >= minSideLength){
            width /= 2;
            height /= 2;
            sampleSize *= 2;
        }
        
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, decodeOptions);
    }
}
