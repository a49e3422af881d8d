/*
 * Stand-in for the barcode scanner's camera manager (com.mining.app.zxing, after ZXing's Android
 * client), which no registry serves. The camera is a device: this opens none. Instead it can be
 * handed one still picture as its preview frame through the system property
 * "camera.preview.picture", the path of an image file that BitmapFactory can read. openDriver reads
 * it; with the property unset, or a file that is no picture, openDriver fails with an IOException
 * as on a device without a camera.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

	/** The system property that names the picture file the stand-in camera shows. */
	private static final String PREVIEW_PICTURE_PROPERTY = "camera.preview.picture";

	private static CameraManager cameraManager;

	private Bitmap previewFrame;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty(PREVIEW_PICTURE_PROPERTY);
		if (path == null) {
			throw new IOException("no camera");
		}
		previewFrame = BitmapFactory.decodeFile(path);
		if (previewFrame == null) {
			throw new IOException("no picture in " + path);
		}
	}

	public void closeDriver() {
		previewFrame = null;
	}

	/** The frame the open camera shows, or null when it is closed. */
	public Bitmap getPreviewFrame() {
		return previewFrame;
	}
}
