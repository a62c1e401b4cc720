/*
 * Serves photo streams for a single content Uri through the activity's content resolver and reads
 * the photo's orientation from the media store. The Uri comes from a constructor or is replaced
 * through PictureLoadedCallback. next, current and get each open a new stream on the same Uri,
 * which the caller must close.
 */
package yo.skyeraser.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class DevicePhotoProvider extends PhotoProvider {
	// demo reference
	Uri myUri = Uri.parse("file:///android_asset/landscape/alcatraz.jpg");

	public DevicePhotoProvider(Activity activity, Uri uri) {
		this(activity);
		myUri = uri;
	}
	
	public Uri getUri() {
		return myUri;
	}

	public DevicePhotoProvider(Activity activity) {
		super(activity);
	}

	public static class PictureLoadedCallback {
		final DevicePhotoProvider provider;

		public PictureLoadedCallback(DevicePhotoProvider provider) {
			this.provider = provider;
		}

		/**
		 * A null result intent clears the Uri, so later stream requests throw IOException.
		 */
		public void handleImage(Intent imageReturnedIntent) {
			if (imageReturnedIntent == null) {
				provider.myUri = null;
			} else {
				provider.myUri = imageReturnedIntent.getData();
			}
		}
		
		public void handleImage(Uri uri) {
			provider.myUri = uri;
		}
	}


	@Override
	public int getOrientation() {
		String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };
		// Stays 0 when there is no Uri, when the query gives no cursor, or when the cursor has no
		// rows.
		int orientation = 0;
		if (myUri == null) {
			return orientation;
		}
		Cursor cur = getActivity().getContentResolver().query(myUri, orientationColumn, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
			}
			cur.close();
		}
		
		return orientation;
	}

	@Override
	public InputStream next() throws IOException {
		return getInputStream();
	}

	@Override
	public InputStream current() throws IOException {
		return getInputStream();
	}
	
	/**
	 * Fails with IOException instead of passing a null Uri to the resolver.
	 */
	private InputStream getInputStream() throws IOException {
		if (myUri == null) {
			throw new IOException("No image has been loaded yet.");
		}
		Log.d("LoadRes", myUri.toString());

		return getActivity().getContentResolver().openInputStream(myUri);
	}

	public InputStream get() throws IOException {
		return getInputStream();
	}
}
