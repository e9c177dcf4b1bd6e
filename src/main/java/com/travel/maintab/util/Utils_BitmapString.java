package com.travel.maintab.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmaps as Base64 text (PNG) and back, for the avatar kept in preferences and sent as "logo". */
public class Utils_BitmapString {
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static String bitmaptoString(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	/** The bitmap the text holds, or null when it holds none. */
	public static Bitmap base64ToBitmap(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
