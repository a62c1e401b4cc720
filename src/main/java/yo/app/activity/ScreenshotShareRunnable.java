/*
 * Finishes a screenshot share for ShareController. Unless sharing was cancelled, it writes the
 * bitmap as a JPEG file, recycles it and passes a file URI to openSharingIntent. Every path
 * reports completion through onShareFinish.
 */
package yo.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import rs.lib.D;

class ScreenshotShareRunnable implements Runnable {
	final private ShareController controller;

	ScreenshotShareRunnable(ShareController controller, Bitmap bmp) {
		this.controller = controller;
		this.bitmap = bmp;
	}

	final Bitmap bitmap;

	@Override
	public void run() {
		// A cancelled share skips writing, recycling and the intent, and reports finish with true.
		if (controller.myIsSharingCancelled) {
			controller.onShareFinish(controller.myIsSharingCancelled);
			return;
		}

		// The file name is fixed, so each share overwrites the previous screenshot file.
		String pictureFileName = Environment.getExternalStorageDirectory().getPath() + "/yowindow_screenshot.jpg";
		try {
			controller.exportBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, pictureFileName);
		} catch (Exception ex) {
			D.severe("file save error...\n" + ex);
		}

		// The bitmap is released here and must not be used afterwards.
		bitmap.recycle();

		Uri uri = Uri.parse("file://" + pictureFileName);

		controller.openSharingIntent(uri);
		// The cancel flag is read again here, so a cancel set after the check at the start is
		// still reported.
		controller.onShareFinish(controller.myIsSharingCancelled);
	}
}
