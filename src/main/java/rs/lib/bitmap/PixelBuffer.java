package rs.lib.bitmap;

import java.nio.ByteBuffer;

/**
 * Decoded image data held for a texture: ARGB pixels, possibly in a buffer padded around the
 * image, or ETC1-compressed data. Its size is that of the whole buffer.
 */
public class PixelBuffer {
	private boolean myIsCompressed;
	private ByteBuffer myCompressedData;
	private int[] myPixels;
	private int myWidth;
	private int myHeight;
	private int myOffsetX;
	/**
	 * Where the image starts inside the padded buffer; the ETC1 form leaves them as they were.
	 */
	private int myOffsetY;

	public PixelBuffer(boolean isCompressed) {
		myIsCompressed = isCompressed;
	}

	/**
	 * ETC1 data of a width x height image.
	 */
	public void setPixels(ByteBuffer data, int width, int height) {
		// The offsets are left as they are.
		myCompressedData = data;
		myWidth = width;
		myHeight = height;
	}

	/**
	 * A width x height buffer of ARGB pixels, with the image at offsetX, offsetY inside it.
	 */
	public void setPixels(int[] pixels, int width, int height, int offsetX, int offsetY) {
		myPixels = pixels;
		myWidth = width;
		myHeight = height;
		myOffsetX = offsetX;
		myOffsetY = offsetY;
	}

	/**
	 * Drops the data; the size stays readable.
	 */
	public void release() {
		// Width and height are kept, so the size stays readable.
		myPixels = null;
		myCompressedData = null;
	}

	public int getWidth() {
		return myWidth;
	}

	public int getHeight() {
		return myHeight;
	}
}
