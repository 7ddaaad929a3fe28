/*
 * Stand-in for lib.codec.image.util.ImageDecoder, which is not served: a store response carries
 * its cover image as a Base64 string; decode gives back the image file's bytes, which
 * BitmapFactory.decodeByteArray turns into a Bitmap.
 */
package lib.codec.image.util;

import android.util.Base64;

public class ImageDecoder {

	public static byte[] decode(String encoded) {
		return Base64.decode(encoded, Base64.DEFAULT);
	}
}
