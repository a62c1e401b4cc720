package yo.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.locale.RsLocale;

/**
 * Shares a screenshot of the main screen. The activity's window is drawn into a bitmap on the
 * main thread; ScreenshotShareRunnable writes it as a JPEG to the external storage on a thread of
 * its own and then has it offered to the apps that take an image (ACTION_SEND). One share runs at a
 * time; cancel() stops one that has not reached the offer yet.
 */
public class ShareController {
	private AppActivity myActivity;
	volatile boolean myIsSharingCancelled = false;
	private volatile boolean myIsSharing = false;

	public ShareController(AppActivity activity) {
		myActivity = activity;
	}

	/**
	 * Main thread.
	 */
	public void share() {
		// A second share while one runs is dropped; onShareFinish() clears the flag so the next
		// can start.
		if (myIsSharing) return;
		myIsSharing = true;
		// A cancel left over from the previous share must not stop this one.
		myIsSharingCancelled = false;
		View view = myActivity.getWindow().getDecorView();
		// A window not yet laid out has a zero size, which createBitmap refuses with an exception.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawn here because views are drawn on the main thread; the share thread only gets the
		// finished bitmap.
		view.draw(new Canvas(bitmap));
		new Thread(new ScreenshotShareRunnable(this, bitmap), "Screenshot share").start();
	}

	public void cancel() {
		myIsSharingCancelled = true;
	}

	final void exportBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(format, quality, out);
		} finally {
			// The stream closes even when compress throws.
			out.close();
		}
	}

	/**
	 * The offer (a chooser of the apps that take the image) opens on the main thread.
	 */
	final void openSharingIntent(Uri uri) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Checked again because a cancel can arrive between queueing and running.
				if (myIsSharingCancelled) return;
				myActivity.startActivity(Intent.createChooser(intent, RsLocale.get("Share")));
			}
		});
	}

	final void onShareFinish(boolean cancelled) {
		D.p("ShareController.onShareFinish(), cancelled=" + cancelled);
		myIsSharing = false;
	}
}
