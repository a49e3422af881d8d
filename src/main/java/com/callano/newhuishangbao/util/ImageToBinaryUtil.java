package com.callano.newhuishangbao.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转成上传用的文本
 */
public class ImageToBinaryUtil {

	/**
	 * Base64 (no line breaks) of the bitmap compressed at quality: PNG when format names png,
	 * otherwise JPEG.
	 */
	public static String bitmaptoString(Bitmap bitmap, int quality, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.CompressFormat compressFormat = format != null && format.toLowerCase().contains("png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		bitmap.compress(compressFormat, quality, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
