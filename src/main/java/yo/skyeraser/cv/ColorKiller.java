/*
 * Holds a photo and a mask bitmap and, through two native methods from the "hsv" library, marks
 * mask pixels starting from a touched photo pixel, using hue, saturation and value thresholds.
 * Each setter of hue, saturation or value pushes all three current values to the native side, and
 * the constructor does this once with the defaults, so the native thresholds follow the fields.
 * cutPixels needs setPhoto and setMask to have been called first.
 */
package yo.skyeraser.cv;

import android.graphics.Bitmap;

public class ColorKiller {
	
	static {
		System.loadLibrary("hsv");
	}
	
	public static final int[] COLOR_RANGE = {40, 10, 10};
	
	private static final String TAG = ColorKiller.class.getCanonicalName(); 
	
	private final int myMaskColor;
	
	private Bitmap myPhoto;
	private Bitmap myMask;
	
	private float myHue = 70;
	private float mySaturation = (float) 0.15;
	private float myValue = 70;
	
	
	private float[] mySourceColor;
	
	
	public ColorKiller(int maskColor) {
		myMaskColor = maskColor;
		updateThresholdValues();
	}
	
	/**
	 * Truncates the float coordinates to a pixel, so (12.7, 3.2) becomes column 12, row 3. With no
	 * photo, or with a point outside the photo, it returns false and leaves the mask unchanged.
	 */
	public boolean cutPixels(float x, float y) {
		boolean isSuccess = false;
		if(myPhoto != null) {
			int height = myPhoto.getHeight();
			int width = myPhoto.getWidth();
			
			int iy = (int)y;
			int ix = (int)x;
			
			if(iy >= 0 && iy < height && ix >= 0 && ix < width) {
				// The native call works on a new mutable copy, so the bitmap passed to setMask is
				// not modified, and getMask afterwards returns the copy.
				myMask = myMask.copy(myMask.getConfig(), true);
				processHsv(myPhoto, myMask, iy, ix, myMaskColor);
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	public Bitmap getPhoto() {
		return myPhoto;
	}
	
	public Bitmap getMask() {
		return myMask;
	}
	
	public void setPhoto(Bitmap photo) {
		myPhoto = photo;
	}
	
	public void setMask(Bitmap mask) {
		myMask = mask;
	}
	
	public float[] getSourceColor() {
		return mySourceColor;
	}
	
	/**
	 * Returns only the first entry of COLOR_RANGE, which is 40.
	 */
	public int getColorRange() {
		return COLOR_RANGE[0];
	}
	
	public void setHue(float hue) {
		myHue = hue;
		updateThresholdValues();
	}
	
	private void updateThresholdValues() {
		updateThresholdValues(getHue(), getSaturation(), getValue());
	}
	
	public float getHue() {
		return myHue;
	}
	
	public void setSaturation(float saturation) {
		mySaturation = saturation;
		updateThresholdValues();
	}
	
	public float getSaturation() {
		return mySaturation;
	}
	
	public void setValue(float value) {
		myValue = value;
		updateThresholdValues();
	}
	
	public float getValue() {
		return myValue;
	}

	private native void processHsv(Bitmap photo, Bitmap mask, int row, int column, int color);
	
	private native void updateThresholdValues(float hue, float saturation, float value);
}
