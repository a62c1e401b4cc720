/*
 * Loads a landscape photo, with an optional mask, and turns it into a sprite tree that holds one
 * image covering the whole texture. The photo comes either from the entries "photo.jpg" and
 * "mask.png" inside a zip archive whose path ends in ".yla", or from separate photo and mask file
 * paths. doInit decodes the bitmaps into fields. doFinish then consumes those fields: when a mask
 * exists it cuts transparency out of the photo, softens the result with a scale-down/scale-up blur
 * and checks free memory. It then uploads the bitmap as a texture and builds the sprite tree.
 * doFinish returns early when the task was cancelled or an error was recorded.
 */
package yo.lib.stage.landscape;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.PixiRenderer;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SpriteTree;
import rs.lib.texture.SpriteTreeLoadTask;
import rs.lib.util.FileUtil;
import rs.lib.util.RsAndroidUtil;
import rs.lib.util.RsUtil;

/**
 * load transparent Bitmap
 * 
 */
public class PictureSeasonLoadTask extends SpriteTreeLoadTask {

	/**
	 * Factor applyBlur uses to shrink the masked photo and scale it back up; 2 halves each
	 * dimension before restoring it.
	 */
	private static final int DUMMY_BLUR_FACTOR = 2;
	private Bitmap myPictureBitmap;
	private Bitmap myMaskBitmap;
	private LandscapeInfo myLandscapeInfo;
	
	public PictureSeasonLoadTask(PixiRenderer renderer, LandscapeInfo info) {
		super(renderer);
		myLandscapeInfo = info;
	}
	
	@Override
	protected void doInit() {
		// Paths ending in ".yla" are read as zip archives; only entries named exactly "photo.jpg"
		// and "mask.png" are used, and any other entry is skipped.
		if (myLandscapeInfo.getDirUrl().endsWith(".yla")) {
			ZipInputStream zis = null;
			try {
				zis = new ZipInputStream(new FileInputStream(myLandscapeInfo.getDirUrl()));
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null) {
					String name = ze.getName();
					switch (name) {
						// readPhoto gets the zip stream positioned at this entry, so it decodes
						// only this entry's bytes and subsamples it to the display size.
						case "photo.jpg": myPictureBitmap = readPhoto(zis); break;
						case "mask.png": myMaskBitmap = BitmapFactory.decodeStream(zis); break;
					}
					zis.closeEntry();
				}
				// A missing mask is allowed; only a missing photo is reported as an error.
				if (myPictureBitmap == null) {
					errorFinish(new Exception("picture bitmap not found"));
				}
			} catch (IOException e) {
				errorFinish(e);
			}
			finally {
				FileUtil.closeSilently(zis);
			}
		} else {
			String photoUrl = myLandscapeInfo.getPhotoUrl();
			String maskUrl = myLandscapeInfo.getMaskUrl();
			
			//read picture bitmap
			if (photoUrl != null) {
                // Unlike the zip path, this decodes at full size. decodeFile returns null for an
                // unreadable file, which leads to the error below.
                myPictureBitmap = BitmapFactory.decodeFile(photoUrl);
			}
			if (myPictureBitmap == null) {
				errorFinish(new Exception("picture bitmap not found"));
			}
	
			// read mask bitmap
			if (maskUrl != null) {
				// If the mask cannot be decoded, myMaskBitmap stays null and doFinish uses the
				// photo without a mask.
				myMaskBitmap = BitmapFactory.decodeFile(maskUrl);
			}
		}
	}
	
	
	@Override
	@TargetApi(12)
	public void doFinish(TaskEvent e) {
		
		super.doFinish(e);
		
		if (isCancelled()) return;
		
		if (myError != null) return;
		
		if (Build.VERSION.SDK_INT < 12) {
			throw new RuntimeException("Transparent bitmap loading is not supported on Android 3.1 and less");
		}
		
		Bitmap bitmap = myPictureBitmap;

		boolean useMask = myMaskBitmap != null;
		if (useMask) {
			// copy as alpha bitmap

            bitmap = myPictureBitmap.copy(Bitmap.Config.ARGB_8888, true);
			// The photo is replaced by a mutable ARGB_8888 copy so a Canvas can draw into it and
			// it can hold alpha; the original is recycled at once and must not be used again.
			myPictureBitmap.recycle();
			
			bitmap.setHasAlpha(true);
			
			// draw mask using transparent color
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			Paint paint = new Paint();
			// DST_OUT multiplies each photo pixel's alpha by one minus the mask's alpha, so opaque
			// mask areas become transparent holes and transparent mask areas keep the photo.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			// The mask is drawn unscaled at the top-left corner, so it is expected to match the
			// photo's pixel size.
			canvas.drawBitmap(myMaskBitmap, 0, 0, paint);

			applyBlur(bitmap, DUMMY_BLUR_FACTOR);

			myMaskBitmap.recycle();
			myMaskBitmap = null;
			
			// Estimates the ARGB_8888 buffer at 4 bytes per pixel. The division is integer, so the
			// result is rounded down to whole megabytes: 2048x1536 gives 12582912 bytes, which is
			// 12 MB.
			double pixelBufferMb = 4 * bitmap.getWidth() * bitmap.getHeight() / (1024 * 1024);
			double availableMemoryMb = RsAndroidUtil.getAvailableMemoryMb();
			D.p("availableMemoryMb=" + availableMemoryMb + ", pixelBufferMb=" + pixelBufferMb
					+ "\nbitmap size: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", requiredMb=" + pixelBufferMb + "\navailableMb=" + availableMemoryMb);
			
			// One megabyte of headroom is required beyond the buffer. On failure the bitmap is
			// recycled and the recorded error is thrown wrapped in a RuntimeException.
			if (pixelBufferMb + 1 > availableMemoryMb) {
				bitmap.recycle();
				myError = new Exception("Not enough memory" +
						"\navailableMb=" + availableMemoryMb + ", maxMb=" + RsAndroidUtil.getMaxMemoryMb() + ", requiredMb=" + pixelBufferMb +
						"\nbitmap size: " + bitmap.getWidth() + "x" + bitmap.getHeight() + 
						", display.width=" + DeviceProfile.getDisplayWidth() + ", display.height=" + DeviceProfile.getDisplayHeight());
				throw new RuntimeException(myError);
			}
		}
		
        BaseTexture texture = myRenderer.createTexture(bitmap);
		// The bitmap is recycled right after the texture is created; from here on only the texture
		// is used.
		bitmap.recycle();
		JSONObject spriteTreeJson;

		try {
			// Builds a single image named "picture" at 0,0 whose size and region equal the texture
			// size, with every number written as a string.
			spriteTreeJson = new JSONObject("{\"name\":\"picture\",\"type\":\"image\",\"x\":\"0\",\"y\":\"0\",\"width\":\"" + texture.getWidth() + "\",\"height\":\"" + texture.getHeight() + "\",\"region\": {\"x\":\"0\",\"y\":\"0\",\"width\":\"" + texture.getWidth() + "\",\"height\":\"" + texture.getHeight() + "\"}}");
		} catch (JSONException e1) {
			throw new RuntimeException(e1);
		}
		mySpriteTree = new SpriteTree(texture, spriteTreeJson);
		
	}


	/**
	 * Blurs by shrinking with filtering and scaling back up, and draws that over the bitmap. It
	 * then redraws the saved original with SRC_ATOP, which keeps the alpha left by the blurred
	 * layer while restoring original colours where the original is opaque. With integer division,
	 * a width of 1001 and factor 2 becomes 500 and then 1000.
	 */
	private void applyBlur(Bitmap bitmap, int factor) {

		// The copy is taken first because the bitmap itself is drawn over in place below.
		Bitmap originalCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/factor, bitmap.getHeight()/factor, true);
		Bitmap blureBitmap = Bitmap.createScaledBitmap(smallBitmap, smallBitmap.getWidth()*factor, smallBitmap.getHeight()*factor, true);
		smallBitmap.recycle();

		Canvas canvas = new Canvas();
		Paint _paint = new Paint();

		canvas.setBitmap(bitmap);
		canvas.drawBitmap(blureBitmap, 0, 0, _paint);
		blureBitmap.recycle();
		_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(originalCopy, 0, 0, _paint);
		originalCopy.recycle();
	}

	

	
	/**
	 * Reads the stream twice: first only the bounds, then the pixels with a sample size. Marking
	 * lets the second pass rewind, and a stream without mark support is wrapped in a
	 * BufferedInputStream. reset only works if the bounds pass reads no more than the 1 MB mark
	 * limit.
	 */
	private Bitmap readPhoto(InputStream is) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}
		
		is.mark(1024 * 1024); // 1Mb
		BitmapFactory.decodeStream(is, null, options);

		int dw = DeviceProfile.getDisplayWidth();
		int dh = DeviceProfile.getDisplayHeight();

		int ow = options.outWidth;
		int oh = options.outHeight;
			
		options = new BitmapFactory.Options();
		// The sample size is the rounded ratio of the image's longer side to the display's shorter
		// side, passed through toNearestPower2. For example, a 4000x3000 photo on a 1080x1920
		// display gives 4000/1080 = 3.70, which rounds to 4 before the power-of-two step.
		options.inSampleSize = RsUtil.toNearestPower2(Math.round((float)Math.max(ow, oh) / (float)Math.min(dw, dh)));
		D.p("NEW PHOTO OPTIONS, Display: " + dw + " : " + dh + " Image: " + ow + " : " + oh + " sSize: " + options.inSampleSize);

		is.reset();
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		// A null result means the sampled decode failed; it is turned into an IOException so
		// doInit reports it through errorFinish.
		if (bitmap == null) {
			//probably error during picture decoding
			throw new IOException("Can't load photo");
		}

		Matrix matrix = new Matrix();
		
		
		// An identity matrix over the full bounds keeps the decoded size, so no crop or rotation
		// is applied here.
		Bitmap cropbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

		D.p("NEW PHOTO, Dimensions " + cropbitmap.getWidth() + " : " + cropbitmap.getHeight());
		
		return cropbitmap;
	}

	/**
	 * Reads the MediaStore orientation column for the URI. It returns 0 for a null URI, a null
	 * cursor or an empty result, and closes the cursor in both non-null branches.
	 */
	public int getOrientation(Uri photoUri) {
		int result = 0;
		if (photoUri != null) {
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			ContentResolver cresolver = RsSystemContext.geti().getContext().getContentResolver(); 
			Cursor cursor = cresolver.query(photoUri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int orientColumnIndex = cursor.getColumnIndex(projection[0]);
				result = cursor.getInt(orientColumnIndex);
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

}
