package rs.lib.pixi;

import android.graphics.Bitmap;

/**
 * An image given to the renderer, which textures are regions of. One loaded from a file keeps its
 * path, so that it can be loaded again when the GL context is lost; its bitmap is kept only when
 * the renderer keeps bitmaps in memory.
 */
public class BaseTexture {
	/**
	 * Filtering: 0 as the renderer has it, 1 linear, 2 linear with mipmaps.
	 */
	public int filtering = 0;
	/**
	 * Null for a texture made from a bitmap in memory; such a texture can't be loaded again.
	 */
	private String myPath;
	private int myWidth = 0;
	private int myHeight = 0;
	private Bitmap myBitmap;

	BaseTexture(String path) {
		myPath = path;
	}

	/**
	 * Takes the image's size; the bitmap is kept only when keep is set.
	 */
	void upload(Bitmap bitmap, boolean keep) {
		// The size is kept even when the bitmap is dropped, so width and height stay valid after
		// it is recycled.
		myWidth = bitmap.getWidth();
		myHeight = bitmap.getHeight();
		// Without keep, the caller still owns the bitmap and may recycle it.
		myBitmap = keep ? bitmap : null;
	}

	boolean hasBitmap() {
		return myBitmap != null;
	}

	/**
	 * The asset path it was loaded from, null for a texture made from a bitmap in memory.
	 */
	public String getPath() {
		return myPath;
	}

	public int getWidth() {
		return myWidth;
	}

	public int getHeight() {
		return myHeight;
	}
}
